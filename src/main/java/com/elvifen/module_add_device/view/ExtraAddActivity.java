package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Manual add of a 4G camera (its own screen is not in this code): shows the UID a scan found, if
 * the caller hands one on.
 */
public class ExtraAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_extra_add_title));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getStringExtra("SCAN_CODE_UUID"));
    }
}
