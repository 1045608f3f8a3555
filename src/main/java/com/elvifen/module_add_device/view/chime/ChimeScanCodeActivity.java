package com.elvifen.module_add_device.view.chime;

import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Scanner of the chime and kit codes (its own screen is not in this code): shows the UID the
 * caller hands on, if any.
 */
public class ChimeScanCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_chime_scan_title));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getStringExtra("SCAN_CODE_UUID"));
    }
}
