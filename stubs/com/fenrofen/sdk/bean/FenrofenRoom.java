// Stand-in for the platform's device SDK: a room of a family and the devices placed in it.
package com.fenrofen.sdk.bean;

import java.util.List;

public class FenrofenRoom {

    private int roomId;
    private String roomName;
    private List<CameraInfo> roomDeviceList;

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public List<CameraInfo> getRoomDeviceList() {
        return roomDeviceList;
    }

    public void setRoomDeviceList(List<CameraInfo> roomDeviceList) {
        this.roomDeviceList = roomDeviceList;
    }
}
