// Stand-in for the platform's device SDK: the cloud storage plan a device has.
package com.fenrofen.sdk.bean;

/**
 * expireTime: the end of the plan, in milliseconds since 1970.
 */
public class CloudInfoBean {

    private String deviceID;
    private String planName;
    private long expireTime;

    public String getDeviceID() {
        return deviceID;
    }

    public String getPlanName() {
        return planName;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
