/*
 * Shows read-only device details for the CameraInfo passed under "cameraInfo", as sent by the
 * device info row of HuntCameraSettingActivity. Name, serial number, time zone and MAC come from
 * that object, the IP is the fixed Constant.HUNT_CAMERA_IP, and platform, version and MCU version
 * show "--".
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.Constant;
import com.fenrofen.device.R;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * 设备信息
 */
public class HuntDevInfoActivity extends BaseActivity {

    private CameraInfo cameraInfo;
    private TextView tv_device_name, tv_sn, tv_time_zone, tv_mac, tv_ip, tv_platform,
            tv_version, mcu_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_dev_info);
        initData();
        // initData must come first, since initView reads cameraInfo to fill the labels.
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        cameraInfo = (CameraInfo) getIntent().getSerializableExtra("cameraInfo");
        if (cameraInfo == null) {

        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.device_setting_info));
        findViewById(R.id.layout_device_name).setOnClickListener(v -> {

        });
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_sn = findViewById(R.id.tv_sn);
        tv_time_zone = findViewById(R.id.tv_time_zone);
        tv_mac = findViewById(R.id.tv_mac);
        tv_ip = findViewById(R.id.tv_ip);
        tv_platform = findViewById(R.id.tv_platform);
        tv_version = findViewById(R.id.tv_version);
        mcu_version = findViewById(R.id.mcu_version);
        // These label updates require cameraInfo to be non-null.
        tv_device_name.setText(cameraInfo.getDeviceName());
        tv_sn.setText(cameraInfo.getSnNum());
        tv_time_zone.setText(cameraInfo.getTimeZone());
        tv_mac.setText(cameraInfo.getMac());
        // The IP label shows the shared constant, not a value taken from cameraInfo.
        tv_ip.setText(Constant.HUNT_CAMERA_IP);

        tv_platform.setText("--");
        tv_version.setText("--");
        mcu_version.setText("--");
    }
}
