// Stand-in for the platform's device SDK: a camera of the user, with the capability it reports.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Id, name, serial number, type (devTypeID) and MAC come from the user's device list; timeZone and
 * rae (1 when the camera can record sound) from the camera's capability reply, whose keys are these
 * field names. A camera set up through its own Wi-Fi also keeps that network's name, the kind of
 * link to it (vtk) and the relay licence it was given.
 * The cloud's device list adds the product (tp), the owner's account, the alarm events (evt), the
 * push switch (closePush 0 = push on), whether the camera can be put to sleep (slp 1) and is asleep,
 * an NVR's channel count (channelNum; nvrChannelId is the channel a card shows, 0 for the NVR
 * itself), what the user may do with it (allowControl, share = shared with this user,
 * cloudExperience = a cloud trial is on offer), whether it runs on batteries (lowPower), on the
 * IoT hub (iothub), has cloud storage in use (cloudStatus 1) and the room it is in.
 * cs2 holds the camera's cloud storage abilities, bit 0x2 all-day recording (-1 unknown).
 * A device that reports its parameters to the cloud (the doorbell) also has them here, with
 * whether it has a microphone (men) and a speaker (sen).
 */
public class CameraInfo extends BaseDeviceInfo implements Serializable {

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
    private String tp;
    private String deviceUUID;
    private String userAccount;
    private int evt;
    private int closePush;
    private int slp;
    private boolean sleep;
    private int channelNum;
    private int nvrChannelId;
    private boolean allowControl;
    private boolean share;
    private boolean cloudExperience;
    private boolean lowPower;
    private boolean iothub;
    private int cloudStatus;
    private int roomId;
    private String roomName;
    private int privacyStatus;
    private int cs2;
    private int men;
    private int sen;
    private DeviceParams deviceParams;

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

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getRae() {
        return rae;
    }

    public void setRae(int rae) {
        this.rae = rae;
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

    public String getTp() {
        return tp;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public int getEvt() {
        return evt;
    }

    public int getClosePush() {
        return closePush;
    }

    public void setClosePush(int closePush) {
        this.closePush = closePush;
    }

    public int getSlp() {
        return slp;
    }

    public boolean getSleep() {
        return sleep;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    /**
     * The camera's sleep mode as its parameters give it: 1 asleep (switched off), 0 awake.
     */
    public void setSleepModeByCode(int sleepMode) {
        this.sleep = sleepMode == 1;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getNvrChannelId() {
        return nvrChannelId;
    }

    public void setNvrChannelId(int nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    public boolean isAllowControl() {
        return allowControl;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isCloudExperience() {
        return cloudExperience;
    }

    public boolean isLowPower() {
        return lowPower;
    }

    public boolean isIothub() {
        return iothub;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    /*
     * Alarm messages: whether this user owns the camera (master), the cloud storage the camera can
     * take (cst: 0 none, 1 event recording), whether it has the cloud's AI recognition (ai 1), its
     * time display (ttp above 0: it may follow the user's 12-hour choice) and historyEventEnable,
     * handed on to the playback screen.
     */
    private boolean master;
    private int cst;
    private int ai;
    private int ttp;
    private long historyEventEnable;

    public boolean isMaster() {
        return master;
    }

    public int getCst() {
        return cst;
    }

    public int getAi() {
        return ai;
    }

    public int getTtp() {
        return ttp;
    }

    public long getHistoryEventEnable() {
        return historyEventEnable;
    }

    public int getCs2() {
        return cs2;
    }

    public int getMen() {
        return men;
    }

    public int getSen() {
        return sen;
    }

    public DeviceParams getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(DeviceParams deviceParams) {
        this.deviceParams = deviceParams;
    }
}
