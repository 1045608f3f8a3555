/*
 * Follows the access-point step of adding a hunting camera. The screen receives the camera's Wi-Fi
 * name, password, token and scanned device as extras and compares the name with the network the
 * phone reports. On the camera's network it routes, through the application, to the live view with
 * a CameraInfo built from those extras and stores the camera in the hunting list kept in MMKV. On
 * any other network Next opens the system Wi-Fi settings instead. A second pass checks that adding
 * the same camera again still leaves one list entry.
 */
package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.dormelin.weeye.view.activity.device.HuntingPlayActivity;
import com.elvifen.module_add_device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuntApActivityTest {

    /** The extras the Bluetooth search hands on once the camera opened its access point. */
    private static Intent accessPoint() {
        // WIFINAME must equal the SSID given to phoneOnWifi for the camera-network path; the
        // device extra supplies the name, MAC and serial later found in CameraInfo, and the token
        // becomes its relay licence id.
        return new Intent().putExtra("WIFINAME", "HC-CAMERA").putExtra("WIFIPWD", "12345678")
                .putExtra("token", "ble-token").putExtra("choose_ble_dev_info", HuntRun.HUNTING_CAMERA);
    }

    private static void phoneOnWifi(String ssid) {
        // Wi-Fi is marked connected in the connectivity manager and the SSID is set in the Wi-Fi
        // manager, so both services report the same network.
        ConnectivityManager connectivity = (ConnectivityManager) HuntRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) HuntRun.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static List<CameraInfo> huntingList() throws Exception {
        // The list is read back from MMKV under "10001" plus the hunting suffix and parsed, so its
        // size counts the cameras stored under that key.
        return JsonUtil.getHuntCameraINfo(new BaseJSONArray(MMKVUtil.getData("10001" + MMKVUtil.MMKV_HUNTING)));
    }

    /** The live view the route opened, started from its Intent (with the camera controller the
     * home list made at the app's start); it is left again. */
    private static CameraInfo openedLiveView() {
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        Intent live = HuntRun.routed(HuntingPlayActivity.class);
        // The live view is built from the routed Intent so it runs as it would in the app.
        ActivityController<HuntingPlayActivity> screen = Robolectric.buildActivity(HuntingPlayActivity.class, live).setup();
        HuntRun.idle();
        // Pausing, stopping and destroying the screen runs its teardown before a later call builds
        // another one.
        screen.pause().stop().destroy();
        return (CameraInfo) live.getSerializableExtra("cameraInfo");
    }

    @Test
    public void onTheCameraWifiTheLiveViewOpensAndTheCameraJoinsTheHuntingListOnce() throws Exception {
        // The SSID equals the WIFINAME extra, so setup alone must route to the live view, with no
        // tap on Next.
        phoneOnWifi("HC-CAMERA");
        ActivityController<HuntApActivity> ap = Robolectric.buildActivity(HuntApActivity.class,
                accessPoint().setClass(HuntRun.app(), HuntApActivity.class)).setup();
        CameraInfo camera = openedLiveView();
        assertEquals("HC-CAMERA", camera.getWifiName());
        assertEquals(3, camera.getVtk());
        assertEquals(16, camera.getDevTypeID());
        // Device id and serial both come from the scanned device's serial HC000001.
        assertEquals("HC000001", camera.getDeviceID());
        assertEquals("HC000001", camera.getSnNum());
        assertEquals("Hunting Camera", camera.getDeviceName());
        assertEquals("AA:BB:CC:DD:EE:FF", camera.getMac());
        assertEquals("ble-token", camera.getRelayLicenseID());
        assertEquals(1, huntingList().size());

        // back from the live view: the screen stays until Next is tapped again
        ap.pause().stop().restart().resume();
        // openedLiveView already took the first routed Intent, so null here means the resume
        // routed nothing new.
        assertNull(shadowOf(HuntRun.app()).getNextStartedActivity());
        ap.get().findViewById(R.id.layout_next).performClick();
        openedLiveView();
        List<CameraInfo> cameras = huntingList();
        // Adding the same device a second time leaves one entry, so a camera already in the list
        // is kept once rather than appended.
        assertEquals(1, cameras.size());
        assertEquals("HC000001", cameras.get(0).getDeviceID());
    }

    @Test
    public void onAnotherWifiNextOpensTheWifiSettings() {
        // An SSID other than WIFINAME keeps the screen idle on start, and only the tap on Next
        // sends the user to the Wi-Fi settings.
        phoneOnWifi("HomeWifi");
        HuntApActivity ap = HuntRun.start(HuntApActivity.class, accessPoint());
        assertNull(shadowOf(HuntRun.app()).getNextStartedActivity());
        ap.findViewById(R.id.layout_next).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(ap).getNextStartedActivity().getAction());
    }
}
