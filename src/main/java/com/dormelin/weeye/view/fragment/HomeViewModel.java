package com.dormelin.weeye.view.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelin.weeye.R;
import com.fenrofen.base.common.Preference;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.entity.app_bean.ListUpdateData;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.PreferenceUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudInfoBean;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.callback.IBaseCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The home screen's data, shared by its pages (all devices, and one page per room): the current
 * family from the cloud (the first one) with its rooms, all its devices followed by the hunting
 * cameras kept on the phone, the devices' status, parameters and cloud plans, and the results of
 * the switches (the device switched, or null when the cloud refused). It loads when created and
 * again on each RefreshDevices event, and notes each time whether the account has a doorbell.
 */
public class HomeViewModel extends ViewModel {

    /** The compact list (HomeSimplifyAdapter) instead of the cards. */
    public boolean isSimpleList;
    /** The list style has just changed: the pages set their adapter again. */
    public boolean isSwitchList;

    public final MutableLiveData<ListUpdateData> listUpdateData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> fenrofenDeviceStatus = new MutableLiveData<>();
    public final MutableLiveData<CameraInfo> switchAlarmPushStatus = new MutableLiveData<>();
    public final MutableLiveData<CameraInfo> switchCameraStatus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> requestFailedData = new MutableLiveData<>();
    public final MutableLiveData<List<CameraInfo>> allDevices = new MutableLiveData<>();
    public final MutableLiveData<FenrofenFamily> roomDevices = new MutableLiveData<>();

    private final Disposable refreshDisposable;

    public HomeViewModel() {
        refreshDisposable = RxBus.getInstance().toObservable(RxEvent.RefreshDevices.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> getFamilyList());
        getFamilyList();
    }

    public void getFamilyList() {
        FenrofenUser.getInstance().getFamilyList(new IBaseModelCallback<List<FenrofenFamily>>() {
            @Override
            public void onSuccess(List<FenrofenFamily> families) {
                FenrofenFamily family = families.isEmpty() ? null : families.get(0);
                Preference.getPreference().setCurrentFamily(family);
                List<CameraInfo> devices = new ArrayList<>();
                if (family != null) {
                    devices.addAll(family.getDeviceList());
                }
                devices.addAll(getHuntingCameras());
                PreferenceUtils.getInstance().setHaveBell(hasDoorbell(devices));
                roomDevices.setValue(family);
                allDevices.setValue(devices);
                getListUpdateData();
                refreshDeviceSt();
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                requestFailedData.setValue(true);
            }
        });
    }

    /**
     * Doorbells are types 4 and 6, as their help page tells.
     */
    private static boolean hasDoorbell(List<CameraInfo> devices) {
        for (CameraInfo device : devices) {
            if (device.getDevTypeID() == 4 || device.getDevTypeID() == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the cloud for the status of each device.
     */
    public void refreshDeviceSt() {
        FenrofenUser.getInstance().getDevicesStatus(new IBaseModelCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> status) {
                fenrofenDeviceStatus.setValue(status);
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                requestFailedData.setValue(true);
            }
        });
    }

    /**
     * The device about to be watched becomes the SDK's camera in use.
     */
    public void onPreview(CameraInfo cameraInfo) {
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
    }

    /**
     * Takes the device out of the account, then loads the list again.
     */
    public void deleteDevice(CameraInfo cameraInfo) {
        FenrofenUser.getInstance().deleteDevice(cameraInfo.getDeviceID(), new IBaseCallback() {
            @Override
            public void onSuccess() {
                CommonUtils.showToast(R.string.toast_operation_success);
                getFamilyList();
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                CommonUtils.showToast(R.string.toast_fail);
            }
        });
    }

    /**
     * Switches the camera off when its parameters say it is on, else on.
     */
    public void switchCamera(CameraInfo cameraInfo, DeviceParams deviceParams) {
        int sleepMode = deviceParams.getSleepMode() == 1 ? 0 : 1;
        FenrofenUser.getInstance().setDeviceSleep(cameraInfo.getDeviceID(), sleepMode, new IBaseCallback() {
            @Override
            public void onSuccess() {
                deviceParams.setSleepMode(sleepMode);
                cameraInfo.setSleepModeByCode(sleepMode);
                switchCameraStatus.setValue(cameraInfo);
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                switchCameraStatus.setValue(null);
            }
        });
    }

    /**
     * Sends the device's push switch as the caller set it (closePush); a refused switch is put back.
     */
    public void switchAlarmPush(CameraInfo cameraInfo) {
        FenrofenUser.getInstance().setAlarmPush(cameraInfo.getDeviceID(), cameraInfo.getClosePush(), new IBaseCallback() {
            @Override
            public void onSuccess() {
                switchAlarmPushStatus.setValue(cameraInfo);
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                cameraInfo.setClosePush(cameraInfo.getClosePush() == 0 ? 1 : 0);
                switchAlarmPushStatus.setValue(null);
            }
        });
    }

    @Override
    protected void onCleared() {
        refreshDisposable.dispose();
    }

    private void getListUpdateData() {
        FenrofenUser.getInstance().getDevicesParams(new IBaseModelCallback<List<DeviceParams>>() {
            @Override
            public void onSuccess(List<DeviceParams> params) {
                FenrofenUser.getInstance().getCloudInfoList(new IBaseModelCallback<List<CloudInfoBean>>() {
                    @Override
                    public void onSuccess(List<CloudInfoBean> plans) {
                        listUpdateData.setValue(new ListUpdateData(params, plans));
                    }

                    @Override
                    public void onFailed(int errorNo, String msg) {
                        requestFailedData.setValue(true);
                    }
                });
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                requestFailedData.setValue(true);
            }
        });
    }

    /**
     * The hunting cameras the user added, kept on the phone (none until the first is added).
     */
    private List<CameraInfo> getHuntingCameras() {
        String cameras = MMKVUtil.getData(FenrofenUser.getInstance().getUserInfo().getUserID() + MMKVUtil.MMKV_HUNTING);
        try {
            return JsonUtil.getHuntCameraINfo(new BaseJSONArray(cameras));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }
}
