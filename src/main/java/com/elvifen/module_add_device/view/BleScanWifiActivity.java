/*
 * Lists the Wi-Fi networks that a Bluetooth-connected device reports, and lets the user pick one
 * and enter its password. A scan starts half a second after creation and runs again on
 * pull-to-refresh or the restart button. Each scan result replaces the list, and a failed scan
 * moves the screen to its error state. The int state field drives the screen through updateState:
 * 3 is the normal scanning view, 2 the error view, and 4 a passing step. Step 4 hands the chosen
 * SSID and password, with the incoming extras, to SmartWiFiActivity and falls back to 3.
 */
package com.elvifen.module_add_device.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.R2;
import com.elvifen.module_add_device.utils.DeviceBleHelper;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.view.recyclerview.BaseQuickAdapter;
import com.fenrofen.base.view.recyclerview.BaseViewHolder;
import com.fenrofen.base.view.widget.CustomEditDialog;
import com.fenrofen.sdk.ble.DeviceNetConfigBle;
import com.fenrofen.sdk.ble.DeviceWifi;
import com.fenrofen.sdk.ble.DeviceWifiCallback;
import com.fenrofen.sdk.ble.FenrofenBleOpCallback;

import java.util.ArrayList;
import java.util.Set;

public class BleScanWifiActivity extends BaseActivity {
    @BindView(R2.id.ui_scanning_wifi)
    View scanningWifiV;
    @BindView(R2.id.tv_device)
    TextView deviceTv;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recycler_wifi)
    RecyclerView wifiListView;

    /**
     * Shared connection object taken from DeviceBleHelper in initData; every scan on this screen
     * runs through it, and onDestroy stops that scan.
     */
    private DeviceNetConfigBle deviceNetConfigBle;

    /**
     * Rows shown by wifiAdapter. The list is rebuilt from each scan result and emptied on every
     * move into state 2 or 3, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<DeviceWifi> wifiList = new ArrayList<>();
    private MyWifiAdapter wifiAdapter;
    /**
     * Both are set by the dialog's OK button just before updateState(4), which puts them into the
     * bundle for the next screen.
     */
    private String wifiName;
    private String wifiPwd;
    /**
     * Stays 0 only until initView calls updateState(3); after that it is always 2 or 3, because 4
     * is reset to 3 within the same call.
     */
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_scan_wifi);
        initData();
        initView();
        // The first scan waits 500 ms on the inherited handler; by then initView has already built
        // the list and adapter that the scan callbacks use.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanDeviceWifi();
            }
        }, 500);
    }


    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.title_bt_wifi_scan));
        initScanningWifiV();
        initWifiList();
        // This must come after initWifiList, because entering state 3 resets the empty-view tip
        // and clears the list through wifiAdapter. Coming from state 0, nothing is hidden first.
        updateState(3);
    }

    private void initWifiList() {
        wifiListView.setLayoutManager(new LinearLayoutManager(this));
        wifiAdapter = new MyWifiAdapter(R.layout.item_bt_wifi, wifiList);
        wifiAdapter.bindToRecyclerView(wifiListView);
        // The empty view shows while the list has no rows; setLoadTipError and resetLoadTip later
        // change its tip text.
        View view = getLayoutInflater().inflate(R.layout.empty_view, null);
        ((TextView) view.findViewById(R.id.tv_empty_view_tip)).setText(R.string.com_nodata);
        wifiAdapter.setEmptyView(view);
        // Tapping a network only opens the password dialog for it; nothing is sent to the device
        // from here.
        wifiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<DeviceWifi>() {
            @Override
            public void onItemClick(BaseQuickAdapter<DeviceWifi, ? extends BaseViewHolder> adapter, View view, int position) {
                DeviceWifi item = adapter.getItem(position);
                showPwdDialog(item);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_main));
        // Pull-to-refresh starts a new scan without checking state, and its result replaces the
        // list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            scanDeviceWifi();
        });
    }

    private void showPwdDialog(DeviceWifi deviceWifi) {
        CustomEditDialog.Builder pwdDialogBuilder = new CustomEditDialog.Builder(this);
        String name = deviceWifi.getSsid();
        pwdDialogBuilder.setTitle(name);

        // Security 0 is treated as an open network: the input is disabled and an empty entry is
        // accepted. Any other value shows the lock icon in the row and requires a password.
        if (deviceWifi.getSecurity() == 0) {
            pwdDialogBuilder.setMessageHint(R.string.wifi_no_pwd).setMessageEnable(false);
        } else {
            pwdDialogBuilder.setMessageHint(R.string.com_camera_enter_wifi);
        }
        pwdDialogBuilder.setPositiveButton(R.string.com_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String message = ((CustomEditDialog) dialog).getMessage();
                // An empty entry stops here, with a toast, only for secured networks.
                if (TextUtils.isEmpty(message)) {
                    if (deviceWifi.getSecurity() != 0) {
                        CommonUtils.showToast(R.string.toast_null_password);
                        return;
                    }
                }
                dialog.dismiss();
                // The name comes from the tapped row's SSID, not from the dialog. For an open
                // network the password is whatever getMessage returned, which may be empty.
                wifiName = name;
                wifiPwd = message;
                updateState(4);
            }
        });
        pwdDialogBuilder.setNegativeButton(R.string.com_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomEditDialog createDialog = pwdDialogBuilder.create();
        // Back and outside touches do not close the dialog, so only OK or Cancel closes it.
        createDialog.setCancelable(false);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }

    /**
     * Shown as the empty-list text after a failed scan; state 2 also clears the list, so this text
     * is what the user sees.
     */
    private void setLoadTipError() {
        TextView tipV = wifiAdapter.getEmptyView().findViewById(R.id.tv_empty_view_tip);
        tipV.setText(R.string.device_bt_error_retry_connect);
    }

    private void resetLoadTip() {
        TextView tipV = wifiAdapter.getEmptyView().findViewById(R.id.tv_empty_view_tip);
        tipV.setText(R.string.no_data);
    }

    private void initScanningWifiV() {
        findViewById(R.id.btn_restart_scan_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart button starts a scan in state 3, and in state 2 after a failed one.
                if (state != 3 && state != 2) {
                    return;
                }
                scanDeviceWifi();
            }
        });
    }

    @Override
    public void initData() {
        deviceNetConfigBle = DeviceBleHelper.getInstance().getDeviceNetConfigBle();
    }

    /**
     * Turns the refresh spinner on; the first callback turns it off on both success and failure.
     * The networks arrive as a Set, so row order follows that Set's iteration order.
     */
    private void scanDeviceWifi() {
        swipeRefreshLayout.setRefreshing(true);
        deviceNetConfigBle.startDeviceWifiScan(new FenrofenBleOpCallback() {
            @Override
            public void onFail(int code, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                updateState(2);
            }

            @Override
            public void onSuccess() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new DeviceWifiCallback() {
            @Override
            public void callback(Set<DeviceWifi> deviceWifis) {
                // Each delivery replaces the whole list rather than appending to it.
                wifiList.clear();
                wifiList.addAll(deviceWifis);
                wifiAdapter.notifyDataSetChanged();
            }
        });
    }

    private void clearWifiList() {
        wifiList.clear();
        wifiAdapter.notifyDataSetChanged();
    }


    /**
     * A call for the current state does nothing. Leaving state 3 hides the scanning view, but
     * every branch below shows it again, so it stays visible for each state this is called with.
     */
    private void updateState(int nextState) {
        if (nextState == this.state) {
            return;
        }
        if (this.state == 3) {
            this.scanningWifiV.setVisibility(View.GONE);
        }
        this.state = nextState;

        if (this.state == 2) {
            setLoadTipError();
            clearWifiList();
            this.scanningWifiV.setVisibility(View.VISIBLE);
        } else if (this.state == 3) {
            resetLoadTip();
            clearWifiList();
            this.scanningWifiV.setVisibility(View.VISIBLE);
        } else if (this.state == 4) {
            // Set straight back to 3 so the screen keeps its normal state while the next screen
            // opens. A later choice of network calls updateState(4) again and is then not skipped
            // as a repeat.
            state = 3;
            this.scanningWifiV.setVisibility(View.VISIBLE);
            resetLoadTip();
            // Copies all extras this screen was started with, then adds wifi_name and wifi_pwd,
            // which overwrite any extras that use the same keys.
            Bundle bundle = new Bundle();
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    bundle.putAll(extras);
                }
            }
            bundle.putString("wifi_name", wifiName);
            bundle.putString("wifi_pwd", wifiPwd);
            intoNextStep(SmartWiFiActivity.class, bundle, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the device Wi-Fi scan started on this screen before the activity is torn down.
        if (deviceNetConfigBle != null) {
            deviceNetConfigBle.stopDeviceWifiScan();
        }

        super.onDestroy();
    }

    /**
     * Binds each DeviceWifi to a row, with the SSID as text and the lock icon visible only when
     * security is non-zero.
     */
    private static class MyWifiAdapter extends BaseQuickAdapter<DeviceWifi, BaseViewHolder> {

        public MyWifiAdapter(int layoutResId, ArrayList<DeviceWifi> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceWifi item) {
            helper.setVisible(R.id.iv_pwd, item.getSecurity() != 0);
            helper.setText(R.id.tv_name, item.getSsid());
        }
    }
}
