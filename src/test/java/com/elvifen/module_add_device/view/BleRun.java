/*
 * Sets up the simulated phone for the Bluetooth screens through Robolectric shadows: grants, the
 * Bluetooth adapter state and the Wi-Fi scan results. It also holds the helpers the tests share:
 * starting a screen and draining its looper, finding a drawn device by name, reading a text view,
 * and moving the main looper clock forward. Each networks() call replaces all the scan results, so
 * a test can change which networks are in reach between steps.
 */
package com.elvifen.module_add_device.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvifen.module_add_device.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone for the Bluetooth set-up screens: its Bluetooth, its grants and the Wi-Fi networks
 * around it (which the device next to it sees too).
 */
final class BleRun {

    private BleRun() {
    }

    /** Bluetooth on, its permissions granted, and these networks "name", "caps" pairs in reach. */
    static void phone(String... networks) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        networks(networks);
    }

    static void networks(String... networks) {
        List<ScanResult> results = new ArrayList<>();
        // Arguments come in name/capabilities pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last name. Each BSSID ends in the pair's index, so
        // the second pair (i = 2) gets "00:11:22:33:44:52". Every network gets the same signal
        // level and frequency.
        for (int i = 0; i < networks.length; i += 2) {
            results.add(ShadowScanResult.newInstance(networks[i], "00:11:22:33:44:5" + i, networks[i + 1], -50, 2437));
        }
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(results);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling for zero ms runs whatever the screen posted during setup before the caller looks
        // at it.
        idle(0);
        return activity;
    }

    /** The device drawn around the scan icon with that name. */
    static View device(Activity screen, String name) {
        ViewGroup parent = screen.findViewById(R.id.scanning_device_parent);
        // The search starts at the third child. With the four children one test asserts, only
        // indices 2 and 3 are compared by name.
        for (int i = 2; i < parent.getChildCount(); i++) {
            View item = parent.getChildAt(i);
            if (name.equals(text(item, R.id.tv_name))) {
                return item;
            }
        }
        // A missing name fails with an AssertionError that names the device, so a call alone works
        // as the check that the device was found.
        throw new AssertionError("no device " + name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs the tasks due by then.
        // Delays in the screens therefore pass in test time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
