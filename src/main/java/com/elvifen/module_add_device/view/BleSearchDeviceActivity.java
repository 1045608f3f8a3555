/*
 * Searches for nearby Bluetooth devices, draws each one found at a random free spot around a
 * central scan icon, and opens the Wi-Fi selection screen once the user connects to one. Startup
 * sets up the SDK, requests a user token, registers a Bluetooth state receiver and asks for
 * Bluetooth permissions; a grant starts a scan with a 130-second timeout. The int state field,
 * changed only inside updateState, tracks the flow: -1 before setup, 0 idle, 1 scanning, 2 scan
 * finished. State 3 is a passing step that stores the token, forwards this screen's extras to
 * BleScanWifiActivity and leaves the state at 2. Returning to the screen in state 2 starts a new
 * scan.
 */
package com.elvifen.module_add_device.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.R2;
import com.elvifen.module_add_device.bean.ViewCirPosition;
import com.elvifen.module_add_device.utils.DeviceBleHelper;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.common.Preference;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.DisplayUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.ble.DeviceNetConfigBle;
import com.fenrofen.sdk.ble.DeviceScanCallback;
import com.fenrofen.sdk.ble.FenrofenBleCallback;
import com.fenrofen.sdk.ble.FenrofenBleDevice;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BleSearchDeviceActivity extends BaseActivity {

    @BindView(R2.id.loading)
    SimpleDraweeView loading;
    @BindView(R2.id.scanning_device_parent)
    ConstraintLayout scanningDeviceParent;

    @BindView(R2.id.ui_scanning)
    View scanningV;
    /**
     * initView sets initialV and scanOverV to the same view as scanningV, so every state shows and
     * hides that one view.
     */
    View initialV;
    View scanOverV;

    @BindView(R2.id.tip)
    TextView tipV;

    private DeviceNetConfigBle deviceNetConfigBle;
    /**
     * Stays -1 until onCreate's updateState(0); -1 matches none of the hide branches in
     * updateState, so that first call hides nothing.
     */
    private int state = -1;
    /**
     * Fetched by getToken and then kept. A null or empty token stops the move to the Wi-Fi screen
     * in updateState's step 3.
     */
    private String token;
    /**
     * Holds every device reported during the scan, including those not drawn when all slots are
     * taken. It is cleared together with the drawn items when the state becomes 0 or 1.
     */
    private ArrayList<FenrofenBleDevice> deviceList = new ArrayList<>();
    /**
     * Width and height, in pixels, of each drawn device item; also used to centre the slots
     * horizontally.
     */
    private int deviceViewW = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised before super.onCreate and before initData fetches the shared
        // DeviceNetConfigBle from DeviceBleHelper.
        DeviceNetConfigBle.init(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_search_device);
        initData();
        initView();
        // The token arrives through a callback, while checkPermission may go on to start a scan
        // whose onScanStarted callback moves the state to 1 or 0.
        getToken();
        checkPermission();
        updateState(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // States -1, 0 and 1 skip the check. In state 2, which includes coming back from the Wi-Fi
        // screen, resuming asks for permissions again and so starts a new scan.
        if (state <= 1) {
            return;
        }
        checkPermission();
    }

    @Override
    public void initData() {
        deviceNetConfigBle = DeviceBleHelper.getInstance().getDeviceNetConfigBle();
        allPosition();
        listenBluetoothState();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.com_connect_camera));
        initInitialV();
        initScanningV();
        initScanOverV();
    }

    private void initInitialV() {
        initialV = scanningV;
    }

    private void initScanningV() {
    }

    private void initScanOverV() {
        scanOverV = scanningV;
        View scanOverBtn = findViewById(R.id.btn_restart_scan);
        scanOverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a scan is running. Otherwise it fetches the token if still missing
                // and starts a new permission check and scan.
                if (state == 1) {
                    return;
                }
                getToken();
                checkPermission();
            }
        });
    }

    private void listenBluetoothState() {
        //监听蓝牙状态
        blueToothStateReceiver = new BlueToothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueToothStateReceiver, intentFilter);
    }

    private void getToken() {
        // Does nothing once a token is held. On error the message is toasted and token stays null,
        // so the next call tries again.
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

    private BlueToothStateReceiver blueToothStateReceiver;

    private class BlueToothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing EXTRA_STATE reads as 0, which is not STATE_ON, so only a real switch
                // to on reaches btOn.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState == BluetoothAdapter.STATE_ON) {
                    btOn();
                }
            }
        }
    }

    private void btOn() {
        // Acts only in state 0; a Bluetooth switch-on during a scan or after one has finished is
        // ignored.
        if (state == 0) {
            getToken();
            checkPermission();
        }
    }

    private void checkPermission() {
        String[] permissionList;
        // API 31 and up ask for the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions;
        // older versions ask for BLUETOOTH plus fine location.
        if (Build.VERSION.SDK_INT >= 31) {
            permissionList = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        } else {
            permissionList = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                startScan();
                Logger.i(TAG, "蓝牙已经开启了，倒计时开始");
            }

            @Override
            public void permissionDenied() {
                // Back in state 0, so a return to the screen does not ask again. OK closes this
                // screen. Cancel only closes the dialog.
                updateState(0);
                CommonUtils.showDlg(BleSearchDeviceActivity.this, getString(R.string.tip_tips), getString(R.string.tip_no_ble_permission),
                        getString(R.string.com_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(BleSearchDeviceActivity.this, R.string.alert_guide_grant_permissions, Toast.LENGTH_SHORT).show();
                                finish();
                                dialog.dismiss();
                            }
                        }, getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false);
            }
        }, permissionList);
    }

    private void startScan() {
        // With Bluetooth off, this asks the system to enable it, goes back to state 0 and returns
        // without scanning. The receiver then starts the scan on STATE_ON, provided state is
        // still 0.
        if (!DeviceNetConfigBle.bleEnable()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
            startActivity(intent);
            updateState(0);
            tipV.setText(R.string.rescan_bt);
            return;
        }
        // 130 * 1000 = 130000 ms, so the scan timeout is 130 seconds.
        deviceNetConfigBle.setScanDeviceTimeoutMs(130 * 1000);
        deviceNetConfigBle.scanDevice(new DeviceScanCallback() {
            @Override
            public void finish(Set<FenrofenBleDevice> deviceSet) {
                updateState(2);
            }

            @Override
            public void scanning(FenrofenBleDevice device) {
                // Each reported device is kept in deviceList even when addDevice finds no free
                // slot and draws nothing.
                deviceList.add(device);
                BleSearchDeviceActivity.this.addDevice(device);
            }

            @Override
            public void onScanStarted(boolean success) {
                // Entering state 1 clears items left from an earlier scan; a failed start returns
                // to state 0.
                updateState(success ? 1 : 0);
            }
        });

    }

    private FenrofenBleDevice curDevice;

    /**
     * Shows a loading indicator for the connection attempt, and each of the three callbacks
     * dismisses it. Only connect moves on, through step 3; disconnect and failure show a toast and
     * leave the state as it was.
     */
    private void connectDevice(FenrofenBleDevice fenrofenBleDevice) {
        showLoading("连接设备中");
        curDevice = fenrofenBleDevice;
        deviceNetConfigBle.startConnectByDevice(fenrofenBleDevice, new FenrofenBleCallback() {
            @Override
            public void connect() {
                dismissLoading();
                updateState(3);
            }

            @Override
            public void disconnect() {
                dismissLoading();
                BleSearchDeviceActivity.this.showToast("设备蓝牙断开连接");
            }

            @Override
            public void failed(String failMsg) {
                dismissLoading();
                BleSearchDeviceActivity.this.showToast(R.string.toast_connect_fail);
            }
        });
    }


    /**
     * Maps each drawn device to its slot, so newPosition can tell which slots are still free.
     */
    private final HashMap<FenrofenBleDevice, ViewCirPosition> deviceLocation = new HashMap<>(16);

    /**
     * Builds six slots that share the centring value minX, with the values 0, 60, 120, 180, 240
     * and 300. For a display 1080 px wide, minX = (1080 - 250) >> 1 = 415.
     */
    private void allPosition() {
        int viewW = deviceViewW;
        int minX = (DisplayUtil.getDisplayPxWidth(this) - viewW) >> 1;
        int offset = 60;
        for (int i = 0; i < 6; i++) {
            allLocation.add(new ViewCirPosition(minX, i * offset));
        }
    }

    /**
     * Declared below allPosition, but field initializers run when the activity is constructed, so
     * the set exists before onCreate fills it.
     */
    private final Set<ViewCirPosition> allLocation = new HashSet<>();

    /**
     * Picks a random free slot by copying all six, removing those in use by ViewCirPosition
     * equality, shuffling the rest and taking the first.
     */
    private ViewCirPosition newPosition() {
        Collection<ViewCirPosition> usePosition = deviceLocation.values();
        Set<ViewCirPosition> availablePosition = new HashSet<>(allLocation);
        for (ViewCirPosition item : usePosition) {
            availablePosition.remove(item);
        }
        ArrayList<ViewCirPosition> availablePositionList = new ArrayList<>(availablePosition);
        // every slot is taken
        if (availablePositionList.isEmpty()) {
            return null;
        }
        Collections.shuffle(availablePositionList);
        return availablePositionList.get(0);
    }

    private void addDevice(FenrofenBleDevice fenrofenBleDevice) {
        ViewCirPosition position = newPosition();
        // With all six slots in use the device is not drawn, so at most six devices appear on
        // screen at once.
        if (position == null) {
            return;
        }

        View deviceItem = getLayoutInflater().inflate(R.layout.item_bt_device, null);
        ImageView iconV = deviceItem.findViewById(R.id.iv_pic);

        // The default icon shows while the image loads and stays if loading fails.
        RequestOptions options = new RequestOptions().error(R.drawable.ic_default_ipc)
                .placeholder(R.drawable.ic_default_ipc).optionalCenterInside();
        String url = FenrofenUser.getInstance().getDeviceImageUrl(fenrofenBleDevice.getSn());
        Glide.with(iconV).load(url).apply(options).into(iconV);

        TextView nameV = deviceItem.findViewById(R.id.tv_name);

        nameV.setText(fenrofenBleDevice.getName());
        deviceItem.setOnClickListener(v -> {
            connectDevice(fenrofenBleDevice);
        });

        // Each item is deviceViewW pixels square and placed on a circle around iv_scan, using the
        // slot's angle and radius.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(deviceViewW, deviceViewW);
        layoutParams.circleConstraint = R.id.iv_scan;
        layoutParams.circleAngle = position.angle;
        layoutParams.circleRadius = position.radius;

        scanningDeviceParent.addView(deviceItem, layoutParams);
        // Recording the slot marks it as taken for the next newPosition call.
        deviceLocation.put(fenrofenBleDevice, position);
        Log.e(TAG, "addDevice: " + fenrofenBleDevice + "___" + position);
    }

    private void clearDeviceList() {
        deviceList.clear();
        deviceLocation.clear();
        ConstraintLayout root = scanningDeviceParent;
        int count = root.getChildCount();
        // Keeps the container's first two children and removes every child after them, which are
        // the items addDevice appended.
        root.removeViews(2, count - 2);
    }

    @Override
    protected void onDestroy() {
        // Stops the device scan through the helper's shared instance, then unregisters the
        // receiver registered in initData.
        DeviceNetConfigBle deviceNetConfigBle = DeviceBleHelper.getInstance().getDeviceNetConfigBle();
        deviceNetConfigBle.stopScan();
        if (blueToothStateReceiver != null) {
            unregisterReceiver(blueToothStateReceiver);
        }
        super.onDestroy();
    }

    private void updateScanningLoading(boolean isStart) {
        // If the controller or its animatable is null, nothing is started or stopped.
        DraweeController controller = loading.getController();
        if (controller == null) {
            return;
        }
        Animatable animatable = controller.getAnimatable();
        if (animatable == null) {
            return;
        }
        if (isStart) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }


    /**
     * A call for the current state does nothing. Otherwise it hides the view of the state being
     * left, then sets up the new one.
     */
    private void updateState(int nextState) {
        if (nextState == this.state) {
            return;
        }
        if (this.state == 0) {
            initialV.setVisibility(View.GONE);
        } else if (this.state == 1) {
            scanningV.setVisibility(View.GONE);
        } else if (this.state == 2) {
            scanOverV.setVisibility(View.GONE);
        }

        this.state = nextState;

        if (this.state == 0) {
            updateScanningLoading(false);
            tipV.setText(R.string.rescan_bt);
            initialV.setVisibility(View.VISIBLE);
            updateScanningLoading(false);
            clearDeviceList();
        } else if (this.state == 1) {
            tipV.setText(R.string.searching_near_devices);
            scanningV.setVisibility(View.VISIBLE);
            updateScanningLoading(true);
            clearDeviceList();
        } else if (this.state == 2) {
            updateScanningLoading(false);
            scanOverV.setVisibility(View.VISIBLE);
        } else if (this.state == 3) {
            // Set back to 2 at once, so the state never stays 3 and onResume rescans on return
            // from the next screen.
            state = 2;
            scanOverV.setVisibility(View.VISIBLE);
            updateScanningLoading(false);
            // Without a token the move stops here: a new fetch starts and a toast is shown. The
            // user can tap a device again once the token has arrived.
            if (TextUtils.isEmpty(token)) {
                getToken();
                showToast(R.string.com_list_no_data);
                return;
            }
            // The token is saved to preferences, and the next screen receives all extras this one
            // was started with.
            Preference.getPreference().setToken(token);
            Bundle bundle = new Bundle();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    bundle.putAll(extras);
                }
            }
            intoNextStep(BleScanWifiActivity.class, bundle, 0);
        }
    }

}
