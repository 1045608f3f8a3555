// Stand-in for the platform's device SDK: its JSON readers.
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudPackageInfo;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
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

    /**
     * Sorts the plans into the eight lists: event recording (storageType 0) or all-day (any other),
     * then plans renewed each period (subscribe), else by period: month "M", quarter "S", year "Y".
     * Each list keeps the cloud's order; a plan of another period is left out.
     */
    public static void dealPackageInfo(CloudPackageInfo info) {
        for (ServicePackageBean plan : info.getAllPackageList()) {
            boolean event = plan.getStorageType() == 0;
            List<ServicePackageBean> list;
            if (plan.isSubscribe()) {
                list = event ? info.getEventSubscribeList() : info.getContinueSubscribeList();
            } else if ("M".equals(plan.getMealType())) {
                list = event ? info.getEventMonthList() : info.getContinueMonthList();
            } else if ("S".equals(plan.getMealType())) {
                list = event ? info.getEventQuarterList() : info.getContinueQuarterList();
            } else if ("Y".equals(plan.getMealType())) {
                list = event ? info.getEventYearList() : info.getContinueYearList();
            } else {
                continue;
            }
            list.add(plan);
        }
    }

    /**
     * Reads an order as the cloud sends it: {orderNum, payMoney, payUrl}.
     */
    public static OrderInfo getOrderInfo(BaseJSONObject json) {
        return new OrderInfo(json.optString("orderNum"), new BigDecimal(json.optString("payMoney", "0")),
                json.optString("payUrl"));
    }
}
