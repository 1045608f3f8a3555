// Stand-in for the platform's device SDK: the IoT hub's link, which reports the status of the devices that report to the cloud.
package com.fenrofen.sdk;

import android.os.Handler;
import android.os.Looper;

import com.fenrofen.sdk.bean.DeviceParams;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.cloud.CloudService;

/**
 * Listeners follow one device each; queryDeviceStatus asks the stand-in cloud for the status of
 * every device followed and each listener hears its own on the main thread.
 */
public class FenrofenIotController {

    public static final int STATE_ONLINE = 1;
    public static final int STATE_OFFLINE = 2;

    private static final FenrofenIotController INSTANCE = new FenrofenIotController();

    private final Map<DeviceStatusListener, String> listeners = new LinkedHashMap<>();

    public interface DeviceStatusListener {

        /**
         * onlineState STATE_ONLINE (an asleep device counts: it is woken on demand) or
         * STATE_OFFLINE; params as the device reported them, null if it reports none.
         */
        void onDeviceStatus(int onlineState, DeviceParams params);
    }

    public static FenrofenIotController getInstance() {
        return INSTANCE;
    }

    public void addDeviceStatusListener(String deviceID, DeviceStatusListener listener) {
        listeners.put(listener, deviceID);
    }

    public void removeDeviceStatusListener(DeviceStatusListener listener) {
        listeners.remove(listener);
    }

    public void queryDeviceStatus() {
        new Handler(Looper.getMainLooper()).post(() -> {
            CloudService cloud = CloudService.get();
            for (Map.Entry<DeviceStatusListener, String> followed : new LinkedHashMap<>(listeners).entrySet()) {
                String deviceID = followed.getValue();
                followed.getKey().onDeviceStatus(cloud.isDeviceReachable(deviceID) ? STATE_ONLINE : STATE_OFFLINE,
                        cloud.getDeviceParams(deviceID));
            }
        });
    }
}
