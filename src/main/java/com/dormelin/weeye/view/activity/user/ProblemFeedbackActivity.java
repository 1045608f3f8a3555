package com.dormelin.weeye.view.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * Problem feedback, route /app/problem/feedback/activity (its own screen is not in this code):
 * shows the S/N of the device the feedback is about, if the caller hands one on.
 */
public class ProblemFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_feedback_title));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getIntent().getStringExtra("snNum"));
    }
}
