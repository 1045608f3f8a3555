/*
 * Declares the view and presenter interfaces of the device-reset screen, both extending
 * AddPlaySoundContract. The presenter exposes the device and bell type ids, a next-click handler
 * and a register/unregister pair for WiFi.
 */
package com.elvifen.module_add_device.contract;

import android.os.Bundle;

public interface ResetDeviceContract {
    /**
     * Each navigation method takes a Bundle, which is the only way this interface passes arguments
     * to the next screen.
     */
    interface View extends AddPlaySoundContract.View {
        void goSmartWiFiActivity(Bundle bundle);
        void goRouterWiFiActivity(Bundle bundle);
        void goScanBtDeviceActivity(Bundle bundle);
        void goConfigWifiActivity(Bundle bundle);
        void goConnectDeviceActivity(Bundle bundle);
        void goDeviceOperationActivity(Bundle bundle);
        void goChimeScanCodeActivity(Bundle bundle);
    }

    interface Presenter extends AddPlaySoundContract.Presenter {
        int getDeviceTypeID();
        int getBellTypeID();
        void clickNext();

        void unRegisterWifi();
        void registerWifi();
    }
}
