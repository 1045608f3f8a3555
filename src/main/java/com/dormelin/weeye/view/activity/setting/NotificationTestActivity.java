package com.dormelin.weeye.view.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Checking that the doorbell's calls reach the phone (its own screen is not in this code).
 */
public class NotificationTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.notification_test));
        ((TextView) findViewById(R.id.tv_info)).setText(R.string.notification_test_text);
    }
}
