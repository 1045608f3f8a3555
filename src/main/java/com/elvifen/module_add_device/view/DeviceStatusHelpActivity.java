/*
 * Reuses the shared step layout, giving it its own title and a help text formatted with the device
 * type.
 */
package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Help on the device's status light when it was not found (extra deviceTypeID).
 */
public class DeviceStatusHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_step);
        setTitle(getString(R.string.search_status_help_title));
        TextView info = findViewById(R.id.tv_step_info);
        // A missing deviceTypeID extra gives 0, whereas the reset and search presenters default to
        // 2.
        info.setText(getString(R.string.search_status_help_info, getIntent().getIntExtra("deviceTypeID", 0)));
    }
}
