// Stand-in for the platform's device SDK: the camera's parameters (DPs).
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The camera's parameters, read from its DP reply {"id":value,...}: each field's DP id is its
 * serialized name. Switches are 0/1 on the camera; times are seconds (of the day for timingShot
 * and the monitoring periods); SD capacities are in MB.
 * The cloud's list of device parameters (the home list's) names the device (deviceID) and gives
 * its sleep mode (1 switched off, 0 on).
 * A doorbell also reports whether it can be woken for a live picture (remoteAwakeAvailable 1) and
 * holds the password its pictures are encrypted with (videoPassword).
 * A cloud camera also holds its detection areas (polygonRoi, JSON [{"type":1,"points":[x,y,...]}]
 * in percent of the picture) and its smart detection's arming time (smartDetDeploymentTime, JSON
 * [{"start_time":"HH:mm","stop_time":"HH:mm"}]).
 */
public class DeviceParams implements Serializable {

    @SerializedName("200")
    private int batteryPercent;
    @SerializedName("201")
    private String timeZone;
    /** thousandths of a degree Celsius; 0 when not reported */
    @SerializedName("202")
    private int temperature;
    /** 0 battery, 1 external power */
    @SerializedName("203")
    private int powerType;
    @SerializedName("210")
    private int sdStatus;
    @SerializedName("211")
    private int sdCapacity;
    @SerializedName("212")
    private int sdRemainingCapacity;
    @SerializedName("214")
    private int sdFormatProgress;
    @SerializedName("220")
    private int pictureReversalSwitch;
    /** front * 10 + side */
    @SerializedName("221")
    private int huntingDoublePir;
    @SerializedName("222")
    private int powerUpPasswordEnable;
    @SerializedName("230")
    private int soundSwitch;
    @SerializedName("231")
    private int soundSwitchData;
    @SerializedName("232")
    private int microphone;
    @SerializedName("233")
    private int rec_audio_en;
    @SerializedName("234")
    private int speaker;
    @SerializedName("235")
    private int speakVolume;
    @SerializedName("238")
    private int infraredLight;
    @SerializedName("240")
    private int timingShotSwitch;
    @SerializedName("241")
    private int timingShot;
    @SerializedName("242")
    private int monitorTimeSwitch;
    /** JSON array [{"start_time":s,"stop_time":e},...] */
    @SerializedName("243")
    private String monitorTime;
    @SerializedName("244")
    private int huntingRecordDuration;
    @SerializedName("245")
    private int osdEnable;
    @SerializedName("246")
    private int shotType;
    @SerializedName("247")
    private int shotResolution;
    @SerializedName("248")
    private int shotNum;
    @SerializedName("249")
    private int recordResolution;
    @SerializedName("256")
    private int language;
    @SerializedName("257")
    private int turnOffWifiDuration;
    @SerializedName("162")
    private int osdStyle;
    private String deviceID;
    private int sleepMode;
    private int remoteAwakeAvailable;
    private String videoPassword;
    private String polygonRoi;
    private String smartDetDeploymentTime;

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getPowerType() {
        return powerType;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public int getSdCapacity() {
        return sdCapacity;
    }

    public int getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public int getSdFormatProgress() {
        return sdFormatProgress;
    }

    public boolean isPictureReversalSwitch() {
        return pictureReversalSwitch == 1;
    }

    public int getHuntingDoublePir() {
        return huntingDoublePir;
    }

    public boolean isPowerUpPasswordEnable() {
        return powerUpPasswordEnable == 1;
    }

    public boolean isSoundSwitch() {
        return soundSwitch == 1;
    }

    public int getSoundSwitchData() {
        return soundSwitchData;
    }

    public int getMicrophone() {
        return microphone;
    }

    public int getRec_audio_en() {
        return rec_audio_en;
    }

    public int getSpeaker() {
        return speaker;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    public int getInfraredLight() {
        return infraredLight;
    }

    public boolean isTimingShotSwitch() {
        return timingShotSwitch == 1;
    }

    public int getTimingShot() {
        return timingShot;
    }

    public boolean isMonitorTimeSwitch() {
        return monitorTimeSwitch == 1;
    }

    public String getMonitorTime() {
        return monitorTime;
    }

    public int getHuntingRecordDuration() {
        return huntingRecordDuration;
    }

    public boolean isOsdEnable() {
        return osdEnable == 1;
    }

    public int getShotType() {
        return shotType;
    }

    public int getShotResolution() {
        return shotResolution;
    }

    public int getShotNum() {
        return shotNum;
    }

    public int getRecordResolution() {
        return recordResolution;
    }

    public int getLanguage() {
        return language;
    }

    public int getTurnOffWifiDuration() {
        return turnOffWifiDuration;
    }

    public int getOsdStyle() {
        return osdStyle;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getSleepMode() {
        return sleepMode;
    }

    public void setSleepMode(int sleepMode) {
        this.sleepMode = sleepMode;
    }

    public int getRemoteAwakeAvailable() {
        return remoteAwakeAvailable;
    }

    public String getVideoPassword() {
        return videoPassword;
    }

    public String getPolygonRoi() {
        return polygonRoi;
    }

    public void setPolygonRoi(String polygonRoi) {
        this.polygonRoi = polygonRoi;
    }

    public String getSmartDetDeploymentTime() {
        return smartDetDeploymentTime;
    }

    public void setSmartDetDeploymentTime(String smartDetDeploymentTime) {
        this.smartDetDeploymentTime = smartDetDeploymentTime;
    }
}
