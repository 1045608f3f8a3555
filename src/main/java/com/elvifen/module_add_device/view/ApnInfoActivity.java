package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * APN settings of a 4G camera (its own screen is not in this code), opened from the 4G help for
 * request 36: shows the UID of the scanned camera.
 */
public class ApnInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_apn_title));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getStringExtra("SCAN_CODE_UUID"));
    }
}
