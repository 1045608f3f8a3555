// Stand-in for the platform's device SDK: a camera of the user, with the capability it reports.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Id, name, serial number, type (devTypeID) and MAC come from the user's device list; timeZone and
 * rae (1 when the camera can record sound) from the camera's capability reply, whose keys are these
 * field names. A camera set up through its own Wi-Fi also keeps that network's name, the kind of
 * link to it (vtk) and the relay licence it was given.
 */
public class CameraInfo implements Serializable {

    private String deviceID;
    private String deviceName;
    private String snNum;
    private String mac;
    private String timeZone;
    private int rae;
    private int devTypeID;
    private String wifiName;
    private int vtk;
    private String relayLicenseID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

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

    public int getDevTypeID() {
        return devTypeID;
    }

    public void setDevTypeID(int devTypeID) {
        this.devTypeID = devTypeID;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getVtk() {
        return vtk;
    }

    public void setVtk(int vtk) {
        this.vtk = vtk;
    }

    public String getRelayLicenseID() {
        return relayLicenseID;
    }

    public void setRelayLicenseID(String relayLicenseID) {
        this.relayLicenseID = relayLicenseID;
    }
}
