package com.fenrofen.device.picdoorbell;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Adds the picture doorbell to a chime, route /module_device/pic_door_bell/add (its own screen is
 * not in this code): shows the S/N of the chime it was opened for.
 */
public class PicDoorBellAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_pic_door_bell_add_title));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getStringExtra("snNum"));
    }
}
