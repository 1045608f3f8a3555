package com.elvifen.module_add_device.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elvifen.module_add_device.adapter.SearchResultAdapter;
import com.elvifen.module_add_device.contract.SearchDeviceContract;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.route_name.AppSkip;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 设备连接成功：查找新设备、修改名称
 * Asks the cloud for the device of the type being added that came online for this account after
 * set-up, again every few seconds until it is there, and lists it; the view then offers "next".
 */
public class SearchDevicePresenter {

    private static final long SEARCH_INTERVAL_MS = 3000;

    private final SearchDeviceContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraInfo> devices = new ArrayList<>();
    private SearchResultAdapter adapter;
    private int deviceTypeID;
    /**
     * Set once the screen closes: answers that come later are dropped.
     */
    private boolean finished;

    @Inject
    public SearchDevicePresenter(SearchDeviceContract.View view) {
        this.view = view;
    }

    /**
     * bundle: the screen's extras or saved state; deviceTypeID defaults to 2 as the screen's.
     */
    public void initData(Context context, Bundle bundle) {
        deviceTypeID = bundle == null ? 2 : bundle.getInt("deviceTypeID", 2);
        adapter = new SearchResultAdapter(devices, view::editDevice);
    }

    public SearchResultAdapter getAdapter() {
        return adapter;
    }

    public void startSearchDevice() {
        FenrofenUser.getInstance().getNewAddDevice(deviceTypeID, new IStringResultCallback() {
            @Override
            public void onSuccess(String json) {
                if (finished) {
                    return;
                }
                view.onRefreshComplete();
                List<CameraInfo> found = readDevices(json);
                if (found.isEmpty()) {
                    searchAgain();
                    return;
                }
                devices.addAll(found);
                adapter.notifyDataSetChanged();
                view.setBottomNameNext(true);
            }

            @Override
            public void onError(int code, String msg) {
                if (finished) {
                    return;
                }
                view.onRefreshComplete();
                searchAgain();
            }
        });
    }

    private void searchAgain() {
        handler.postDelayed(this::startSearchDevice, SEARCH_INTERVAL_MS);
    }

    private static List<CameraInfo> readDevices(String json) {
        List<CameraInfo> found = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                found.add(JsonUtil.getCameraInfo(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            found.clear();
        }
        return found;
    }

    /**
     * The device found first; null while none is.
     */
    public CameraInfo getCameraInfo() {
        return devices.isEmpty() ? null : devices.get(0);
    }

    /**
     * Renames the device in the cloud; on success the list shows the new name, on failure the
     * cloud's message is shown.
     */
    public void renameDeviceNickname(CameraInfo cameraInfo, String name) {
        FenrofenUser.getInstance().modifyDeviceName(cameraInfo.getDeviceID(), name, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                cameraInfo.setDeviceName(name);
                adapter.notifyDataSetChanged();
                view.dismissLoading();
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
                view.dismissLoading();
            }
        });
    }

    /**
     * Back to the home screen, whose device list is refreshed, and this screen closes.
     */
    public void goBackHome() {
        RxBus.getInstance().post(new RxEvent.RefreshDevices(true));
        ARouterUtil.goActivity(AppSkip.MAIN_ACTIVITY);
        view.finish();
    }

    /**
     * The screen closes: the search stops.
     */
    public void finish() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }
}
