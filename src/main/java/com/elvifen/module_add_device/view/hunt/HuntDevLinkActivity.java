/*
 * initData reads the target device from the intent and creates the DeviceNetConfigBle object, then
 * initView starts the countdown tick and the connection. listHandler's pending tick is shared
 * state: the connect callback cancels it, and onDestroy clears it. Without intent extras,
 * bleDevice and deviceNetConfigBle both stay null, no connection is attempted and only the
 * countdown runs.
 */
package com.elvifen.module_add_device.view.hunt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.view.SearchDeviceFailedActivity;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.sdk.ble.DeviceNetConfigBle;
import com.fenrofen.sdk.ble.FenrofenBleCallback;
import com.fenrofen.sdk.ble.FenrofenBleDevice;

/**
 * Connects to the BLE device passed in extra "camearInfo" under a 130-second countdown, which a
 * connection stops. When the countdown runs out, the failure screen opens.
 */
public class HuntDevLinkActivity extends BaseActivity {

    private TextView mTvTime;
    private ImageView iv_scan, mIvLittleSearch, mIvLittleCloud, mIvLittleInit;
    private TextView tv_connect_wifi, tv_connect_init;
    /**
     * Seconds remaining; each tick takes one off.
     */
    private int time = 130;
    private FenrofenBleDevice bleDevice; // 待连接的蓝牙
    private DeviceNetConfigBle deviceNetConfigBle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_dev_link);
        // Must run before initData, which constructs a DeviceNetConfigBle.
        DeviceNetConfigBle.init(getApplication());
        initData();
        initView();
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("蓝牙配网");
        viewFindId();
        // The first tick comes one second after the views are set up, whether or not the
        // connection attempt has finished.
        listHandler.sendEmptyMessageDelayed(300, 1000);
        if(null!=bleDevice)
            connectDevice(bleDevice);
    }

    private void viewFindId(){
        mTvTime = findViewById(R.id.tv_time);
        iv_scan = findViewById(R.id.iv_scan);
        mIvLittleSearch = (ImageView) findViewById(R.id.iv_little_search);
        mIvLittleCloud = (ImageView) findViewById(R.id.iv_little_cloud);
        mIvLittleInit = (ImageView) findViewById(R.id.iv_little_init);
        tv_connect_wifi = (TextView) findViewById(R.id.tv_connect_wifi);
        tv_connect_init = (TextView) findViewById(R.id.tv_connect_init);
    }

    @Override
    public void initData() {
        super.initData();
        if(null!=getIntent()&& null!=getIntent().getExtras()) {
            // The device is read from key camearInfo as a serialized FenrofenBleDevice, and is
            // null if that key is absent.
            bleDevice= (FenrofenBleDevice)getIntent().getExtras().getSerializable("camearInfo");
            deviceNetConfigBle = new DeviceNetConfigBle();
        }
    }

    private void connectDevice(FenrofenBleDevice bleDevice) {
        showLoading("连接设备中");
        deviceNetConfigBle.startConnectByDevice(bleDevice, new FenrofenBleCallback() {
            @Override
            public void connect() {
                dismissLoading();
                // Removing the pending tick halts the countdown, so the failure screen does not
                // open and the time label keeps its last value.
                listHandler.removeMessages(300);
            }

            @Override
            public void disconnect() {
                // A disconnect does not restart the countdown, so after an earlier connect the
                // screen simply stays.
                dismissLoading();
                showToast("设备蓝牙断开连接");
            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                // A failure leaves the countdown running, so the failure screen still opens when
                // it reaches 0.
                showToast(R.string.toast_connect_fail);
            }
        });
    }

    /**
     * Message 300 is the one-second tick: each one decrements time, redraws the label and re-posts
     * itself until time reaches 0.
     */
    private Handler listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 300) {

                //搜素页面倒计时
                time--;
                mTvTime.setText(getTime());
                // On reaching 0 without a connection the failure screen opens.
                if (time > 130 || time <= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceTypeID", 16);
                    bundle.putInt("DistributionType", 1);
                    start2Activity(SearchDeviceFailedActivity.class, bundle);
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
        // Drops pending ticks so none fire after destroy, and ends the link.
        listHandler.removeCallbacksAndMessages(null);
        if (deviceNetConfigBle != null) deviceNetConfigBle.stopConnect();
    }

    /**
     * Builds mm:ss with zero padding: 130 gives 2 minutes and 10 seconds, so 02:10; 7 gives 00:07.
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
