package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Set-up step after the reset guide: operate the device as shown.
 * Shows the device type and the set-up way (deviceTypeID, DistributionType) it was started with.
 */
public class DeviceOperationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_step);
        setTitle(getString(R.string.search_device_operation_title));
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView info = findViewById(R.id.tv_step_info);
        info.setText(getString(R.string.search_step_info,
                extras.getInt("deviceTypeID"), extras.getInt("DistributionType")));
    }
}
