/*
 * Finds nearby BLE devices for Bluetooth network setup and hands the one the user picks to
 * HuntApActivity, together with the device's Wi-Fi credentials. onCreate registers a
 * Bluetooth-state receiver and the SDK callback, builds the list, then asks for permissions. A
 * grant starts a scan and a countdown that listHandler drives. Each scan result is appended to
 * deviceList and shown, and tapping one checks internet access off the main thread before
 * connecting. On connect the device is asked for its Wi-Fi info, which goes to the next screen
 * with the token from tokenCallback and currentBleDev; if the countdown ends with no device found,
 * scanning stops and SearchDeviceFailedActivity opens.
 */
package com.elvifen.module_add_device.view.hunt;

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
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.adapter.HuntSearchDevAdapter;
import com.elvifen.module_add_device.view.SearchDeviceFailedActivity;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.NetUtil;
import com.fenrofen.base.util.ToastUtils;
import com.fenrofen.sdk.ble.DeviceScanCallback;
import com.fenrofen.sdk.ble.FenrofenBleCallback;
import com.fenrofen.sdk.ble.FenrofenBleCommon;
import com.fenrofen.sdk.ble.FenrofenBleDevice;
import com.fenrofen.sdk.ble.FenrofenBleRequestCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;

public class HuntBleSearchActivity extends BaseActivity {
    private String TAG="HuntBleSearchActivity-log";
    /**
     * Seconds left in the search countdown; listHandler takes one off per tick and onRestart puts
     * it back to 130.
     */
    private int time = 130;


