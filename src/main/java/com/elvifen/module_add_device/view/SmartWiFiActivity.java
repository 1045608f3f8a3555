package com.elvifen.module_add_device.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.add_device.GetScanCodeDeviceStatus;

/**
 * Wi-Fi set-up of a found device (its own screen is not in this code): shows the device the caller
 * hands on (the scanned status's S/N, or the scanned UID) and the Wi-Fi to use (the one picked
 * before, else the one the phone is on).
 */
public class SmartWiFiActivity extends BaseActivity {

    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_next_step);
        setTitle(getString(R.string.scan_smart_wifi_title));
        info = findViewById(R.id.tv_info);
        onRefreshClick();
    }

    /**
     * Reads the device and the Wi-Fi again; SearchDevicePop's retry calls it.
     */
    public void onRefreshClick() {
        GetScanCodeDeviceStatus status = (GetScanCodeDeviceStatus) getIntent().getSerializableExtra("SCAN_DEVICE_STATUS");
        String device = status != null ? status.getSn() : getIntent().getStringExtra("SCAN_CODE_UUID");
        String wifiName = getIntent().getStringExtra("wifi_name");
        if (wifiName == null) {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiName = wifi.getConnectionInfo().getSSID();
        }
        info.setText(getString(R.string.scan_smart_wifi_info, device, wifiName));
    }
}
