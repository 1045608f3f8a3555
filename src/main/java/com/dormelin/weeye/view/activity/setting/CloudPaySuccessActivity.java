package com.dormelin.weeye.view.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Tells the user the plan is paid, naming the camera (extra "CameraInfo") when a cloud storage
 * plan was bought for one.
 */
public class CloudPaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_pay_success);
        setTitle(getString(R.string.cloud_storage_service));
        CameraInfo cameraInfo = (CameraInfo) getIntent().getSerializableExtra("CameraInfo");
        TextView message = findViewById(R.id.tv_pay_success);
        message.setText(cameraInfo == null ? getString(R.string.cloud_pay_success)
                : getString(R.string.cloud_pay_success_camera, cameraInfo.getDeviceName()));
    }
}
