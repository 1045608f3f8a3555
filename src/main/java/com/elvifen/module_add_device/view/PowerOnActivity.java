package com.elvifen.module_add_device.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * "Power on the device" step of adding a device (route AppSkip.ADD_POWER_ON_ACTIVITY). Shows the
 * device type and the set-up way (deviceTypeID, DistributionType) it was started with; Next opens
 * the reset guide with the same extras, whose OK result this step passes back to its caller.
 */
public class PowerOnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_on);
        setTitle(getString(R.string.add_power_on_title));
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView info = findViewById(R.id.tv_power_on_info);
        info.setText(getString(R.string.add_power_on_info,
                extras.getInt("deviceTypeID"), extras.getInt("DistributionType")));
        findViewById(R.id.tv_next).setOnClickListener(view -> intoNextStep(ResetDevHuntActivity.class, extras, 59));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
