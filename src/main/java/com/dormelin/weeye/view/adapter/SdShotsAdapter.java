package com.dormelin.weeye.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.SdShotsFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.util.fresco.MyFresco;
import com.fenrofen.device.hunting.view.HuntPlayBackActivity;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.FileInfo;

import java.util.List;

/**
 * The camera's SD-card recordings in day groups, page after page: each page joins the files
 * listed before (a file already listed, by its path, is not listed twice). A file shows the
 * thumbnail the camera sends through the controller; a tap opens it in HuntPlayBackActivity.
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
    public int getChildLayout() {
        return R.layout.item_sd_shots_child;
    }

    @Override
    protected void showThumbnail(ImageView thumbnail, FileInfo fileInfo) {
        ((SimpleDraweeView) thumbnail).setImageURI(fileInfo.getPath(), MyFresco.getFenrofenHuntingThumbnailContext(controller));
    }

    /**
     * Opens the recording: a video (1) or a photo (0).
     */
    @Override
    protected View.OnClickListener opener(FileInfo fileInfo) {
        int imageOrVideo = fileInfo.getPath().contains(SdShotsFragment.VIDEO_SUFFIX) ? 1 : 0;
        return v -> HuntPlayBackActivity.newInstance(mContext, fileInfo, imageOrVideo);
    }
}
