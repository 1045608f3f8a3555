package com.dormelin.weeye.view.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.bean.DeviceMessageStatus;

/**
 * A device's alarm messages, route /app/message/device (its own screen is not in this code): shows
 * the device of extra msgInfo.
 */
public class MessageDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.tool_messages));
        TextView info = findViewById(R.id.tv_info);
        info.setText(((DeviceMessageStatus) getIntent().getSerializableExtra("msgInfo")).getDeviceName());
    }
}
