/*
 * Each test stores one hunting camera through HomeRun.huntingCamera, sets the phone's current
 * Wi-Fi name in start, launches MainActivity and taps a control on the camera's card. It then
 * checks what the tap left behind: the intent started, the token saved in MMKV, the latest toast,
 * or the latest dialog. The SSID "HC-CAMERA" is the same string huntingCamera stores as the
 * camera's Wi-Fi name, so those tests take the direct path, while "HomeWiFi" differs and leads to
 * the Bluetooth path. Binding state is shared with the app only through the MMKV entry under
 * TOKEN, which tests either preset before start or read after a tap.
 */
package com.dormelin.weeye.view.fragment;

import static com.dormelin.weeye.view.fragment.HomeRun.card;
import static com.dormelin.weeye.view.fragment.HomeRun.idle;
import static com.dormelin.weeye.view.fragment.HomeRun.next;
import static com.dormelin.weeye.view.fragment.HomeRun.tap;
import static com.dormelin.weeye.view.fragment.HomeRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.device.HuntingPlayActivity;
import com.dormelin.weeye.view.activity.user.ScreenShotsHuntActivity;
import com.fenrofen.base.common.Constant;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A hunting camera's card: on the camera's own Wi-Fi the app reaches the camera directly (live
 * view, or its media or settings after binding or logging in); elsewhere it asks the camera over
 * Bluetooth to open its Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeHuntingCameraTest {

    /**
     * MMKV key for the camera's binding token: the "10001" prefix that huntingCamera also uses for
     * the stored list, then the device ID, then the hunting-token suffix. An empty value means no
     * token is stored.
     */
    private static final String TOKEN = "10001HC000001" + MMKVUtil.MMKV_TOKEN_HUNTING;
    /**
     * Callbacks that do nothing, for calls made straight on a controller where only the change to
     * the camera's state matters.
     */
    private static final FenrofenDeviceListener IGNORED = new FenrofenDeviceListener() {
        @Override
        public void onSuccess(String s) {
        }

        @Override
        public void onFailed(String s) {
        }
    };

    /**
     * Set by start, so every test must call start before using card, tap or shadowOf(main).
     */
    private MainActivity main;

    /**
     * Runs before each test, so the stored device list already holds "Trail cam" when MainActivity
     * loads it.
     */
    @Before
    public void startWithAHuntingCamera() {
        HomeRun.huntingCamera();
    }

    @Test
    public void onItsWifiTheLiveViewIsRoutedAndPlaysANeverBoundCamera() {
        start("HC-CAMERA");
        tap(card(main, "Trail cam"), R.id.iv_snapshot);
        // Read from the application's record of started activities, then checked to be the live
        // view and to carry the camera's CameraInfo.
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuntingPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("HC000001", ((CameraInfo) live.getSerializableExtra("cameraInfo")).getDeviceID());
        // Building the activity from the captured intent runs it with the same extras; idle lets
        // its posted work finish before the visibility is read.
        HuntingPlayActivity shown = Robolectric.buildActivity(HuntingPlayActivity.class, live).setup().get();
        idle();
        assertEquals(View.GONE, shown.findViewById(R.id.btn_refresh).getVisibility());
        // No token was stored before start, so a non-empty value after the tap shows that a
        // binding ran on the way to the live view.
        assertFalse("a never-bound camera is bound first", MMKVUtil.getData(TOKEN).isEmpty());
    }

    @Test
    public void onItsWifiTheCameraIsBoundThenLoggedInWithItsTokenForMediaAndSettings() {
        start("HC-CAMERA");
        // Playback is tapped first; the settings tap below comes after that binding has stored a
        // token.
        tap(card(main, "Trail cam"), R.id.tv_playback);
        Intent media = next(main, ScreenShotsHuntActivity.class);
        assertEquals("HC000001", media.getStringExtra("deviceID"));
        assertEquals("yes", media.getStringExtra("needDefault"));
        assertFalse(MMKVUtil.getData(TOKEN).isEmpty());

        tap(card(main, "Trail cam"), R.id.tv_settings);
        // The settings screen gets a CameraInfo carrying the time zone and the Wi-Fi name along
        // with the ID; the Wi-Fi name equals the SSID given to start.
        CameraInfo settings = (CameraInfo) next(main, HuntCameraSettingActivity.class).getSerializableExtra("cameraInfo");
        assertEquals("GMT+08:00", settings.getTimeZone());
        assertEquals("HC-CAMERA", settings.getWifiName());
        assertEquals("HC000001", settings.getDeviceID());
    }

    @Test
    public void aStoredTokenLogsInWithoutBindingAndARefusedLoginSaysSo() {
        // A token stored before start makes the app log in rather than bind; this test expects the
        // camera to refuse this token.
        MMKVUtil.setData(TOKEN, "token-of-an-earlier-binding");
        start("HC-CAMERA");
        tap(card(main, "Trail cam"), R.id.tv_settings);
        assertEquals("The camera refused the login", ShadowToast.getTextOfLatestToast());
        // After a refused login no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCameraBoundToAnotherUserSaysTheBindingFailed() {
        // A second controller binds the camera to user "20002" before the app starts, so the app's
        // own bind is expected to fail.
        PrtpDeviceController other = new PrtpDeviceController();
        other.startConnect("{\"ip\":\"" + Constant.HUNT_CAMERA_IP + "\",\"port\":10000}", IGNORED);
        other.bindDevice("20002", "1111111111111111", IGNORED);
        start("HC-CAMERA");
        tap(card(main, "Trail cam"), R.id.tv_settings);
        // The toast joins the bind label and the fail suffix, so the expected text is built the
        // same way.
        assertEquals(main.getString(R.string.device_setting_geo_bind) + main.getString(R.string.toast_fail), ShadowToast.getTextOfLatestToast());
        // The latest dialog must already be dismissed once the failure is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCamerasAnswerAfterTheHomeScreenWentIsDropped() {
        start("HC-CAMERA");
        // The click is done without idle, so the queued tasks can be stepped by hand below.
        card(main, "Trail cam").findViewById(R.id.tv_settings).performClick();
        // The home fragment's handler, read by reflection; the loop runs one main-looper task at a
        // time only while messages with what 100 are pending, leaving later tasks queued.
        Handler chain = ReflectionHelpers.getField(HomeRun.home(main), "handler");
        while (chain.hasMessages(100)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // commitNow removes the fragment at once, so the tasks still queued run during idle after
        // the fragment is gone.
        main.getSupportFragmentManager().beginTransaction().remove(HomeRun.home(main)).commitNow();
        idle();
        // Nothing started means the answer that arrived after removal was ignored.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offItsWifiTheCameraIsAskedOverBluetoothToOpenItsWifi() {
        // Both Bluetooth permissions are granted and the adapter is enabled, so the tap skips the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        start("HomeWiFi");
        tap(card(main, "Trail cam"), R.id.iv_snapshot);
        assertEquals("请连接设备WIFI", ShadowToast.getTextOfLatestToast());
        // After the toast the app opens the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void refusedBluetoothPermissionsShowTheirDialog() {
        // No permissions are granted here, so the tap asks for them.
        start("HomeWiFi");
        tap(card(main, "Trail cam"), R.id.iv_snapshot);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Answers with one denial per requested permission; idle then lets the dialog show.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(main.getString(R.string.tip_no_ble_permission),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_message));
    }

    /** The app started with the phone on that Wi-Fi. */
    private void start(String ssid) {
        // setConnectionInfo makes WifiManager report this SSID; it is set before HomeRun.start so
        // the home screen reads it when it loads.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        main = HomeRun.start();
    }
}
