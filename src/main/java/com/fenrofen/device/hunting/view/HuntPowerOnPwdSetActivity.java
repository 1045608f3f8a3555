/*
 * Collects a password entered twice and sends it to the device through setWifiAccountAndPassword
 * as a JSON map. Input is trimmed and must be non-empty in both fields, equal, and 4 to 16
 * characters long. A loading indicator covers the request, and the screen closes only on success.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.GsonUtil;
import com.fenrofen.base.view.InputEditext;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import java.util.HashMap;
import java.util.Map;

public class HuntPowerOnPwdSetActivity extends BaseActivity {
    private InputEditext et_password;
    private InputEditext et_password_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_power_on_pwd_set);
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("设置密码");
        et_password = findViewById(R.id.et_password);
        et_password_ = findViewById(R.id.et_password_);
        findViewById(R.id.tv_next).setOnClickListener((v) -> {
            // Leading and trailing spaces are removed before every check, so "  abcd  " is
            // validated and sent as "abcd".
            String password = et_password.getText().toString().trim();
            String password_ = et_password_.getText().toString().trim();
            if (password.isEmpty()) {
                CommonUtils.showToast(R.string.toast_null_password);
                return;
            }
            if (password_.isEmpty()) {
                CommonUtils.showToast(R.string.toast_null_password);
                return;
            }
            // Exact, case-sensitive comparison of the two trimmed entries.
            if (!TextUtils.equals(password, password_)) {
                CommonUtils.showToast(getString(R.string.tip_two_pwd_not_same));
                return;
            }
            // After trimming, "abc" (3) is rejected and "abcd" (4) through a 16-character entry
            // are accepted; anything longer falls to the message below.
            if (password.length() > 3 && password.length() <= 16) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("ssid", password);
                paramsMap.put("psk", password_);
                String param = GsonUtil.toJson(paramsMap);
                // Shown just before the request; each callback hides it, so it stays up until one
                // of them runs.
                showLoading();
                FenrofenUser.getInstance().setWifiAccountAndPassword(param, 0, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                        hideLoading();
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                        showToast(msg);
                        hideLoading();
                    }
                });
            } else {
                CommonUtils.showToast("请输入4-16位密码");
            }
        });
    }
}
