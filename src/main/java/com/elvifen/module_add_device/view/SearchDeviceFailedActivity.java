package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * "No device found" end of a device search (Bluetooth search or link that timed out). Shows the
 * device type and the set-up way (deviceTypeID, DistributionType) it was started with.
 */
public class SearchDeviceFailedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device_failed);
        setTitle(getString(R.string.add_search_failed_title));
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView info = findViewById(R.id.tv_search_failed_info);
        info.setText(getString(R.string.add_search_failed_info,
                extras.getInt("deviceTypeID"), extras.getInt("DistributionType")));
    }
}
