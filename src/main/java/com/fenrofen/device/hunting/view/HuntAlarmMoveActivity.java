/*
 * Shows a menu of motion alarm options whose three rows open the PIR, time-lapse and monitoring
 * time screens through start2Activity.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.device.R;

/**
 * PIR 警报设置
 */
public class HuntAlarmMoveActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_alarm_move);
        // initView runs after setContentView because it looks up the row views in the inflated
        // layout.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.alarm_move));
        findViewById(R.id.ll_pir).setOnClickListener(v -> {
            start2Activity(HuntPirSetActivity.class);
        });
        findViewById(R.id.ll_time_lapse).setOnClickListener(v -> {
            start2Activity(HuntTimeLapseActivity.class);

        });
        findViewById(R.id.ll_monitor_time).setOnClickListener(v -> {
            start2Activity(MonitorTimeActivity.class);
        });
    }
}
