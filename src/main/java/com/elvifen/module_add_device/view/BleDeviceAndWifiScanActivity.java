/*
 * Drives a Bluetooth setup flow for a device on a single screen, run as a state machine. It
 * requests Bluetooth permissions and scans for BLE devices through DeviceNetConfigBle, placing
 * each one found on a circle around a scan icon. It then connects to the device the user taps and
 * sends it a Wi-Fi name, a password and the account token. The int field state decides which panel
 * is visible, and every change goes through updateState, which hides the old panel, shows the new
 * one and clears lists on entry where needed. A Handler drives a 100 ms retry loop and a 20 s
 * timeout for the Wi-Fi step, and both stop themselves once state moves on.
 */
package com.elvifen.module_add_device.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.R2;
import com.elvifen.module_add_device.bean.ViewCirPosition;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.DisplayUtil;
import com.fenrofen.base.view.recyclerview.BaseQuickAdapter;
import com.fenrofen.base.view.recyclerview.BaseViewHolder;
import com.fenrofen.base.view.widget.CustomEditDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.ble.DeviceNetConfigBle;
import com.fenrofen.sdk.ble.DeviceScanCallback;
import com.fenrofen.sdk.ble.DeviceWifi;
import com.fenrofen.sdk.ble.FenrofenBleCallback;
import com.fenrofen.sdk.ble.FenrofenBleDevice;
import com.fenrofen.sdk.ble.FenrofenBleOpCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BleDeviceAndWifiScanActivity extends BaseActivity {

    /**
     * Milliseconds that startWaitResult waits before marking the Wi-Fi step failed (20000 ms = 20
     * s).
     */
    private static final long TIME_WAIT_RESULT = 20000;

    /**
     * Current step, holding one of the STATE_ values. It starts at STATE_INIT, so the first
     * updateState(STATE_INIT) in initView returns at its equality check and changes nothing.
     */
    private int state = STATE_INIT;

    /**
     * Holds the scan icon and the device bubbles; clearDeviceList keeps its first two children and
     * removes everything after them.
     */
    @BindView(R2.id.scanning_device_parent)
    ConstraintLayout scanningDeviceParent;

    @BindView(R2.id.initial_v)
    View initialV;

    @BindView(R2.id.ui_scanning)
    View scanningV;

    View scanOverV;

    @BindView(R2.id.scanning_wifi_v)
    View scanningWifiV;

    @BindView(R2.id.setting_wifi_v)
    View settingWifiV;

    @BindView(R2.id.setting_wifi_error)
    View settingWifiError;

    @BindView(R2.id.status_tv)
    TextView statusTv;

    @BindView(R2.id.wifi_lis)
    RecyclerView wifiListView;


    /**
     * Set in connectDevice; updateState reads it when entering STATE_WIFI_SCANNING and
     * STATE_WIFI_INFO_SETTING, so it must be assigned before either.
     */
    private FenrofenBleDevice curDevice;

    private DeviceNetConfigBle deviceNetConfigBle;

    /**
     * Every device the scan callback reports, including ones that got no bubble because all eight
     * positions were taken. Its emptiness picks the message shown in STATE_SCAN_OVER.
     */
    private final ArrayList<FenrofenBleDevice> deviceList = new ArrayList<>();

    /**
     * Stays null until the token request succeeds. getToken skips the request once it is set, and
     * setWifiInfo passes whatever it holds at that moment.
     */
    private String token;

    /**
     * Backing list shared with wifiAdapter; it is always cleared and appended in place, so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<DeviceWifi> wifiList = new ArrayList<>();

    /**
     * Written by the dialogs just before the Wi-Fi step starts, and read again on every retry of
     * setWifiInfo and in the status texts.
     */
    private String wifiName;

    private String wifiPwd;

    @BindView(R2.id.name_et)
    EditText nameEdit;

    @BindView(R2.id.pwd_et)
    EditText pwdEdit;

    @BindView(R2.id.device_name_tv)
    TextView deviceTv;


    @BindView(R2.id.setting_wifi_info_tv)
    TextView setWifiInfoTv;

    private MyWifiAdapter wifiAdapter;


    /**
     * Created once and reused, so removeCallbacks can find and cancel the timeout that is already
     * posted.
     */
    private Runnable setWifiInfoTimeoutRunnable;


    /**
     * 设备定位信息
     */
    private final HashMap<FenrofenBleDevice, ViewCirPosition> deviceLocation = new HashMap<>(16);

    /**
     * 圆运动，所有的位置，仅计算一次即可
     */
    private final Set<ViewCirPosition> allLocation = new HashSet<>();

    /**
     * One shared instance, so each attempt can cancel a queued retry before issuing a new one.
     */
    private Runnable setWifiInfoRunnable;

    /**
     * Code from the latest failed setWifiInfo attempt, shown in the text for
     * STATE_WIFI_INFO_SET_FAILED.
     */
    private int errorCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialised with the application before anything else in onCreate, so the static
        // bleEnable check and the instance created in initData both come after it.
        DeviceNetConfigBle.init(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_and_wifi_scan);
        // initData runs first because it creates deviceNetConfigBle and the eight circle
        // positions, which the scan started through checkPermission relies on.
        initData();
        initView();
        checkPermission();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.com_connect_camera));
        initInitialV();
        initScanningV();
        initScanOverV();
        initScanningWifiV();
        initSettingWifiV();
        initSettingWifiErrorV();

        initDeviceList();
        initWifiList();

        // Has no effect on a fresh activity because state is already STATE_INIT; nothing is hidden
        // or cleared here.
        updateState(STATE_INIT);
    }

    private void initWifiList() {
        wifiListView.setLayoutManager(new LinearLayoutManager(this));
        wifiAdapter = new MyWifiAdapter(R.layout.item_bt_wifi, wifiList);
        wifiAdapter.bindToRecyclerView(wifiListView);

        wifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<DeviceWifi>() {
            @Override
            public void onItemClick(BaseQuickAdapter<DeviceWifi, ? extends BaseViewHolder> adapter, View view, int position) {
                DeviceWifi item = adapter.getItem(position);
                // The confirmation uses the text typed into the name and password fields; the
                // tapped row only triggers the dialog.
                String name = nameEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();
                showConfirmDialog(name, pwd);
            }
        });
    }

    /**
     * Only the positive button continues. Cancelling dismisses the dialog and leaves state
     * untouched.
     */
    private void showConfirmDialog(String name, String pwd) {
        new AlertDialog.Builder(BleDeviceAndWifiScanActivity.this).setMessage("wifi：" + name + "\n" + "pwd：" + pwd)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The fields are set before updateState because its status texts print
                        // them. updateState must come before setWifiInfo, which returns at once
                        // unless state is STATE_WIFI_INFO_SETTING.
                        wifiName = name;
                        wifiPwd = pwd;
                        updateState(BleDeviceAndWifiScanActivity.STATE_WIFI_INFO_SETTING);
                        startWaitResult();
                        setWifiInfo();
                    }
                })
                .setCancelable(true)
                .show();

    }

    private void showPwdDialog(final String name) {
        CustomEditDialog.Builder builder = new CustomEditDialog.Builder(this);
        builder.setTitle(name)
                .setMessageHint(R.string.com_camera_enter_wifi);
        builder.setPositiveButton(R.string.com_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String etMessage = ((CustomEditDialog) dialog).getMessage();
                // An empty entry shows a toast and returns with state unchanged; the dialog is
                // already dismissed.
                if (TextUtils.isEmpty(etMessage)) {
                    CommonUtils.showToast(R.string.device_cloud_activation_empty);
                    return;
                }
                dialog.dismiss();
                //分割name io pwd
                String[] nameAndPwd = etMessage.split("___");
                if (nameAndPwd.length == 2) {
                    wifiName = nameAndPwd[0];
                    wifiPwd = nameAndPwd[1];
                } else {
                    wifiName = name;
                    wifiPwd = etMessage;
                }

                updateState(BleDeviceAndWifiScanActivity.STATE_WIFI_INFO_SETTING);
                startWaitResult();
                setWifiInfo();
            }
        });
        builder.setNegativeButton(R.string.com_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomEditDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void initInitialV() {
        findViewById(R.id.btn_start_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a scan runs. Otherwise the token is fetched if missing,
                // and the permission request starts the scan once access is granted.
                if (state == STATE_SCANNING) {
                    return;
                }
                getToken();
                checkPermission();
            }
        });
    }

    private void initScanningV() {


    }

    /**
     * 扫描设备 完成
     */
    private void initScanOverV() {
        // The scan-over step reuses the same view object as the scanning step, so updateState
        // hides and shows one view for both states.
        scanOverV = scanningV;
        findViewById(R.id.btn_restart_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_SCANNING) {
                    return;
                }
                getToken();
                checkPermission();
            }
        });
    }

    private void initSettingWifiErrorV() {
    }

    private void initSettingWifiV() {


    }

    private void initScanningWifiV() {

        findViewById(R.id.btn_restart_scan_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only works in STATE_WIFI_SCANNING. Each tap appends another fixed entry through
                // scanDeviceWifi.
                if (state != STATE_WIFI_SCANNING) {
                    return;
                }
                scanDeviceWifi();
            }
        });

    }


    /**
     * 启动等待配网结果定时计时
     */
    private void startWaitResult() {
        //20s
        if (setWifiInfoTimeoutRunnable == null) {
            setWifiInfoTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Fails the step only if it is still in progress, so an earlier success or a
                    // back press makes a late timeout do nothing.
                    if (state == STATE_WIFI_INFO_SETTING) {
                        BleDeviceAndWifiScanActivity.this.updateState(STATE_WIFI_INFO_SET_FAILED);
                    }
                }
            };
        }
        // Removing before posting resets the 20 s window on each call instead of stacking two
        // timeouts.
        handler.removeCallbacks(setWifiInfoTimeoutRunnable);
        handler.postDelayed(setWifiInfoTimeoutRunnable, TIME_WAIT_RESULT);
    }

    private void stopWaitResult() {
        // Guards the case where startWaitResult never ran, leaving the runnable null.
        if (setWifiInfoTimeoutRunnable != null) {
            handler.removeCallbacks(setWifiInfoTimeoutRunnable);
        }

    }


    private void setWifiInfo() {
        // This guard ends the retry loop. Once state leaves STATE_WIFI_INFO_SETTING through
        // success, timeout or back, the next queued retry returns here.
        if (state != STATE_WIFI_INFO_SETTING) {
            return;
        }

        if (setWifiInfoRunnable == null) {
            setWifiInfoRunnable = new Runnable() {
                @Override
                public void run() {
                    setWifiInfo();
                }
            };
        }
        // Drops any queued retry so a direct call and a pending retry cannot both send the
        // request.
        handler.removeCallbacks(setWifiInfoRunnable);
        deviceNetConfigBle.setWifiInfo(wifiName, wifiPwd, token, new FenrofenBleOpCallback() {
            @Override
            public void onFail(int code, String msg) {
                //失败 100毫秒后 再试
                errorCode = code;
                // Retries every 100 ms until success or a state change. Within the 20 s timeout
                // that allows up to about 200 attempts, fewer once the time each SDK call takes is
                // added.
                handler.postDelayed(setWifiInfoRunnable, 100);
            }

            @Override
            public void onSuccess() {
                // The state is changed before the timeout is cancelled. Even if the timeout fired
                // in between, it would see a state other than STATE_WIFI_INFO_SETTING and do
                // nothing.
                updateState(STATE_WIFI_INFO_SET_SUCCESS);
                stopWaitResult();
                handler.removeCallbacks(setWifiInfoRunnable);
            }
        });

    }


    /**
     * 开启式扫描
     */
    private static final int STATE_INIT = 0;
    /**
     * 扫描中
     */
    private static final int STATE_SCANNING = 1;
    /**
     * 扫描完成
     */
    private static final int STATE_SCAN_OVER = 2;
    /**
     * wifi扫描
     */
    private static final int STATE_WIFI_SCANNING = 3;

    /**
     * 设置wifi信息
     */
    private static final int STATE_WIFI_INFO_SETTING = 4;
    /**
     * 设置wifi信息成功
     */
    private static final int STATE_WIFI_INFO_SET_SUCCESS = 6;

    /**
     * 设置wifi信息失败
     */
    private static final int STATE_WIFI_INFO_SET_FAILED = 5;

    /**
     * Returns when the state is unchanged, so calling it twice never clears lists twice. It hides
     * the panel of the old state (STATE_WIFI_INFO_SET_SUCCESS has none), stores the new state and
     * then shows the new panel.
     */
    private void updateState(int newState) {
        if (newState == state) {
            return;
        }
        //取消当前状态 显示
        if (state == STATE_INIT) {
            initialV.setVisibility(View.GONE);
        } else if (state == STATE_SCANNING) {
            scanningV.setVisibility(View.GONE);
        } else if (state == STATE_SCAN_OVER) {
            scanOverV.setVisibility(View.GONE);
        } else if (state == STATE_WIFI_SCANNING) {
            scanningWifiV.setVisibility(View.GONE);
        } else if (state == STATE_WIFI_INFO_SETTING) {
            settingWifiV.setVisibility(View.GONE);
        } else if (state == STATE_WIFI_INFO_SET_FAILED) {
            settingWifiError.setVisibility(View.GONE);
        }

        state = newState;
        if (state == STATE_INIT) {
            statusTv.setText("请点击开启式扫描");
            initialV.setVisibility(View.VISIBLE);
            // Entering STATE_INIT or STATE_SCANNING drops all devices, their bubbles and the Wi-Fi
            // list, so each new scan starts empty.
            clearDeviceList();
            clearWifiList();
        } else if (state == STATE_SCANNING) {
            statusTv.setText("扫描中》》》，请等deng");
            scanningV.setVisibility(View.VISIBLE);
            clearDeviceList();
            clearWifiList();
        } else if (state == STATE_SCAN_OVER) {
            // deviceList counts every reported device, so the "nothing found" message appears only
            // when the scan reported none at all.
            if (deviceList.isEmpty()) {
                showToast("没扫描到设备，请确认设备的操作步骤");
                statusTv.setText("没扫描到设备，请确认设备的操作步骤.enable device ble on." +
                        "然后点击重新扫描设备");
            } else {
                statusTv.setText("扫描 设备结束，请选择 要添加的设备");
            }
            scanOverV.setVisibility(View.VISIBLE);
        } else if (state == STATE_WIFI_SCANNING) {
            statusTv.setText("扫描wifi》》》，请等deng");
            clearWifiList();
            scanningWifiV.setVisibility(View.VISIBLE);
            // Depends on curDevice, which connectDevice sets before its connect callback triggers
            // this state.
            deviceTv.setText(curDevice.toString());
            setTitle(curDevice.getName());
        } else if (state == STATE_WIFI_INFO_SETTING) {
            statusTv.setText("配网中---wifi:" + wifiName + "_pwd:" + wifiPwd + "》》》，请等deng");
            settingWifiV.setVisibility(View.VISIBLE);
            setWifiInfoTv.setText(curDevice.toString() + "\nwifi:" + wifiName + "_pwd:" + wifiPwd);
        } else if (state == STATE_WIFI_INFO_SET_FAILED) {
            statusTv.setText("配网失败" + errorCode);
            settingWifiError.setVisibility(View.VISIBLE);
        } else if (state == STATE_WIFI_INFO_SET_SUCCESS) {
            statusTv.setText("配网成功");
            showToast("成功了");
        }
    }

    private void checkPermission() {
        String[] permission;
        // From API 31 BLE needs the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions;
        // earlier versions need BLUETOOTH plus fine location to scan.
        if (Build.VERSION.SDK_INT >= 31) {
            permission = new String[]{Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN};
        } else {
            permission = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                // Granting leads straight into startScan, which first checks that Bluetooth is
                // enabled.
                startScan();
            }

            @Override
            public void permissionDenied() {
                CommonUtils.showDlg(BleDeviceAndWifiScanActivity.this,
                        getString(R.string.tip_tips), getString(R.string.tip_no_ble_permission),
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(BleDeviceAndWifiScanActivity.this, "跳转页面", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        },
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false
                );
            }
        }, permission);
    }

    @Override
    public void initData() {
        deviceNetConfigBle = new DeviceNetConfigBle();
        // The token request starts early so it has time to return before the Wi-Fi step.
        // allPosition fills the eight circle slots once, and the receiver registered here is
        // unregistered in onDestroy.
        getToken();
        allPosition();
        listenBluetoothState();

    }

    private void btOn() {
        // Only restarts the permission and scan flow while idle, so Bluetooth turning on mid-flow
        // does not disturb a later step.
        if (state == STATE_INIT) {
            checkPermission();
        }
    }

    private class BlueToothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Falls back to 0 when the extra is missing, which matches neither case below.
                int blueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueToothState) {
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙打开状态
                        Log.e(TAG, "onReceive: onnnnnnnnnnnn");

                        btOn();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        //蓝牙关闭
                        Log.e(TAG, "onReceive: fffffffffffff");
                        break;
                }
            }

        }
    }

    private BlueToothStateReceiver blueToothStateReceiver;

    private void listenBluetoothState() {
        blueToothStateReceiver = new BlueToothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueToothStateReceiver, intentFilter);

    }

    private void getToken() {
        // Once a token is held no further request is made. On error only a toast is shown, so
        // token stays null and the next scan button tap asks again.
        if (token != null) {
            return;
        }
        FenrofenUser.getInstance().getToken(new IGetTokenCallback() {
            @Override
            public void onSuccess(String newToken, int userID, int validSeconds) {
                token = newToken;
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void scanDeviceWifi() {
        // Adds one fixed entry instead of querying the device, and each call appends another one.
        DeviceWifi deviceWifi = new DeviceWifi("点击链接", 1, -20);
        wifiList.add(deviceWifi);
        wifiAdapter.notifyDataSetChanged();


    }

    private void startScan() {
        // If Bluetooth is off, asks the system to enable it and returns. The STATE_ON broadcast
        // then calls btOn, which starts over only if still in STATE_INIT.
        if (!DeviceNetConfigBle.bleEnable()) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        deviceNetConfigBle.scanDevice(new DeviceScanCallback() {
            @Override
            public void finish(Set<FenrofenBleDevice> set) {
                Toast.makeText(BleDeviceAndWifiScanActivity.this, "扫描结束", Toast.LENGTH_SHORT).show();
                updateState(STATE_SCAN_OVER);
            }

            @Override
            public void scanning(FenrofenBleDevice deviceInfo) {
                // Stored even when addDevice finds no free slot and draws nothing.
                deviceList.add(deviceInfo);
                addDevice(deviceInfo);
            }

            @Override
            public void onScanStarted(boolean success) {
                // A scan that fails to start returns the screen to STATE_INIT.
                updateState(success ? STATE_SCANNING : STATE_INIT);
            }
        });
    }

    private void stopScan() {
        // Used when backing out of the scan steps and in onDestroy.
        deviceNetConfigBle.stopScan();
        deviceNetConfigBle.stopConnect();
    }

    private void connectDevice(FenrofenBleDevice device) {
        showLoading("连接设备中");
        curDevice = device;
        // Only connect moves the flow forward, to STATE_WIFI_SCANNING with the fixed Wi-Fi entry.
        // Disconnect and failure just dismiss the loading view and toast, leaving state as it was.
        deviceNetConfigBle.startConnectByDevice(device, new FenrofenBleCallback() {
            @Override
            public void connect() {
                dismissLoading();
                updateState(STATE_WIFI_SCANNING);
                scanDeviceWifi();

            }

            @Override
            public void disconnect() {
                dismissLoading();
                showToast("设备蓝牙断开连接");

            }

            @Override
            public void failed(String reason) {
                dismissLoading();
                showToast(R.string.toast_connect_fail);
            }
        });
    }


    private void initDeviceList() {

    }

    private void toSearchFailed() {
    }

    private void allPosition() {
        // The 200 px subtracted matches the 200×200 bubble size in addDevice. Example: a 1080 px
        // wide screen gives 880, radius 440, and slots at 0, 45, … 315 degrees.
        int diameter = DisplayUtil.getDisplayPxWidth(this) - 200;
        int radius = diameter >> 1;
        //1-8
        for (int j = 0; j < 8; j++) {
            allLocation.add(new ViewCirPosition(radius, 45 * j));
        }
    }

    private ViewCirPosition newPosition() {
        // Copies all eight slots, removes those already assigned and returns any remaining one.
        // HashSet order decides which free slot is picked, and null means all eight are taken.
        Collection<ViewCirPosition> values = deviceLocation.values();

        HashSet<ViewCirPosition> viewCirPositions = new HashSet<>(allLocation);
        for (ViewCirPosition value : values) {
            viewCirPositions.remove(value);
        }
        Iterator<ViewCirPosition> iterator = viewCirPositions.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;

    }

    private void addDevice(final FenrofenBleDevice device) {
        ViewCirPosition viewCirPosition = newPosition();
        // A ninth device at the same time gets no bubble and cannot be tapped, though it stays in
        // deviceList.
        if (viewCirPosition == null) {
            return;
        }
        //布局添加设备
        View deviceV = getLayoutInflater().inflate(R.layout.item_bt_device, null);
        ImageView picV = deviceV.findViewById(R.id.iv_pic);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_default_ipc)
                .placeholder(R.drawable.ic_default_ipc)
                .optionalCenterCrop();
        Glide.with(picV).load(FenrofenUser.getInstance().getDeviceImageUrl(device.getSn())).apply(options)
                .into(picV);
        TextView nameV = deviceV.findViewById(R.id.tv_name);
        nameV.setText(device.getName());
        deviceV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDevice(device);

            }
        });
        // Each bubble is 200×200 px and placed on a circle around the scan icon at the slot's
        // angle and radius.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(200, 200);
        //相对的view的id
        layoutParams.circleConstraint = R.id.iv_scan;
        layoutParams.circleAngle = viewCirPosition.angle;
        layoutParams.circleRadius = viewCirPosition.radius;

        scanningDeviceParent.addView(deviceV, layoutParams);
        // Recording the slot makes newPosition skip it until clearDeviceList empties the map.
        deviceLocation.put(device, viewCirPosition);
    }


    private void clearDeviceList() {
        deviceList.clear();
        deviceLocation.clear();

        // Keeps the first two children, which hold the layout's own fixed views, and removes only
        // the added bubbles.
        scanningDeviceParent.removeViews(2, scanningDeviceParent.getChildCount() - 2);
    }

    private void clearWifiList() {
        wifiList.clear();
        wifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (!back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackClick(View view) {
        if (!back()) {
            super.onBackClick(view);
        }
    }

    /**
     * Returns false in STATE_INIT and after a successful Wi-Fi setup, so the normal back handling
     * closes the screen. Otherwise it steps one stage back and consumes the press.
     */
    private boolean back() {
        if (state <= STATE_INIT || state == STATE_WIFI_INFO_SET_SUCCESS) {
            //结束
            return false;
        }
        if (state == STATE_SCANNING || state == STATE_SCAN_OVER) {
            // The scan is stopped before returning to STATE_INIT, where the device list and
            // bubbles are cleared.
            stopScan();
            updateState(STATE_INIT);
        } else if (state == STATE_WIFI_SCANNING) {
            updateState(STATE_SCAN_OVER);
        } else if (state == STATE_WIFI_INFO_SETTING || state == STATE_WIFI_INFO_SET_FAILED) {
            // Leaving the Wi-Fi step does not cancel the retry or timeout runnables, but both
            // check state and stop on their next run.
            updateState(STATE_WIFI_SCANNING);
        }
        return true;

    }

    private void toAddOk(CameraInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("deviceTypeID", 1);
        bundle.putInt("DistributionType", 6);

        bundle.putSerializable("cameraInfo", info);
    }

    @Override
    protected void onDestroy() {
        // Also unregisters the receiver registered in initData.
        stopScan();
        unregisterReceiver(blueToothStateReceiver);
        super.onDestroy();


    }

    /**
     * Shows the lock icon for any entry whose security value is not 0, and a fixed icon for signal
     * strength.
     */
    private static class MyWifiAdapter extends BaseQuickAdapter<DeviceWifi, BaseViewHolder> {


        public MyWifiAdapter(int layoutResId, ArrayList<DeviceWifi> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceWifi item) {
            helper.setVisible(R.id.iv_pwd, item.getSecurity() != 0);
            helper.setText(R.id.tv_name, item.getSsid());
            helper.setImageResource(R.id.iv_wifi_strength, R.drawable.icon_solid);
        }
    }

}
