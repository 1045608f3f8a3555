package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * "Power on the device" step of adding a device (route AppSkip.ADD_POWER_ON_ACTIVITY). Shows the
 * device type and the set-up way (deviceTypeID, DistributionType) it was started with.
 */
public class PowerOnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_on);
        setTitle(getString(R.string.add_power_on_title));
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView info = findViewById(R.id.tv_power_on_info);
        info.setText(getString(R.string.add_power_on_info,
                extras.getInt("deviceTypeID"), extras.getInt("DistributionType")));
    }
}
