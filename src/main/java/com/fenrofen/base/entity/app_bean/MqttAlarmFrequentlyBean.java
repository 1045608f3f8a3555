package com.fenrofen.base.entity.app_bean;

/**
 * A push message (msgid "228") telling that a device's alarms come too often; snNum names the
 * device by its device ID.
 */
public class MqttAlarmFrequentlyBean {

    private String msgid;
    private String snNum;

    public String getMsgid() {
        return msgid;
    }

    public String getSnNum() {
        return snNum;
    }
}
