package com.dormelin.weeye.view.adapter;

import android.content.Context;

import com.dormelin.weeye.R;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.utils.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * What the home list's two adapters share: NVR channels as cards of their own, the parameters of a
 * card's device and the status it shows.
 */
public class HomeUtil {

    private static final int TYPE_NVR = 11;
    private static final int TYPE_HUNTING = 16;

    /**
     * Puts in place of each NVR of the list one entry per channel (nvrChannelId 1 to channelNum), so
     * that each channel gets its own card; entries already a channel are left as they are.
     */
    public static void dealNvrChannel(List<CameraInfo> list, Context context) {
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            CameraInfo nvr = list.get(i);
            if (nvr.getDevTypeID() == TYPE_NVR && nvr.getNvrChannelId() == 0 && nvr.getChannelNum() > 0) {
                list.remove(i);
                for (int channel = nvr.getChannelNum(); channel >= 1; channel--) {
                    CameraInfo entry = GsonUtil.fromJson(GsonUtil.toJson(nvr), CameraInfo.class);
                    entry.setNvrChannelId(channel);
                    list.add(i, entry);
                }
            }
        }
    }

    /**
     * The parameters of the device, or null when it reports none.
     */
    static DeviceParams getDeviceParams(List<DeviceParams> paramsList, CameraInfo cameraInfo) {
        for (DeviceParams params : paramsList) {
            if (cameraInfo.getDeviceID().equals(params.getDeviceID())) {
                return params;
            }
        }
        return null;
    }

    /**
     * The card's name: an NVR channel adds "-CH" and its number.
     */
    static String getName(CameraInfo cameraInfo) {
        return cameraInfo.getNvrChannelId() > 0 ? cameraInfo.getDeviceName() + "-CH" + cameraInfo.getNvrChannelId()
                : cameraInfo.getDeviceName();
    }

    /**
     * A hunting camera is reached over its own Wi-Fi; a camera switched off says so; other devices
     * show the cloud's status ("1" online, "2" asleep, else offline), none before it is known.
     */
    static String getStatus(Context context, CameraInfo cameraInfo, DeviceParams params, Map<String, String> status) {
        if (cameraInfo.getDevTypeID() == TYPE_HUNTING) {
            return context.getString(R.string.home_status_hunting);
        }
        if (params != null && params.getSleepMode() == 1) {
            return context.getString(R.string.home_status_camera_off);
        }
        String online = status.get(cameraInfo.getDeviceID());
        if (online == null) {
            return "";
        }
        switch (online) {
            case "1":
                return context.getString(R.string.home_status_online);
            case "2":
                return context.getString(R.string.home_status_asleep);
            default:
                return context.getString(R.string.home_status_offline);
        }
    }
}
