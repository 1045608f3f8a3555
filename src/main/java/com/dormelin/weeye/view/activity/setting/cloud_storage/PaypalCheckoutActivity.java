package com.dormelin.weeye.view.activity.setting.cloud_storage;

import android.os.Bundle;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.WebViewFragment;
import com.fenrofen.base.base.activity.BaseActivity;

/**
 * The web page of a PayPal payment (extra "url", the cloud's payment link), under the toolbar.
 * Leaving it before the payment is done gives no result.
 */
public class PaypalCheckoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        setTitle(getString(R.string.cloud_pay_paypal));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    WebViewFragment.newInstance(getIntent().getStringExtra("url"), getString(R.string.cloud_pay_paypal), 1))
                    .commitNow();
        }
    }
}
