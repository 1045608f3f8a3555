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
    /** The NVR channel the messages are of; 0 for a device of its own. */
    private int channel;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public String getUserAccount() {
        return userAccount;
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

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
