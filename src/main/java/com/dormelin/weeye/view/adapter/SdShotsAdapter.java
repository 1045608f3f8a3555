package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dormelin.weeye.R;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.FileInfo;

import java.util.List;

/**
 * The camera's SD-card recordings in day groups, page after page: each page joins the files
 * listed before (a file already listed, by its path, is not listed twice).
 */
public class SdShotsAdapter extends ScreenShotsAdapter {

    private final PrtpDeviceController controller;

    public SdShotsAdapter(Context context, PrtpDeviceController controller, SelectStatusListener listener) {
        super(listener, context);
        this.controller = controller;
    }

    @Override
    public void setDatas(List<FileInfo> fileInfos) {
        for (FileInfo fileInfo : fileInfos) {
            if (!isListed(fileInfo.getPath())) {
                childFileInfos.add(fileInfo);
            }
        }
        regroup();
    }

    private boolean isListed(String path) {
        for (FileInfo listed : childFileInfos) {
            if (listed.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void showThumbnail(ImageView thumbnail, FileInfo fileInfo) {
        thumbnail.setImageResource(R.drawable.img_sd_record);
    }
}
