package com.dormelin.weeye.view.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenrofen.base.entity.app_bean.BaseData;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A camera's settings: the camera ("cameraInfo") and the parameters last known of it
 * ("deviceParams") from the screen's extras, and the writes of those parameters to the camera.
 */
public class SetViewModel extends ViewModel {

    private final MutableLiveData<BaseData> setDeploumentTimeData = new MutableLiveData<>();
    private FenrofenDeviceController deviceController;
    private DeviceParams deviceParams;

    public void initData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        deviceController = new FenrofenDeviceController((CameraInfo) bundle.getSerializable("cameraInfo"));
        deviceParams = (DeviceParams) bundle.getSerializable("deviceParams");
    }

    public DeviceParams getCacheDeviceParams() {
        return deviceParams;
    }

    /**
     * The first window of an arming time [{"start_time":"HH:mm","stop_time":"HH:mm"}], null when
     * there is none.
     */
    public DeploymentBean getDeploymentBean(String deploymentTime) {
        if (TextUtils.isEmpty(deploymentTime)) {
            return null;
        }
        try {
            JSONObject window = new JSONArray(deploymentTime).optJSONObject(0);
            return window == null ? null
                    : new DeploymentBean(window.getString("start_time"), window.getString("stop_time"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes the arming time to the camera; setDeploumentTimeData tells whether the camera took
     * it, and once taken the parameters hold it.
     */
    public void setDeploymentTime(String deploymentTime) {
        deviceController.setSmartDetDeploymentTime(deploymentTime, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                if (deviceParams != null) {
                    deviceParams.setSmartDetDeploymentTime(deploymentTime);
                }
                setDeploumentTimeData.setValue(new BaseData(true));
            }

            @Override
            public void onFailed(int code, String msg) {
                setDeploumentTimeData.setValue(new BaseData(false));
            }
        });
    }

    public LiveData<BaseData> getSetDeploumentTimeData() {
        return setDeploumentTimeData;
    }

    /**
     * One arming window, "HH:mm" to "HH:mm".
     */
    public static class DeploymentBean {

        private final String startTime;
        private final String endTime;

        public DeploymentBean(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
