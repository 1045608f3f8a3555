// Stand-in for the platform's device SDK: a media file in a list, on the phone or on the camera's SD card.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * A file's path, modification time, day label and the section (day group) it is listed in;
 * status 0 means not selected. Files sort newest first. A recording of the camera's SD card has
 * the path "https://prtp/" + the camera's record name + "-" + its number in the camera's list.
 */
public class FileInfo implements Serializable, Comparable<FileInfo> {

    private String path;
    private long changeTime;
    private String time;
    private int section;
    private int status;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(FileInfo other) {
        return Long.compare(other.changeTime, changeTime);
    }
}
