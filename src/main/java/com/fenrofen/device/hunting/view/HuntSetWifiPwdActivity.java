/*
 * Reads the hotspot name and password from two text fields, trims both and refuses an empty one
 * with a toast before anything is sent. Both go to FenrofenUser's shared instance as one JSON
 * object. A loading dialog covers the screen until the SDK answers. Each answer is moved onto the
 * main thread and dropped if the activity is already destroyed.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.GsonUtil;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the name and password of the camera's own Wi-Fi hotspot. Closes once the camera accepts
 * them; on failure it stays open with the entries kept and shows the camera's message.
 */
public class HuntSetWifiPwdActivity extends BaseActivity {
    private EditText et_wifi_name;
    private EditText et_wifi_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_set_wifi_pwd);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.hunt_wifi_name_pwd));
        et_wifi_name = findViewById(R.id.et_wifi_name);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    /**
     * The name is checked before the password, so a form with both fields empty shows only the
     * name toast. Trimming means a field of spaces counts as empty.
     */
    private void save() {
        String ssid = et_wifi_name.getText().toString().trim();
        String psk = et_wifi_pwd.getText().toString().trim();
        if (ssid.isEmpty()) {
            showToast(R.string.hunt_wifi_name_empty);
            return;
        }
        if (psk.isEmpty()) {
            showToast(R.string.toast_null_password);
            return;
        }
        // Serialised by GsonUtil this gives an object like {"ssid":"Cam","psk":"abc123"}; key
        // order follows the HashMap, not the puts.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ssid", ssid);
        paramsMap.put("psk", psk);
        showLoading();
        FenrofenUser.getInstance().setWifiAccountAndPassword(GsonUtil.toJson(paramsMap), 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                // The UI work is posted with runOnUiThread, so the dialog, toast and finish run on
                // the main thread whichever thread the SDK answers on.
                runOnUiThread(() -> {
                    // The user may have left while the write was pending, and then there is no
                    // dialog or screen left to update.
                    if (isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    showToast(R.string.toast_set_success);
                    finish();
                });
            }

            @Override
            public void onFailed(int error, String msg) {
                runOnUiThread(() -> {
                    if (isDestroyed()) {
                        return;
                    }
                    dismissLoading();
                    // A null or empty message from the camera falls back to the generic failure
                    // text.
                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.toast_setting_fail) : msg);
                });
            }
        });
    }
}
