package com.dormelin.weeye.view.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Data plan of a 4G camera, route /app/traffic/activity (its own screen is not in this code): shows
 * the UID of the camera it was opened for.
 */
public class TrafficManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_traffic_title));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getStringExtra("SCAN_CODE_UUID"));
    }
}
