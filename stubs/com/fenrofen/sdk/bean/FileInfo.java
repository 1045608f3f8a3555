// Stand-in for the platform's device SDK: a file on the hunting camera's SD card, as the app lists it.
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * One recording of the camera's SD card. Its path is "https://prtp/" + the camera's record name
 * + "-" + its number in the camera's list.
 */
public class FileInfo implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
