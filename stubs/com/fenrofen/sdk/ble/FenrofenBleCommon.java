// Stand-in for the platform's device SDK: the phone's Bluetooth LE link to the devices in range,
// answered as those stand-in devices would.
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import standin.camera.ShadowPrtpCameraPlayer;

/**
 * Scans for the devices in Bluetooth range, connects to one by its MAC address and sends it
 * requests. In range: the stand-in Wi-Fi camera and the stand-in hunting camera, which opens its
 * own Wi-Fi access point when asked. Everything needs the phone's Bluetooth on (Android's
 * BluetoothAdapter). Answers reach the callbacks through the main looper, as the phone's Bluetooth
 * stack delivers them: at once, except scan reports, which come one device a second after the
 * scan starts, and the scan's end when its time is up. A new run of the app (a new Application)
 * starts with no scan and no link.
 */
public class FenrofenBleCommon {

    /** The devices in range, in the order a scan finds them. */
    static final List<FenrofenBleDevice> IN_RANGE = Arrays.asList(
            new FenrofenBleDevice("Wi-Fi Camera", "A4:C1:38:00:00:01", "FFWF000001"),
            new FenrofenBleDevice("Hunting Camera", "AA:BB:CC:DD:EE:FF", "HC000001"));
    /** The stand-in hunting camera: its access point is its Wi-Fi parameter (DP 223). */
    private static final String HUNTING_CAMERA_SN = "HC000001";
    private static final int DP_WIFI = 223;
    private static final int RSP_OK = 200;
    /** rsp of a device that has no access point to open. */
    private static final int RSP_NOT_SUPPORTED = 501;
    static final int ERROR_NOT_CONNECTED = -1;
    private static final int FIND_INTERVAL_MS = 1000;
    private static final int DEFAULT_SCAN_TIMEOUT_MS = 10 * 1000;

    private static Application application;

    /** How long a scan runs. */
    int scanTimeoutMs = DEFAULT_SCAN_TIMEOUT_MS;
    private FenrofenBleCallback stateCallback;
    /** The running scan, or null. */
    private Run scan;
    /** The link to a device, or null. */
    private Link link;

    public static void init(Application app) {
        application = app;
    }

    /**
     * true when the phone has Bluetooth and it is on.
     */
    public static boolean bleEnable() {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The callback of links started without one.
     */
    public void registerBlueStateCallback(FenrofenBleCallback callback) {
        stateCallback = callback;
    }

    public void unregisterBlueStateCallback(FenrofenBleCallback callback) {
        if (stateCallback == callback) {
            stateCallback = null;
        }
    }

    /**
     * onScanStarted, then scanning(device) for each device in range, a second apart, then
     * finish(found) when the scan's time is up. A scan does not start while the phone's Bluetooth
     * is off or another scan of this client runs.
     */
    public void scanDevice(DeviceScanCallback callback) {
        boolean start = bleEnable() && !isCurrent(scan);
        post(() -> callback.onScanStarted(start));
        if (!start) {
            return;
        }
        Run run = new Run();
        scan = run;
        Set<FenrofenBleDevice> found = new LinkedHashSet<>();
        for (int i = 0; i < IN_RANGE.size(); i++) {
            FenrofenBleDevice device = IN_RANGE.get(i);
            postDelayed(() -> {
                if (scan == run) {
                    found.add(device);
                    callback.scanning(device);
                }
            }, (i + 1) * FIND_INTERVAL_MS);
        }
        postDelayed(() -> {
            if (scan == run) {
                scan = null;
                callback.finish(found);
            }
        }, scanTimeoutMs);
    }

    /**
     * Ends the running scan; it reports nothing more.
     */
    public void stopScan() {
        scan = null;
    }

    /**
     * Ends this client's scan, then links to the device in range with that MAC address. callback
     * (the registered one when null) hears connect(), or failed() when the phone's Bluetooth is off
     * or no such device is in range.
     */
    public void startConnectByDevice(FenrofenBleDevice device, FenrofenBleCallback callback) {
        stopScan();
        post(() -> {
            FenrofenBleCallback listener = callback != null ? callback : stateCallback;
            FenrofenBleDevice inRange = null;
            for (FenrofenBleDevice each : IN_RANGE) {
                if (each.mac.equals(device.mac)) {
                    inRange = each;
                }
            }
            if (!bleEnable()) {
                listener.failed("Bluetooth is off");
            } else if (inRange == null) {
                listener.failed("No device " + device.mac + " in range");
            } else {
                link = new Link(inRange, callback);
                listener.connect();
            }
        });
    }

    /**
     * Ends the link; its callback hears disconnect().
     */
    public void stopConnect() {
        Link ended = linked();
        link = null;
        if (ended != null) {
            post(() -> {
                FenrofenBleCallback listener = ended.listener();
                if (listener != null) {
                    listener.disconnect();
                }
            });
        }
    }

    /**
     * The linked device opens its access point: the link's callback hears tokenCallback(token of
     * the link), then callback hears {"rsp":200,"s":ssid,"p":password}. A device without an access
     * point answers {"rsp":501}; without a link, onFail(-1).
     */
    public void getDeviceApWifiInfo(FenrofenBleRequestCallback callback) {
        post(() -> {
            Link current = linked();
            if (current == null) {
                callback.onFail(ERROR_NOT_CONNECTED, "No device connected");
                return;
            }
            JsonObject answer = new JsonObject();
            if (HUNTING_CAMERA_SN.equals(current.device.sn)) {
                JsonObject wifi = JsonParser.parseString((String) ShadowPrtpCameraPlayer.getDp(DP_WIFI)).getAsJsonObject();
                answer.addProperty("rsp", RSP_OK);
                answer.addProperty("s", wifi.get("ssid").getAsString());
                answer.addProperty("p", wifi.get("psk").getAsString());
                FenrofenBleCallback listener = current.listener();
                if (listener != null) {
                    listener.tokenCallback(current.token);
                }
            } else {
                answer.addProperty("rsp", RSP_NOT_SUPPORTED);
            }
            callback.onSuccess(answer.toString());
        });
    }

    /**
     * The device linked to in this run of the app, or null.
     */
    FenrofenBleDevice linkedDevice() {
        Link current = linked();
        return current == null ? null : current.device;
    }

    static Application application() {
        return application;
    }

    private Link linked() {
        return isCurrent(link) ? link : null;
    }

    private static boolean isCurrent(Run run) {
        return run != null && run.app == application;
    }

    static void post(Runnable answer) {
        postDelayed(answer, 0);
    }

    static void postDelayed(Runnable answer, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delayMs);
    }

    /**
     * Something this client started in one run of the app.
     */
    static class Run {
        final Application app = application;
    }

    private class Link extends Run {
        final FenrofenBleDevice device;
        /** null: the registered state callback. */
        final FenrofenBleCallback callback;
        final String token = UUID.randomUUID().toString().replace("-", "");

        Link(FenrofenBleDevice device, FenrofenBleCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        FenrofenBleCallback listener() {
            return callback != null ? callback : stateCallback;
        }
    }
}
