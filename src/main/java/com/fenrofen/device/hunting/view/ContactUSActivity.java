/*
 * Activity showing the fixed activity_contact_us layout under the support title.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.device.R;

/**
 * Contact information for the hunting camera's support; text only.
 */
public class ContactUSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Runs after setContentView, so initView works on the inflated layout.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.hunt_contact_us));
    }
}
