// Stand-in for the platform's device SDK: a camera of the user, with the capability it reports.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Name, serial number and MAC come from the user's device list; timeZone and rae (1 when the
 * camera can record sound) from the camera's capability reply, whose keys are these field names.
 */
public class CameraInfo implements Serializable {

    private String deviceName;
    private String snNum;
    private String mac;
    private String timeZone;
    private int rae;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getRae() {
        return rae;
    }
}
