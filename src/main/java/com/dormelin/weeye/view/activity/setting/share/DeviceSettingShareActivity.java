package com.dormelin.weeye.view.activity.setting.share;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Sharing a device with other users (its own screen is not in this code): extras key_share_type,
 * deviceID (a long) and cameraInfo; shows the device and its ID.
 */
public class DeviceSettingShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.tool_share));
        CameraInfo cameraInfo = (CameraInfo) getIntent().getSerializableExtra("cameraInfo");
        TextView info = findViewById(R.id.tv_info);
        info.setText(getString(R.string.share_device, cameraInfo.getDeviceName(), getIntent().getLongExtra("deviceID", 0)));
    }
}
