// Stand-in for the platform's device SDK: one monitoring period of the camera.
package com.fenrofen.sdk.bean;

/**
 * Start and end of a period, in seconds of the day as decimal strings.
 */
public class SleepTimeInfo {

    private final String startTime;
    private final String endTime;

    public SleepTimeInfo(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
