package com.elvifen.module_add_device.contract;

import android.os.Bundle;

import com.fenrofen.sdk.bean.CameraInfo;

/**
 * "Device connected" screen: what SearchDevicePresenter asks of its view.
 */
public interface SearchDeviceContract {

    interface View {
        /**
         * true once the new device is found: the bottom button then reads "next".
         */
        void setBottomNameNext(boolean isNext);

        void onRefreshComplete();

        /**
         * Opens the rename dialog for the device.
         */
        void editDevice(CameraInfo cameraInfo);

        void goSingleVideoPlayActivity(Bundle extras);

        void showToast(String msg);

        void dismissLoading();

        void finish();
    }
}