    private LinearLayout llChooseAddDev;
    private RecyclerView recyclerView;
    private HuntSearchDevAdapter adapter;
    /**
     * Every device the scan reports, in arrival order; the adapter is handed this same list, and
     * at countdown end its size decides whether the failure screen opens.
     */
    private ArrayList<FenrofenBleDevice> deviceList = new ArrayList<>();
    private TextView mTvTime;
    /**
     * True until the first onRestart, so onResume skips checkPermission on first launch, when
     * onCreate has already called it.
     */
    private boolean firstStart = true;
    private BlueToothStateReceiver blueToothStateReceiver;
    /**
     * Set when an item is tapped, just before connecting, so the connect callback can pass the
     * chosen device on to HuntApActivity.
     */
    private FenrofenBleDevice currentBleDev;
    private SimpleDraweeView loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_ble_search);
        // initData must come first because it creates fenrofenBleCommon, which the item-click
        // listener and startScan use; the views from initView must exist before checkPermission,
        // since a grant starts the scan and countdown that update them.
        initData();
        initView();
        checkPermission();
    }


    @Override
    public void initData() {
        super.initData();
        listenBluetoothState();
        // The SDK is initialised with the application before an instance is built, and registerBle
        // runs last because it registers on that instance.
        FenrofenBleCommon.init(getApplication());
        fenrofenBleCommon = new FenrofenBleCommon();
        registerBle();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("蓝牙配网");
        mTvTime = findViewById(R.id.tv_time);
        llChooseAddDev = findViewById(R.id.ll_choose_add_dev);
        recyclerView = findViewById(R.id.recyclerViewDev);
        loading = findViewById(R.id.loading);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstStart)
            checkPermission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets the search when returning from another screen: the animation restarts, the
        // countdown is back at 130 and the list is empty; onResume follows and starts a new scan
        // because firstStart is now false.
        updateScanningLoading(true);
        firstStart = false;
        time = 130;
        deviceList.clear();
    }

    private void listenBluetoothState() {
        blueToothStateReceiver = new HuntBleSearchActivity.BlueToothStateReceiver();
        IntentFilter bluetoothFilter = new IntentFilter();
        // Only adapter on/off changes are received; reaching STATE_ON triggers checkPermission,
        // which covers the case where startScan had to ask the user to turn Bluetooth on.
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueToothStateReceiver, bluetoothFilter);
    }

    private void checkPermission() {
        // Android 12 (API 31) and later need BLUETOOTH_CONNECT and BLUETOOTH_SCAN at runtime;
        // earlier versions use BLUETOOTH plus fine location, which BLE scanning requires there.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}
                : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION};
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                Logger.i(TAG, "蓝牙已经开启了，倒计时开始");
                startScan();
            }

            @Override
            public void permissionDenied() {
                // The dialog cannot be dismissed by touching outside; OK tells the user to grant
                // permissions and closes the screen, while Cancel only closes the dialog.
                CommonUtils.showDlg(HuntBleSearchActivity.this,
                        getString(R.string.tip_tips),
                        getString(R.string.tip_no_ble_permission),
                        getString(R.string.com_ok), (dialog, which) -> {
                            Toast.makeText(HuntBleSearchActivity.this, R.string.alert_guide_grant_permissions, Toast.LENGTH_SHORT).show();
                            finish();
                            dialog.dismiss();
                        },
                        getString(R.string.com_cancel), (dialog, which) -> {
                            dialog.dismiss();
                        },
                        false);
            }
        }, permissions);
    }

    protected void initRecyclerView() {
        // Starts with no data; the list arrives later through setNewData from the scan callback.
        adapter = new HuntSearchDevAdapter(R.layout.item_single_hunt_device, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HuntSearchDevAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FenrofenBleDevice bleInfo) {
                showLoading(false);
                // isOnline does blocking network I/O, which Android forbids on the main thread, so
                // it runs on a new thread, and each outcome is posted back through handler before
                // touching the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isOnline = isOnline();
                        if (isOnline) {
                            handler.post(() -> {
                                //连接设备
                                currentBleDev=bleInfo;
                                // No per-call callback is passed; connection events reach
                                // stateCallback, registered in registerBle.
                                fenrofenBleCommon.startConnectByDevice(bleInfo,null);
                            });
                        } else {
                            handler.post(() -> {
                                dismissLoading();
                                ToastUtils.getInstance().showToast("网络无法上网！");
                            });
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * 判断网络是否互联网
     */
    public static boolean isOnline() {
        // Returns true only if a stream to a fixed HTTPS address opens, and false on any
        // IOException; the call blocks for as long as the connection attempt takes.
        try {
            URL url = new URL("https://www.baidu.com");
            InputStream inputStream = url.openStream();
            inputStream.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private FenrofenBleCommon fenrofenBleCommon;
    /**
     * Holds the last value delivered by tokenCallback, or null if none has arrived by the time the
     * Wi-Fi info is sent on.
     */
    private String token;
    private void registerBle(){
        stateCallback = new FenrofenBleCallback() {
            @Override
            public void connect() {
                Logger.i("hhmble","connect:连接上了");
                dismissLoading();
                showLoading(false);

                // Once connected, the device is asked for its access-point Wi-Fi settings, which
                // come back as a JSON string in onSuccess.
                fenrofenBleCommon.getDeviceApWifiInfo(new FenrofenBleRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("hhmble 激活wifi:",data);
                        try {
                            BaseJSONObject jb=new BaseJSONObject(data);
                            int rsp=jb.optInt("rsp");
                            // Any rsp other than 200 ends here with a toast and no navigation.
                            if(rsp!=200){
                                dismissLoading();
                                showToast(R.string.toast_data_not_exist);
                                return;
                            }

                            // Keys s and p carry the Wi-Fi name and password, which are passed on
                            // under WIFINAME and WIFIPWD.
                            String wifiname=jb.optString("s");
                            String wifipwd=jb.optString("p");

                            Bundle bundle=new Bundle();
                            bundle.putString("WIFINAME",wifiname);
                            bundle.putString("WIFIPWD",wifipwd);
                            bundle.putString("token",token);
                            bundle.putSerializable("choose_ble_dev_info",currentBleDev);

                            startActivity(HuntApActivity.class, bundle);
                            dismissLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                            showToast(R.string.toast_data_not_exist);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed request only hides the loading view; the user stays on the list
                        // and can tap a device again.
                        dismissLoading();
                    }
                });
            }

            @Override
            public void disconnect() {
                dismissLoading();
                Logger.i("hhmble","disconnect:断开了");
            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(R.string.toast_connect_fail);
                Logger.i("hhmble","failed:连接失败");
            }

            @Override
            public void tokenCallback(String newToken) {
                Logger.i("hhmblex","tokenCallback:"+newToken);
                token=newToken;
            }
        };
        // Registered once per activity; onDestroy unregisters this same instance through
        // unregisterBle.
        fenrofenBleCommon.registerBlueStateCallback(stateCallback);
    }



    private FenrofenBleCallback stateCallback;
    private void getWifeData() {
        boolean wifiConnected = NetUtil.isConnected(this);
        if (wifiConnected) {
            NetUtil.getConnectWifiInfo(this);
        } else {
            Logger.i(TAG, "没有连接");
        }
    }


    private class BlueToothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                // A missing extra yields 0, which matches no adapter state, so it is ignored.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (bluetoothState == BluetoothAdapter.STATE_ON) {
                    //蓝牙已经开启了，开始搜索设备
                    checkPermission();
                }
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the pending tick freezes the countdown while another screen is in front;
        // onRestart then resets it.
        listHandler.removeMessages(300);
    }

    private void startScan() {
        // With Bluetooth off, the system enable prompt is shown instead of scanning; once the
        // adapter turns on, BlueToothStateReceiver calls checkPermission again and the scan starts
        // then.
        if (!FenrofenBleCommon.bleEnable()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
            startActivity(enableBtIntent);
        } else {
            // First countdown tick comes one second after scanning starts; a tick already pending
            // is dropped, so a second start does not run a second countdown.
            listHandler.removeMessages(300);
            listHandler.sendEmptyMessageDelayed(300, 1000);
            //开始扫描蓝牙设备
            fenrofenBleCommon.scanDevice(new DeviceScanCallback() {
                @Override
                public void onScanStarted(boolean success) {

                }

                @Override
                public void scanning(FenrofenBleDevice bleDeviceInfo) {
                    // Each reported device is logged as JSON and appended, and the whole list is
                    // passed to the adapter again; the device panel becomes visible on the first
                    // result.
                    String deviceInfo= GsonUtil.toJson(bleDeviceInfo);
                    Logger.i("hhmble",deviceInfo);
                    deviceList.add(bleDeviceInfo);
                    if (llChooseAddDev.getVisibility() == View.GONE)
                        llChooseAddDev.setVisibility(View.VISIBLE);
                    adapter.setNewData(deviceList);
                }

                @Override
                public void finish(Set<FenrofenBleDevice> deviceInfoSet) {
                    // When the SDK reports that the scan has finished, scanning is stopped
                    // explicitly; the countdown keeps running on its own.
                    fenrofenBleCommon.stopScan();
                }
            });
        }
    }

    private void updateScanningLoading(boolean start) {
        // The controller and its animatable are null until an animated image has loaded, and if
        // either is missing the call does nothing.
        DraweeController draweeController = loading.getController();
        if (draweeController != null) {
            Animatable animatable = draweeController.getAnimatable();
            if (animatable != null) {
                if (start) {
                    animatable.start();
                } else {
                    animatable.stop();
                }
            }
        }
    }

    /**
     * Drives the countdown: message 300 is a one-second tick that re-posts itself until time
     * reaches 0. The handler is created with the activity on the main thread, so ticks run there
     * and may update views.
     */
    private Handler listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 300) {

                //搜素页面倒计时
                time--;
                mTvTime.setText(getTime());
                // Starting from 130, the 130th tick brings time to 0 and ends the countdown. If
                // devices were found, only the animation stops and the list stays; if none were
                // found, scanning stops and the failure screen opens.
                if (time > 130 || time <= 0) {
                    if (deviceList.size() > 0) {
                        updateScanningLoading(false);
                    } else {
                        updateScanningLoading(false);
                        fenrofenBleCommon.stopScan();
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceTypeID", 16);
                        bundle.putInt("DistributionType", 1);
                        start2Activity(SearchDeviceFailedActivity.class, bundle);
                    }
                } else {
                    listHandler.sendEmptyMessageDelayed(300, 1000);
                }
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listHandler != null) {
            // A null token removes every pending tick, so none runs against a destroyed activity.
            listHandler.removeCallbacksAndMessages(null);
            listHandler = null;
        }
        if (blueToothStateReceiver != null) {
            unregisterReceiver(blueToothStateReceiver);
            blueToothStateReceiver = null;
        }
        // Must run before fenrofenBleCommon is nulled, since unregisterBle dereferences it.
        unregisterBle();
        if (fenrofenBleCommon != null) {
            fenrofenBleCommon.stopConnect();
            fenrofenBleCommon=null;
        }
    }


    private void unregisterBle(){
        fenrofenBleCommon.unregisterBlueStateCallback(stateCallback);
    }

    /**
     * Formats time as mm:ss with zero padding: 130 gives min 2 and secondInt 10, so 02:10; 65
     * gives 01:05; 9 gives 00:09. Minutes of 10 or more print without padding, which 130 never
     * reaches.
     */
    private String getTime() {
        String timeStr = "";
        int min = time / 60;
        int secondInt = time % 60;
        if (min < 10) {
            if (secondInt < 10) {
                timeStr = "0" + min + ":0" + secondInt;
            } else {
                timeStr = "0" + min + ":" + secondInt;
            }
        } else {
            if (secondInt < 10) {
                timeStr = min + ":0" + secondInt;
            } else {
                timeStr = min + ":" + secondInt;
            }
        }
        return timeStr;
    }
}
