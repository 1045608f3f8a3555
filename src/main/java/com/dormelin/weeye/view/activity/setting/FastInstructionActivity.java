package com.dormelin.weeye.view.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * The quick guide to setting up a first device (its own screen is not in this code).
 */
public class FastInstructionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.home_fast_guide));
        ((TextView) findViewById(R.id.tv_info)).setText(R.string.fast_guide_text);
    }
}
