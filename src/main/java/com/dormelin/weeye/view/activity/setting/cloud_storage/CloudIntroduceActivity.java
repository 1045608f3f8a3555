package com.dormelin.weeye.view.activity.setting.cloud_storage;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * What cloud storage offers the camera of extra cameraInfo (its own screen is not in this code).
 */
public class CloudIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.tool_cloud_service));
        CameraInfo cameraInfo = (CameraInfo) getIntent().getSerializableExtra("cameraInfo");
        TextView info = findViewById(R.id.tv_info);
        info.setText(getString(R.string.cloud_introduce_info, cameraInfo.getDeviceName()));
    }
}
