package com.dormelin.weeye.view.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * The chat with the customer service of a device's product (its own screen is not in this code):
 * shows the service, the ticket and the device it was opened for.
 */
public class CustomerServiceActivity extends BaseActivity {

    public static void start(Activity activity, String customerId, String woNo, String cloudType, String brand,
                             String sn, String tp) {
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("woNo", woNo);
        intent.putExtra("cloudType", cloudType);
        intent.putExtra("brand", brand);
        intent.putExtra("sn", sn);
        intent.putExtra("tp", tp);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.customer_service));
        TextView info = findViewById(R.id.tv_info);
        info.setText(getString(R.string.customer_service_info, getIntent().getStringExtra("brand"),
                getIntent().getStringExtra("customerId"), getIntent().getStringExtra("woNo"),
                getIntent().getStringExtra("sn")));
    }
}
