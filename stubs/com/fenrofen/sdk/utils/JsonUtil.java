// Stand-in for the platform's device SDK: its JSON readers.
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.json.BaseJSONArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Reads the camera's monitoring periods, [{"start_time":s,"stop_time":e},...] in seconds of
     * the day, in order; entries that are not objects are skipped.
     */
    public static ArrayList<SleepTimeInfo> getHuntMonitor(BaseJSONArray array) {
        ArrayList<SleepTimeInfo> periods = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject period = array.optJSONObject(i);
            if (period != null) {
                periods.add(new SleepTimeInfo(period.optString("start_time"), period.optString("stop_time")));
            }
        }
        return periods;
    }

    /**
     * Reads a camera as the cloud sends it, a JSON object whose keys are CameraInfo's field names.
     */
    public static CameraInfo getCameraInfo(String json) {
        return GsonUtil.fromJson(json, CameraInfo.class);
    }

    /**
     * Reads the hunting cameras kept on the phone, a JSON array of CameraInfo objects.
     */
    public static List<CameraInfo> getHuntCameraINfo(BaseJSONArray array) throws JSONException {
        List<CameraInfo> cameras = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            cameras.add(getCameraInfo(array.getJSONObject(i).toString()));
        }
        return cameras;
    }

    /**
     * Writes into target what the camera's capability reply (JSON of a CameraInfo) tells: its time
     * zone and whether it records sound.
     */
    public static void getCameraCapabilityPrtp(CameraInfo target, String json) {
        CameraInfo capability = getCameraInfo(json);
        target.setTimeZone(capability.getTimeZone());
        target.setRae(capability.getRae());
    }
}
