package com.dormelin.weeye.presenter.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormelin.weeye.play.CloudShortVideoControlMode;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.utils.MMKVUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Presents one alarm message, from the extras KEY_MESSAGE (the DeviceAlarmMessage) and
 * "cameraInfo" (the camera it came from), and plays its short video from the cloud through
 * CloudShortVideoControlMode (video type 2). The messages opened are marked read on this phone.
 */
public class CloudShortVideoPresenter extends SingleVideoPlayPresenter {

    public static final String KEY_MESSAGE = "deviceAlarmMessage";
    private static final int CLOUD_SHORT_VIDEO = 2;
    /**
     * The IDs of the messages read on this phone, comma-separated.
     */
    private static final String READ_MESSAGES = "alert_msg_is_read";

    private final CloudShortVideoContract.View view;
    private DeviceAlarmMessage deviceAlarmMessage;
    private CloudShortVideoControlMode controlMode;
    private boolean enableSound;
    private int[] time;

    public CloudShortVideoPresenter(CloudShortVideoContract.View view) {
        this.view = view;
    }

    /**
     * Without a message the camera is not taken either, and without a camera nothing plays:
     * getCameraInfo() then stays null, which closes the screen.
     */
    public void initData(Context context, Bundle bundle) {
        deviceAlarmMessage = (DeviceAlarmMessage) bundle.getSerializable(KEY_MESSAGE);
        if (deviceAlarmMessage == null) {
            return;
        }
        cameraInfo = (CameraInfo) bundle.getSerializable("cameraInfo");
        if (cameraInfo == null) {
            return;
        }
        // createDate "yyyy-MM-dd HH:mm:ss": year, month, day, hour, minute, second
        String[] parts = deviceAlarmMessage.getCreateDate().split("\\D+");
        time = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            time[i] = Integer.parseInt(parts[i]);
        }
        deviceController = new FenrofenDeviceController(cameraInfo);
        controlMode = new CloudShortVideoControlMode(view, this);
        addPlayVideoMode(CLOUD_SHORT_VIDEO, controlMode);
        List<String> read = readMessages();
        String msgID = String.valueOf(deviceAlarmMessage.getMsgID());
        if (!read.contains(msgID)) {
            read.add(msgID);
            MMKVUtil.setData(READ_MESSAGES, TextUtils.join(",", read));
        }
    }

    public DeviceAlarmMessage getDeviceAlarmMessage() {
        return deviceAlarmMessage;
    }

    /**
     * True while the camera has cloud storage in use.
     */
    public boolean isCloudServiceEnable() {
        return cameraInfo.getCloudStatus() == 1;
    }

    /**
     * The sound choice the screen keeps while it is open (its voice icon shows it).
     */
    public boolean isEnableSound() {
        return enableSound;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public int getYear() {
        return time[0];
    }

    public int getMonth() {
        return time[1];
    }

    public int getDay() {
        return time[2];
    }

    public int getHour() {
        return time[3];
    }

    public int getMinute() {
        return time[4];
    }

    public int getSecond() {
        return time[5];
    }

    /**
     * The name of the video's file on the phone: the alarm's time, yyyyMMddHHmmss.
     */
    public String getVideoName() {
        return String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d", time[0], time[1], time[2], time[3], time[4], time[5]);
    }

    /**
     * True when the video is kept on the phone for the next time (CloudVideoCacheUtil's cache),
     * false when it is held only while the screen is open (its temp folder).
     */
    public boolean isNeedCache() {
        return controlMode.isNeedCache();
    }

    /**
     * Forgets that these messages were read on this phone (they are deleted).
     */
    public void deleteAlertMsgIsRead(List<Long> msgIDs) {
        List<String> read = readMessages();
        for (Long msgID : msgIDs) {
            read.remove(String.valueOf(msgID));
        }
        MMKVUtil.setData(READ_MESSAGES, TextUtils.join(",", read));
    }

    /**
     * Plays the video on, fetching it the first time; isRefresh plays it again instead (from the
     * start, or fetched anew after a failure). This screen plays only the cloud's short video.
     */
    public void onResumePlaybackVideo(int videoType, boolean isRefresh) {
        if (controlMode == null) {
            return;
        }
        if (isRefresh) {
            controlMode.onRefreshClick();
        } else {
            controlMode.resume();
        }
    }

    /**
     * Stops the video and lets go of it; a video not kept is deleted from the phone.
     */
    public void finish() {
        if (controlMode != null) {
            controlMode.release();
        }
    }

    public void onDestroy() {
        finish();
    }

    private static List<String> readMessages() {
        String read = MMKVUtil.getData(READ_MESSAGES);
        return read.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(read.split(",")));
    }
}
