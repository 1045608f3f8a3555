/*
 * Shows a reset guide step of the add-device flow and, once Bluetooth permissions are granted,
 * lays out the screen according to the device type the presenter reports. onCreate injects the
 * presenter through Dagger, gives it the launch extras or the restored state, initialises the BLE
 * helper and then asks for permissions. Only the granted callback reads the type IDs and builds
 * the pager and listeners, so until then those fields stay at zero. Lifecycle hooks drive the
 * presenter's Wi-Fi registration and sound pool. The presenter answers through the contract's go*
 * methods, each opening the next screen with a request code whose OK result this activity passes
 * back to its own caller.
 */
package com.elvifen.module_add_device.view;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.R2;
import com.elvifen.module_add_device.adapter.ImageGuideAdapter;
import com.elvifen.module_add_device.di.components.DaggerResetDevHuntComponent;
import com.elvifen.module_add_device.di.modules.ResetDevHuntModule;
import com.elvifen.module_add_device.presenter.ResetDevicePresenter;
import com.elvifen.module_add_device.view.chime.ChimeScanCodeActivity;
import com.elvifen.module_add_device.view.hunt.ChooseNetModeActivity;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.statistic.EventRecorder;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.sdk.ble.DeviceNetConfigBle;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

public class ResetDevHuntActivity extends BaseActivity implements com.elvifen.module_add_device.contract.ResetDeviceContract.View {

    /**
     * Filled by the Dagger component in onCreate; every use before that injection call would hit
     * null.
     */
    @Inject
    ResetDevicePresenter presenter;

