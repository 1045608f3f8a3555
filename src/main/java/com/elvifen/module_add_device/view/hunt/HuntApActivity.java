/*
 * Guides the user to join a hunting camera's Wi-Fi access point. Once the phone is on it, this
 * screen opens the hunt device screen with a CameraInfo built from the Bluetooth device, access
 * point name and token passed in the intent. On start it turns Wi-Fi on, registers for
 * connectivity changes and checks location: if permission is granted but location services are
 * off, it prompts the user to open location settings; otherwise it checks the current network
 * straight away. Each return to this screen repeats the check until routing has happened once,
 * after which the routed flag stops it. The next button runs the same check by hand and, when the
 * phone is on another network, opens the Wi-Fi settings list.
 */
package com.elvifen.module_add_device.view.hunt;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.receiver.WifiReceiver;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.PermissionUtil;
import com.fenrofen.base.util.RomUtil;
import com.fenrofen.base.util.WifiConnectHelper;
import com.fenrofen.base.view.widget.CustomDialog;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.ble.FenrofenBleDevice;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

public class HuntApActivity extends BaseActivity {
    private WifiManager wifiManager;
    private WifiReceiver wifiReceiver;
    private CustomDialog gpsDialog;
    private WifiConnectHelper wifiHelper;
    /**
     * Access point name and password, and the token passed on as the relay license ID; name and
     * password default to empty strings when their extras are absent.
     */
    private String apName, apPass, token;
    private FenrofenBleDevice fenrofenBleDevice;
    // 已进入狩猎相机页面，返回时不再自动跳转
    private boolean routed;
    /**
     * Only coarse location is checked before deciding whether to ask for location services to be
     * switched on.
     */
    final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_ap);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Without extras all three fields stay null, so the check below ends the activity.
        if (getIntent().getExtras() != null) {
            fenrofenBleDevice = (FenrofenBleDevice) getIntent().getExtras().getSerializable("choose_ble_dev_info");
            apName = getIntent().getExtras().getString("WIFINAME", "");
            apPass = getIntent().getExtras().getString("WIFIPWD", "");
            token = getIntent().getExtras().getString("token", "");
        }

        // Finishing here skips all Wi-Fi setup and receiver registration, so onDestroy finds
        // wifiReceiver null and does not unregister it.
        if (null == fenrofenBleDevice || apName == null || apPass == null) {
            finish();
            return;
        }

        // Wi-Fi is switched on and both the helper's listener and this activity's receiver are
        // registered before the first check, which reads the connection through this helper's
        // manager.
        wifiHelper = new WifiConnectHelper(this);
        wifiHelper.openWifi();
        wifiManager = wifiHelper.getWifiManager();
        wifiHelper.registerWifiChange();
        registerWiFiChangeReceiver();
        requestGPSInfo();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("添加狩猎相机");
        findViewById(R.id.layout_next).setOnClickListener(v -> {
            WifiInfo wifiInfo = wifiHelper.getWifiManager().getConnectionInfo();
            // On OPPO and Vivo phones, a BSSID that is an empty but non-null string stops the
            // check: a dialog with the alert_push_location text sends the user to this app's
            // settings page instead of comparing names.
            if (((wifiInfo.getBSSID() != null) && wifiInfo.getBSSID().length() == 0) && (RomUtil.isOppo() || RomUtil.isVivo())) {
                CommonUtils.showDialog(this, getString(R.string.alert_push_location),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startAppSettings();
                            }
                        }, false);
                return;
            }
            // The SSID is reported wrapped in quotes
            String tmpWifiName = wifiManager.getConnectionInfo().getSSID();
            // For example, a reported "\"CAM_01\"" becomes CAM_01, which must equal apName
            // exactly, case included, for the flow to continue.
            String wifiName = tmpWifiName.substring(1, tmpWifiName.length() - 1);
            Logger.i("hhmble", wifiName);
            Logger.i("hhmble", apName);
            if (apName.equals(wifiName)) {
                CameraInfo camera = new CameraInfo();
                Bundle bundle = new Bundle();
                camera.setWifiName(apName);
                // The hunt screen receives these fixed vtk and device type values, with the BLE
                // device's SN used as both device ID and serial number; routed is set after
                // routing so onRestart does not open that screen again.
                camera.setVtk(3);
                camera.setDevTypeID(16);
                camera.setDeviceID(fenrofenBleDevice.getSn());
                camera.setSnNum(fenrofenBleDevice.getSn());
                camera.setDeviceName(fenrofenBleDevice.getName());
                camera.setMac(fenrofenBleDevice.getMac());
                camera.setRelayLicenseID(token);
                bundle.putSerializable("cameraInfo",camera);
                ARouterUtil.goActivity("/app/device/hunt/activity",bundle);
                routed = true;
                Logger.i("PrtpCameraPlayer", "预览喽 CameraInfo:" + GsonUtil.toJson(camera));
            } else {
                // Any non-matching network sends the user to the Wi-Fi list to pick the camera's
                // access point; coming back triggers the recheck in onRestart.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from Wi-Fi or location settings re-runs the check. If the access point has
        // been joined by then, the flow continues without another tap. Coming back from the hunt
        // device screen it does not, so the user can leave.
        if (!routed) getWifiInfo();

    }

    public void registerWiFiChangeReceiver() {
        wifiReceiver = new WifiReceiver(new WifiReceiver.WifiChangeListener() {
            @Override
            public void changeWifi(WifiInfo wifiInfo) {
            }

            @Override
            public void connectTraffic() {

            }

            @Override
            public void disPwd() {

            }

            @Override
            public void disConnected() {

            }
        });
        // Registered with this activity, so it has to be unregistered in onDestroy.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);
    }


    private void requestGPSInfo() {
        // Location services are only asked for when coarse location permission is already held;
        // otherwise, and when services are on, the network check runs at once.
        if (PermissionUtil.with(this).has(LOCATION)) {
            if (!isLocationEnabled()) {
                showGPSDialog();
            } else {
                getWifiInfo();
            }
        } else {
            getWifiInfo();
        }
    }

    public boolean isWifiConnected(){
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the per-type network query for Wi-Fi; getWifiInfo does nothing unless this reports
        // a connected Wi-Fi network.
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Unlike the settings helper in the network-mode screen, this one does not finish, so
     * returning from settings goes through onRestart.
     */
    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    public void getWifiInfo() {
        // Same matching as the next button, but silent: when the names differ nothing happens, so
        // automatic checks never open Wi-Fi settings on their own.
        if (isWifiConnected()){
            WifiInfo wifiInfo = wifiHelper.getWifiManager().getConnectionInfo();
            if (((wifiInfo.getBSSID() != null) && wifiInfo.getBSSID().length() == 0) && (RomUtil.isOppo() || RomUtil.isVivo())) {
                CommonUtils.showDialog(this, getString(R.string.alert_push_location),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startAppSettings();
                            }
                        }, false);
                return;
            }
            String tmpWifiName = wifiManager.getConnectionInfo().getSSID();
            String wifiName = tmpWifiName.substring(1, tmpWifiName.length() - 1);
            Logger.i("hhmble", wifiName);
            Logger.i("hhmble", apName);
            if (apName.equals(wifiName)) {
                CameraInfo camera = new CameraInfo();
                Bundle bundle = new Bundle();
                camera.setWifiName(apName);
                camera.setVtk(3);
                camera.setDevTypeID(16);
                camera.setDeviceID(fenrofenBleDevice.getSn());
                camera.setSnNum(fenrofenBleDevice.getSn());
                camera.setDeviceName(fenrofenBleDevice.getName());
                camera.setMac(fenrofenBleDevice.getMac());
                camera.setRelayLicenseID(token);
                bundle.putSerializable("cameraInfo",camera);
                ARouterUtil.goActivity("/app/device/hunt/activity",bundle);
                routed = true;
                Logger.i("PrtpCameraPlayer", "预览喽 CameraInfo:" + GsonUtil.toJson(camera));
            }
        }
    }

    public void showGPSDialog() {
        // The dialog is built once and reused, so later calls only show it again.
        if (gpsDialog == null) {
            gpsDialog = CommonUtils.showDlg(this, getString(R.string.alert_tips), getString(R.string.device_location_warning),
                    getString(R.string.com_ok), gpsPositiveListener, getString(R.string.com_cancel), gpsNegativeListener, false);
        }
        gpsDialog.show();
    }

    DialogInterface.OnClickListener gpsPositiveListener = (dialog, which) -> {
        dialog.dismiss();
        // Request code 32 goes with the location settings screen; leaving for it stops this
        // activity, so coming back runs the recheck in onRestart.
        startActivityForResult(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS), 32);
    };
    /**
     * Cancelling only closes the dialog; the user can still tap next to run the check by hand.
     */
    DialogInterface.OnClickListener gpsNegativeListener = (dialog, which) -> dialog.dismiss();

    public boolean isLocationEnabled() {
        // From KitKat (API 19) on, the single LOCATION_MODE setting decides: any mode but off
        // counts as enabled, and a missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                    return false;
                } else {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                Logger.e(getClass().getName(), e.getMessage());
                return false;
            }
        } else {
            // Before KitKat, location counts as on when the allowed-providers list is non-empty,
            // for example "gps,network".
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in initData, where no receiver was ever
        // registered.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }
}
