package com.dormelin.weeye.view.activity.customer;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Help for an alarm video that does not play (its own screen is not in this code): the device of
 * the extras device_name and device_sn, and what to check.
 */
public class PlayVideoFailedHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.com_help));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getString(R.string.play_video_failed_help_info, getIntent().getStringExtra("device_name"),
                getIntent().getStringExtra("device_sn")));
    }
}
