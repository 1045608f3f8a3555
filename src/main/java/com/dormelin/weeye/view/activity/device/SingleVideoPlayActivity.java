package com.dormelin.weeye.view.activity.device;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.PreviewToolFragment;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * A camera's video (its own screen is not in this code): extras cameraInfo and type (0 live view,
 * 1 playback, 2 cloud playback); IS_DELAY_INIT when the camera is still being woken. Shows the
 * camera and what it was opened for, with the live view's tool bar (PreviewToolFragment).
 */
public class SingleVideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video_play);
        int[] titles = {R.string.video_live, R.string.video_playback, R.string.video_cloud_playback};
        int type = getIntent().getIntExtra("type", 0);
        setTitle(getString(titles[type]));
        CameraInfo cameraInfo = (CameraInfo) getIntent().getSerializableExtra("cameraInfo");
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getBooleanExtra("IS_DELAY_INIT", false)
                ? getString(R.string.video_waking, cameraInfo.getDeviceName()) : cameraInfo.getDeviceName());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_tools_l, new PreviewToolFragment()).commit();
    }
}
