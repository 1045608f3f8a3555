/*
 * Robolectric tests of the reset-device step of the add flow. Each test opens the screen with a
 * device type ID and a set-up way in the "deviceTypeID" and "DistributionType" extras, taps its
 * views and checks which screen or system request comes next. Bluetooth permissions are granted
 * before every test, so only the adapter's enabled state, set with bluetoothOn, changes between
 * tests. The shared tap helper from SearchDeviceActivityTest clicks a view and then drains the
 * main looper, so a tap's posted work has run before the asserts.
 */
package com.elvifen.module_add_device.view;

import static com.elvifen.module_add_device.view.SearchDeviceActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.common.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ResetDevHuntActivityTest {

    /**
     * Robolectric's application for the current test; the intents, system services and permission
     * grants below all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantBluetooth() {
        // The application holds both Bluetooth permissions before each test starts its screen, so
        // the adapter's enabled state is the only Bluetooth condition that differs between tests.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * setup() drives the activity through create, start and resume, so anything the screen does on
     * opening, such as asking for Bluetooth, has already happened when this returns.
     */
    private ResetDevHuntActivity start(int deviceTypeID, int distributionType) {
        Intent intent = new Intent(app, ResetDevHuntActivity.class)
                .putExtra("deviceTypeID", deviceTypeID).putExtra("DistributionType", distributionType);
        return Robolectric.buildActivity(ResetDevHuntActivity.class, intent).setup().get();
    }

    /**
     * Turns on the shadow adapter of the system BluetoothManager. The first test calls it after
     * start so the screen sees Bluetooth off when it opens; the other tests call it before start.
     */
    private void bluetoothOn() {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void huntingCameraAsksForBluetoothThenHelpOpensTheHotspotConnection() {
        // Type 16 with way 6 while Bluetooth is off: the title reads the hunting-camera text, and
        // the enable-Bluetooth request is sent on opening and again when next is tapped.
        ResetDevHuntActivity screen = start(16, 6);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals("添加狩猎相机", screen.getTitle().toString());
        assertEquals(View.GONE, screen.cb_confirm.getVisibility());
        tap(screen.tv_next);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());

        // With the adapter now on, help opens the hotspot-connection screen nested in
        // AddCamera4GHelpActivity instead of another Bluetooth request.
        bluetoothOn();
        tap(screen.tv_help);
        assertEquals("com.elvifen.module_add_device.view.AddCamera4GHelpActivity$HuntConnectActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraGoesToTheRouterWifiUntilThePhoneIsOnWifiThenToWifiSetUp() {
        bluetoothOn();
        // Type 2 with way 1, and the phone not on Wi-Fi: after confirming the reset, next opens
        // RouterWiFiActivity for a result with request code 60.
        ResetDevHuntActivity screen = start(2, 1);
        tap(screen.cb_confirm);
        tap(screen.tv_next);
        ShadowActivity.IntentForResult router = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RouterWiFiActivity.class.getName(), router.intent.getComponent().getClassName());
        assertEquals(60, router.requestCode);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Makes a connected Wi-Fi network the active one and then broadcasts the connectivity
        // change. Idling the looper delivers that broadcast before next is tapped again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen.tv_next);
        ShadowActivity.IntentForResult wifi = shadowOf(screen).getNextStartedActivityForResult();
        // Now on Wi-Fi, next goes to SmartWiFiActivity and passes on device type 2.
        assertEquals("com.elvifen.module_add_device.view.SmartWiFiActivity", wifi.intent.getComponent().getClassName());
        assertEquals(2, wifi.intent.getIntExtra("deviceTypeID", 0));

        // When the Wi-Fi set-up returns RESULT_OK, this screen also finishes with RESULT_OK.
        shadowOf(screen).receiveResult(wifi.intent, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void nextStepFollowsTheDeviceTypeAndSetUpWay() {
        bluetoothOn();
        // Each pair is {deviceTypeID, DistributionType} and matches the class name at the same
        // index in next; for example {13, 2} must lead to ConfigWifiActivity.
        int[][] types = {{9, 1}, {2, 5}, {13, 2}, {12, 6}};
        String[] next = {"com.elvifen.module_add_device.view.chime.ChimeScanCodeActivity",
                ConnectDeviceActivity.class.getName(), ConfigWifiActivity.class.getName(),
                BleSearchDeviceActivity.class.getName()};
        for (int i = 0; i < types.length; i++) {
            // A fresh screen for each pair, so each screen's started-activity queue holds only
            // what its own tap started.
            ResetDevHuntActivity screen = start(types[i][0], types[i][1]);
            tap(screen.tv_next);
            assertEquals(next[i], shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void voiceIconTurnsTheGuideVoiceOnAndOff() {
        bluetoothOn();
        ResetDevHuntActivity screen = start(2, 1);
        ImageView icon = screen.iv_play_sound;
        // The icon starts with the off image; each tap flips both the Preference play flag and the
        // image, and the second tap turns the flag off again.
        assertEquals(R.mipmap.sound_img_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(icon);
        assertTrue(Preference.getPreference().isPlay());
        assertEquals(R.mipmap.sound_img_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(icon);
        assertFalse(Preference.getPreference().isPlay());
    }
}
