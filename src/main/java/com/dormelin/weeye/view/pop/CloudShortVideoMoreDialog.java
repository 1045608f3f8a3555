package com.dormelin.weeye.view.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dormelin.weeye.R;

/**
 * The more menu of an alarm video, at the bottom of the screen (layout
 * dialog_cloud_short_video_more): share (0), save (1) and, for the camera's owner, delete (2).
 * A pick closes the menu and is told to the listener.
 */
public class CloudShortVideoMoreDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int i);
    }

    public CloudShortVideoMoreDialog(Context context, boolean isMaster, OnSelectListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cloud_short_video_more);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] items = {R.id.tv_more_share, R.id.tv_more_download, R.id.tv_more_delete};
        for (int i = 0; i < items.length; i++) {
            int which = i;
            findViewById(items[i]).setOnClickListener(v -> {
                dismiss();
                listener.onSelect(which);
            });
        }
        findViewById(R.id.tv_more_delete).setVisibility(isMaster ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Offers share and save only when show is set (the video is on the phone).
     */
    public void showShareAndDownload(boolean show) {
        findViewById(R.id.tv_more_share).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more_download).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
