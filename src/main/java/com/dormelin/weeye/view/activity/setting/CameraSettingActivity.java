package com.dormelin.weeye.view.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * A device's settings, route /app/device/set/activity (its own screen is not in this code): shows
 * the device of extra cameraInfo.
 */
public class CameraSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.tool_settings));
        TextView info = findViewById(R.id.tv_info);
        info.setText(((CameraInfo) getIntent().getSerializableExtra("cameraInfo")).getDeviceName());
    }
}
