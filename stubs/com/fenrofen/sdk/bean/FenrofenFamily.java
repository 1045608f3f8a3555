// Stand-in for the platform's device SDK: a family (home) of the user, its rooms and devices.
package com.fenrofen.sdk.bean;

import java.util.List;

/**
 * owner is true when the signed-in user owns the family; deviceList holds all its devices, each
 * room those placed in it.
 */
public class FenrofenFamily {

    private long familyId;
    private String familyName;
    private boolean owner;
    private List<CameraInfo> deviceList;
    private List<FenrofenRoom> roomList;

    public boolean isOwner() {
        return owner;
    }

    public List<CameraInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<CameraInfo> deviceList) {
        this.deviceList = deviceList;
    }

    public List<FenrofenRoom> getRoomList() {
        return roomList;
    }
}
