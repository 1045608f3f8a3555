// Stand-in for the platform's device SDK: the device whose alarm messages are asked for.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class DeviceMessageStatus implements Serializable {

    private String deviceUUID;
    private long deviceID;
    private String snNum;
    private String userAccount;
    private String deviceName;
    private int evt;

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }
}
