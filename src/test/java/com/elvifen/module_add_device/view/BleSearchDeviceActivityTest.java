/*
 * Drives the two-screen Bluetooth set-up on BleRun's simulated phone: the device search screen,
 * then the Wi-Fi list screen it opens for a result. It also covers the permission, Bluetooth-off
 * and session-timeout paths. search() opens the search screen with device type 2. wifiOf() taps a
 * found device and starts the Wi-Fi screen from the intent the search screen queued. pick() taps a
 * row, types the password into the edit dialog and returns what the confirmation queued. The times
 * passed to BleRun.idle add up to the delays the screens are checked against, so changing one wait
 * shifts the checks that follow it.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.common.Preference;
import com.fenrofen.base.view.widget.CustomEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Bluetooth set-up: find the device (BleSearchDeviceActivity), then the Wi-Fi it joins
 * (BleScanWifiActivity), over the one Bluetooth session DeviceBleHelper keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSearchDeviceActivityTest {

    private static final String SECURED = "[WPA2-PSK-CCMP][ESS]";

    /** Started by its own Intent with the extras of the flow. */
    private static BleSearchDeviceActivity search() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleSearchDeviceActivity.class)
                .putExtra("deviceTypeID", 2);
        return BleRun.start(BleSearchDeviceActivity.class, intent);
    }

    /** Taps the device once the scan found it: its Wi-Fi screen, the networks it sees listed. */
    private static BleScanWifiActivity wifiOf(BleSearchDeviceActivity search, String device) {
        BleRun.idle(2000);
        BleRun.device(search, device).performClick();
        BleRun.idle(0);
        // Robolectric only records a started activity and does not launch it, so the queued intent
        // is replayed into a fresh Wi-Fi screen.
        BleScanWifiActivity wifi = BleRun.start(BleScanWifiActivity.class,
                shadowOf(search).getNextStartedActivityForResult().intent);
        // 1.5 s lets the Wi-Fi screen show its list. The session-timeout test counts this wait
        // toward its total.
        BleRun.idle(1500);
        return wifi;
    }

    /** Picks the network in that row with that password: the screen the pick opens. */
    private static ShadowActivity.IntentForResult pick(BleScanWifiActivity wifi, int row, String password) {
        ((RecyclerView) wifi.findViewById(R.id.recycler_wifi)).getChildAt(row).performClick();
        CustomEditDialog dialog = (CustomEditDialog) ShadowDialog.getLatestDialog();
        dialog.setMessage(password);
        dialog.findViewById(com.fenrofen.base.R.id.tv_dialog_ok).performClick();
        return shadowOf(wifi).getNextStartedActivityForResult();
    }

    @Test
    public void theDevicesFoundAreDrawnAroundTheScanAndATappedOneTakesTheWifiPicked() throws Exception {
        BleRun.phone("HomeWiFi", SECURED);
        BleSearchDeviceActivity search = search();
        BleRun.idle(2000);
        // Four children means two drawn devices, placed after the two leading children that
        // BleRun.device skips.
        assertEquals(4, ((ViewGroup) search.findViewById(R.id.scanning_device_parent)).getChildCount());
        View camera = BleRun.device(search, "Wi-Fi Camera");
        // The camera is placed on a circle around the scan icon by ConstraintLayout's circle
        // constraint.
        assertEquals(R.id.iv_scan, ((ConstraintLayout.LayoutParams) camera.getLayoutParams()).circleConstraint);
        BleRun.device(search, "Hunting Camera");
        ImageView image = camera.findViewById(R.id.iv_pic);
        // The picture is loaded off the main looper, so the test waits in real time until a bitmap
        // drawable appears. It sleeps up to 50 × 100 ms = 5 s and drains the looper after each
        // sleep.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
            BleRun.idle(0);
        }
        assertTrue("the cloud's image", image.getDrawable() instanceof BitmapDrawable);

        BleScanWifiActivity wifi = wifiOf(search, "Wi-Fi Camera");
        // After the device is tapped, the preferences are expected to hold a 32-character token.
        assertEquals(32, Preference.getPreference().getToken().length());
        RecyclerView list = wifi.findViewById(R.id.recycler_wifi);
        assertEquals("HomeWiFi", BleRun.text(list.getChildAt(0), R.id.tv_name));
        // The new results put "Office" first. The private mListener field of SwipeRefreshLayout is
        // read by reflection and called directly, rather than through a swipe gesture.
        BleRun.networks("Office", SECURED, "HomeWiFi", SECURED);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                wifi.findViewById(R.id.swipe_refresh_layout), "mListener").onRefresh();
        BleRun.idle(1000);
        assertEquals("Office", BleRun.text(list.getChildAt(0), R.id.tv_name));
        BleRun.networks("Garden", SECURED);
        // The restart button rescans as well. With only "Garden" in reach the list shrinks to one
        // row, and pick() then chooses that row.
        wifi.findViewById(R.id.btn_restart_scan_wifi).performClick();
        BleRun.idle(1000);
        assertEquals(1, list.getChildCount());

        ShadowActivity.IntentForResult next = pick(wifi, 0, "secret123");
        assertEquals(SmartWiFiActivity.class.getName(), next.intent.getComponent().getClassName());
        // The next screen is opened with request code 0. Its extras are the device type from
        // search(), the picked name and the typed password.
        assertEquals(0, next.requestCode);
        Bundle extras = next.intent.getExtras();
        assertEquals(2, extras.getInt("deviceTypeID"));
        assertEquals("Garden", extras.getString("wifi_name"));
        assertEquals("secret123", extras.getString("wifi_pwd"));
    }

    @Test
    public void anOpenNetworkIsPickedWithoutAPassword() {
        // These capabilities carry no security flag, so the network counts as open and the empty
        // password is passed on unchanged.
        BleRun.phone("Cafe", "[ESS]");
        BleScanWifiActivity wifi = wifiOf(search(), "Hunting Camera");
        ShadowActivity.IntentForResult next = pick(wifi, 0, "");
        assertEquals("Cafe", next.intent.getStringExtra("wifi_name"));
        assertEquals("", next.intent.getStringExtra("wifi_pwd"));
    }

    @Test
    public void afterAFailedWifiScanTheRestartButtonScansAgain() {
        // Started with neither the search screen's intent nor a phone set up, the Wi-Fi screen
        // shows the retry-connect tip within half a second.
        BleScanWifiActivity wifi = BleRun.start(BleScanWifiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BleScanWifiActivity.class));
        BleRun.idle(500);
        assertEquals(wifi.getString(R.string.device_bt_error_retry_connect),
                BleRun.text(wifi.getWindow().getDecorView(), R.id.tv_empty_view_tip));
        wifi.findViewById(R.id.btn_restart_scan_wifi).performClick();
        // The refresh spinner is on right after the click, before any looper time passes.
        assertTrue(((SwipeRefreshLayout) wifi.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void aDeclinedBluetoothPromptIsNotAskedAgainOnEachReturn() {
        BleRun.phone();
        ActivityController<BleSearchDeviceActivity> search = Robolectric.buildActivity(BleSearchDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BleSearchDeviceActivity.class)).setup();
        // 130 s of looper time pass first. This is the span after which the last test finds the
        // shared session stopped, and only then is Bluetooth switched off.
        BleRun.idle(130_000);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        search.pause().resume();
        // The first resume with Bluetooth off asks to enable it. The second resume starts nothing,
        // so a declined prompt is not repeated.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(search.get()).getNextStartedActivity().getAction());
        search.pause().resume();
        assertNull(shadowOf(search.get()).getNextStartedActivity());
    }

    @Test
    public void bluetoothPermissionsAreAskedForAndARefusalSaysWhy() {
        BleSearchDeviceActivity search = search();
        ShadowActivity.PermissionsRequest asked = shadowOf(search).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                asked.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With both permissions denied, the screen is expected to show a dialog explaining that
        // Bluetooth permission is missing.
        search.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals(search.getString(R.string.tip_no_ble_permission), ScanRun.dialogMessage());
    }

    @Test
    public void bluetoothOffIsPromptedAndTheScanStartsOnceItIsOn() {
        BleRun.phone();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BleSearchDeviceActivity search = search();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(search).getNextStartedActivity().getAction());
        assertEquals(search.getString(R.string.rescan_bt), BleRun.text(search.getWindow().getDecorView(), R.id.tip));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The STATE_ON broadcast is what the search screen reacts to here. A second later the tip
        // reads as searching and the camera is drawn.
        search.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        BleRun.idle(1000);
        assertEquals(search.getString(R.string.searching_near_devices), BleRun.text(search.getWindow().getDecorView(), R.id.tip));
        BleRun.device(search, "Wi-Fi Camera");
    }

    @Test
    public void beforeAndroid12BluetoothAndLocationAreAskedFor() {
        // SDK_INT is forced to Android 11 for this test. The finally block restores it so that
        // later tests in the same JVM see the newer version again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION},
                    shadowOf(search()).getLastRequestedPermission().requestedPermissions);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void theSharedBluetoothSessionStops130SecondsAfterItsLastUse() {
        BleRun.phone("HomeWiFi", SECURED);
        // Last use: the Wi-Fi screen's start, 1.5 s before it shows its list, 2 s after the search's.
        BleScanWifiActivity wifi = wifiOf(search(), "Wi-Fi Camera");
        // Since the last use, 1.5 s passed inside wifiOf() and 127.5 s pass here, 129 s in all, so
        // the stop toast has not appeared yet. One more second makes 130 s, and the toast appears.
        BleRun.idle(127_500);
        assertNotEquals("设备蓝牙断开连接", ShadowToast.getTextOfLatestToast());
        BleRun.idle(1000);
        assertEquals("设备蓝牙断开连接", ShadowToast.getTextOfLatestToast());
        // Once the session has stopped, a rescan shows the retry-connect tip instead of a list.
        wifi.findViewById(R.id.btn_restart_scan_wifi).performClick();
        BleRun.idle(0);
        assertEquals(wifi.getString(R.string.device_bt_error_retry_connect),
                BleRun.text(wifi.getWindow().getDecorView(), R.id.tv_empty_view_tip));
    }
}
