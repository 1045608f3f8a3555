// Stand-in for the platform's device SDK: one alarm message of a device, as the cloud's message list gives it.
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * msgID numbers the message; eventTime is the event's index at the cloud (its deletion key);
 * createDate is the local time of the event, "yyyy-MM-dd HH:mm:ss". storageType "1": the camera
 * kept only the picture (its full recording is on the camera's cloud timeline), else the cloud
 * holds the short video, whose parts videoUrl lists in order. imageUrl1 is the picture's URL.
 * fromServer is false for a message the phone only received (pushed) and the cloud does not list.
 */
public class DeviceAlarmMessage implements Serializable {

    private long msgID;
    private String eventTime;
    private String createDate;
    private String storageType;
    private boolean fromServer;
    private String imageUrl1;
    private List<String> videoUrl;
    private List<AiVideoInfo> aiVideoInfoList;

    public long getMsgID() {
        return msgID;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStorageType() {
        return storageType;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public List<String> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(List<String> videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<AiVideoInfo> getAiVideoInfoList() {
        return aiVideoInfoList;
    }
}