    @BindView(R2.id.tv_des_title)
    TextView tv_des_title;
    @BindView(R2.id.tv_des)
    TextView tv_des;
    @BindView(R2.id.cb_confirm)
    CheckBox cb_confirm;
    @BindView(R2.id.tv_next)
    TextView tv_next;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.indicator)
    CircleIndicator indicator;
    @BindView(R2.id.iv_play_sound)
    ImageView iv_play_sound;
    private ImageGuideAdapter adapter;
    /**
     * Read from the presenter in initData; both stay 0 until permission is granted.
     */
    private int deviceTypeID , bellTypeID;
    @BindView(R2.id.tv_help)
    TextView tv_help;
    /**
     * Set only in listenBluetoothState; the receiver merely logs ON and OFF transitions.
     */
    private BlueToothStateReceiver blueToothStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_dev_hunt);
        CustomUiManager.initStatusBar(this, toolbarLayout);
        // Injection has to come before initData on the next statement, which dereferences the
        // presenter.
        DaggerResetDevHuntComponent.builder()
                .resetDevHuntModule(new ResetDevHuntModule(this))
                .build()
                .inject(this);
        // A non-null restored bundle takes precedence over the launch extras, so after recreation
        // the presenter reads its data from the saved state.
        presenter.initData(this, savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        // Initialised before checkPermission because the granted path calls bleEnable straight
        // away.
        DeviceNetConfigBle.init(this.getApplication());
        checkPermission();
    }

    private void listenBluetoothState() {
        blueToothStateReceiver = new BlueToothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");//监听蓝牙状态变化的广播
        registerReceiver(blueToothStateReceiver, intentFilter);
    }

    private void checkPermission() {

        String[] ble;

        // From API 31 Bluetooth access uses the runtime CONNECT and SCAN permissions; below that,
        // scanning needs fine location alongside the legacy BLUETOOTH permission.
        if (Build.VERSION.SDK_INT >= 31) {
            ble = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            };
        } else {
            ble = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }

        // On grant, the enable prompt is started first and then data and views are built at once;
        // startActivity does not wait, so the screen is built whether or not the user turns
        // Bluetooth on.
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                dealLogic();
                permissionBTGranted();
            }

            @Override
            public void permissionDenied() {
                // On denial only this dialog appears; initData and initView are not reached here,
                // so the pager stays without an adapter and the type IDs remain 0.
                CommonUtils.showDlg(ResetDevHuntActivity.this, getString(R.string.tip_tips), getString(R.string.tip_no_ble_permission), "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(ResetDevHuntActivity.this , "跳转页面" , Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        false);
            }
        }, ble);
    }

    /**
     * Started with startActivity rather than for a result, so the user's answer to the enable
     * prompt never reaches onActivityResult.
     */
    private void dealLogic() {
        if (!DeviceNetConfigBle.bleEnable()) {
            // Ensures Bluetooth is available on the device and it is enabled. If not,
            // displays a dialog requesting user permission to enable Bluetooth.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        }
    }

    protected void permissionBTGranted() {
        initData();
        initView();
    }

    /**
     * Has to run before initView, which branches on deviceTypeID.
     */
    public void initData() {
        deviceTypeID = presenter.getDeviceTypeID();
        bellTypeID = presenter.getBellTypeID();
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        List<String> imageList = new ArrayList<>();
        // Type 16 gets a Bluetooth-first layout: no indicator or checkbox, the toolbar submit icon
        // shown, and a help link leading to the Bluetooth connection screen. Every other type gets
        // the standard reset image and the default title.
        if (deviceTypeID == 16) {
            setTitle("添加狩猎相机");
            tv_des_title.setText("打开手机蓝牙");
            tv_des.setText("");
            imageList.add("res://" + getPackageName() + "/" + R.mipmap.img_loading_failed);
            indicator.setVisibility(View.GONE);
            cb_confirm.setVisibility(View.GONE);
            ivSubmit.setVisibility(View.VISIBLE);
            ivSubmit.setImageResource(R.drawable.ic_hunting);
            tv_help.setVisibility(View.VISIBLE);
            ivSubmit.setOnClickListener(view -> {
                showToast("跳转狩猎相机H5");
            });
            tv_help.setOnClickListener(view -> {
                if (deviceTypeID == 16){
                    // Bluetooth is checked again on each tap because the user may have declined
                    // the earlier prompt; only with it on does the scan screen open.
                    if (!DeviceNetConfigBle.bleEnable()) {
                        // Ensures Bluetooth is available on the device and it is enabled. If not,
                        // displays a dialog requesting user permission to enable Bluetooth.
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivity(enableBtIntent);
                    } else {
                        //进入蓝牙扫描页面
                        start2Activity(AddCamera4GHelpActivity.HuntConnectActivity.class);
                    }
                }
            });
        } else {
            setTitle(getString(R.string.add_camera));
            imageList.add("res://" + getPackageName() + "/" + R.mipmap.add_device_reset_ipc_1);
            indicator.setVisibility(View.GONE);
        }

        adapter = new ImageGuideAdapter(this, imageList);
        viewPager.setAdapter(adapter);
        // Each branch adds exactly one image, so the indicator is never attached and stays hidden.
        if (imageList.size() > 1) {
            indicator.setViewPager(viewPager);
        }
        // Page 0 shows add_reset_des_1, or add_reset_des_2 for type 4; any later page always shows
        // add_reset_des_2. The callback fires only on page changes, so with a single page it does
        // not run and the texts set above remain.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (deviceTypeID == 4) {
                        tv_des_title.setText(getString(R.string.add_reset_des_title));
                        tv_des.setText(getString(R.string.add_reset_des_2));
                    } else {
                        tv_des_title.setText(getString(R.string.add_reset_des_title));
                        tv_des.setText(getString(R.string.add_reset_des_1));
                    }
                } else {
                    tv_des_title.setText(getString(R.string.add_reset_des_title));
                    tv_des.setText(getString(R.string.add_reset_des_2));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps Next enabled exactly while the confirmation box is ticked; for type 16 the box is
        // hidden, so Next keeps whatever state the layout gives it.
        cb_confirm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tv_next.setEnabled(true);
            } else {
                tv_next.setEnabled(false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventRecorder.recordEnterResetDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sound icon and pool are used only when the add-device voice setting is 1; onPause
        // releases them under the same check, so setup and release stay paired.
        if (CustomUiManager.getAddDeviceVoice(this) == 1) {
            presenter.initSoundIcon();
        }
        // Paired with unRegisterWifi in onStop, so registration is active only while the screen is
        // visible.
        presenter.registerWifi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (CustomUiManager.getAddDeviceVoice(this) == 1) {
            presenter.releasePool();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result whose extras carry back_home equal to 3 is ignored completely and this screen
        // stays open.
        if (data != null && data.getExtras() != null && data.getExtras().getInt("back_home") == 3) {
            return;
        }
        // Both branches act alike: any RESULT_OK from a child, for example ConfigWifiActivity
        // started with 61, is forwarded with its data and this activity finishes; other result
        // codes leave it open.
        switch (requestCode) {
            case 61:
                if (resultCode == RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                if (resultCode == RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    private class BlueToothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) { //判断广播是否是蓝牙状态改变的广播
                // The fallback 0 is not one of the adapter state constants, so a missing extra
                // matches no case.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON: //开启
                        Logger.i("quanxian" , "onReceive: onnnnnnnnnnnn");
                        break;
                    case BluetoothAdapter.STATE_OFF: //关闭
                        Logger.i("quanxian" , "onReceive: fffffffffffff");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON: //正在打开
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF: //正在关闭
                        break;
                }
            }
        }
    }

    /**
     * Next, the voice icon and the toolbar's back arrow are routed here.
     */
    @OnClick({R2.id.tv_next, R2.id.iv_play_sound, R2.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_next){
            // For type 16, Next asks to enable Bluetooth while it is off and otherwise opens the
            // choice of set-up way; for other types the presenter opens the next step.
            if (deviceTypeID == 16){
                if (!DeviceNetConfigBle.bleEnable()) {
                    // Ensures Bluetooth is available on the device and it is enabled. If not,
                    // displays a dialog requesting user permission to enable Bluetooth.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);
                } else {
                    start2Activity(ChooseNetModeActivity.class);
                }
            } else {
                presenter.clickNext();
            }
        } else if (view.getId() == R.id.iv_play_sound) {
            presenter.switchSound();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Also dismisses the loading indicator, so a presenter that reports an outcome by toast
     * doesn't need to hide the loading view separately.
     */
    @Override
    public void showToast(String toastMessage) {
        super.showToast(toastMessage);
        dismissLoading();
    }

    /**
     * Called by the presenter so the icon shows whether the guide sound is playing.
     */
    @Override
    public void switchSoundIcon(boolean play) {
        if (play) {
            iv_play_sound.setImageResource(R.mipmap.sound_img_on);
        } else {
            iv_play_sound.setImageResource(R.mipmap.sound_img_off);
        }
    }

    @Override
    public void goRouterWiFiActivity(Bundle bundle) {
        // Request codes used here are 60, 61, 0, 57, 35 and 93; onActivityResult names only 61, and
        // every other code reaches a default branch with the same behaviour.
        intoNextStep(RouterWiFiActivity.class, bundle, 60);
    }

    @Override
    public void goConfigWifiActivity(Bundle bundle) {
        intoNextStep(ConfigWifiActivity.class, bundle, 61);
    }

    @Override
    public void goScanBtDeviceActivity(Bundle bundle) {
        intoNextStep(BleSearchDeviceActivity.class, bundle, 0);
    }

    @Override
    public void goDeviceOperationActivity(Bundle bundle) {
        intoNextStep(DeviceOperationActivity.class, bundle, 57);
    }

    @Override
    public void goChimeScanCodeActivity(Bundle bundle) {
        // Request code 35 is shared with goSmartWiFiActivity, so a result cannot tell these two
        // screens apart.
        intoNextStep(ChimeScanCodeActivity.class, bundle, 35);
    }

    @Override
    public void goConnectDeviceActivity(Bundle bundle) {
        intoNextStep(ConnectDeviceActivity.class, bundle, 93);
    }

    @Override
    public void goSmartWiFiActivity(Bundle bundle) {
        intoNextStep(SmartWiFiActivity.class, bundle, 35);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registration made in onResume; onStop always follows onPause, so each
        // registration is removed once the screen is hidden.
        presenter.unRegisterWifi();
    }
}
