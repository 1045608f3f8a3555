/*
 * Offers the device's Wi-Fi options: one row opens HuntSetWifiPwdActivity, another opens
 * MoreChooseOneActivity to pick the automatic Wi-Fi off setting. initData builds the choices from
 * resource arrays, and each onResume fetches the device parameters and checks the entry matching
 * the current off duration, so the chooser opens on that value. The flags are updated right in the
 * callback, and no label on this screen shows the value.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WifiSettingActivity extends BaseActivity {


    /**
     * Choices that pair labels from hunt_wifi_set with values from hunt_wifi_set_index at the same
     * index.
     */
    private List<KeyValue> wifiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        wifiList = new ArrayList<>();
        int[] values = getResources().getIntArray(R.array.hunt_wifi_set_index);
        String[] key = getResources().getStringArray(R.array.hunt_wifi_set);
        // The loop runs over the labels, so the int array needs at least as many entries.
        for (int i = 0; i < key.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(key[i]);
            keyValue.setValue(values[i]);
            wifiList.add(keyValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null){return;}
                int index = deviceParams.getTurnOffWifiDuration();
                // Clears every flag and checks each entry equal to the device's off duration; when
                // nothing matches, no entry stays checked.
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setCheck(false);
                    if (index == wifiList.get(i).getValue()) {
                        wifiList.get(i).setCheck(true);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The failure text gets "getDpImpl" appended before it is shown.
                showToast(msg+"getDpImpl");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("WIFI设置");
        findViewById(R.id.ll_wifi_name).setOnClickListener(v -> {
            start2Activity(HuntSetWifiPwdActivity.class);
        });
        //WIFI时间设置
        findViewById(R.id.ll_wifi_set).setOnClickListener(v -> {
            // Sends the list with the flags from the last fetch, together with the title and the
            // "257" key under MORE_CHOOSE_ONE_DP.
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "自动关闭WIFI");
            bundle.putString("MORE_CHOOSE_ONE_DP", "257");
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) wifiList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });
    }

}
