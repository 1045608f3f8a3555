/*
 * Inflates its layout through view binding, so no findViewById lookups are needed, then fills the
 * name and wires the single back-home button.
 */
package com.elvifen.module_add_device.view;

import android.os.Bundle;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.databinding.ActivityAddDeviceSetRoomBinding;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.route_name.AppSkip;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Room of the device just added (extras: cameraInfo, deviceTypeID, FLAG_CHIME, hasConnected,
 * SCAN_CODE_RESULT). Shows the device's name; "back home" refreshes the home device list and
 * goes there.
 */
public class AddDeviceSetRoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAddDeviceSetRoomBinding binding = ActivityAddDeviceSetRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getString(R.string.search_set_room_title));
        // getSerializableExtra returns null when the extra is absent; the name view then keeps its
        // layout text.
        CameraInfo cameraInfo = (CameraInfo) getIntent().getSerializableExtra("cameraInfo");
        if (cameraInfo != null) {
            binding.tvDeviceName.setText(cameraInfo.getDeviceName());
        }
        // The order matches SearchDevicePresenter.goBackHome: post the refresh event, open the
        // main screen, then close this one.
        binding.ppsBackHome.setOnClickListener(v -> {
            RxBus.getInstance().post(new RxEvent.RefreshDevices(true));
            ARouterUtil.goActivity(AppSkip.MAIN_ACTIVITY);
            finish();
        });
    }
}
