// Stand-in for the platform's device SDK: the app's current release, as the cloud knows it.
package com.fenrofen.sdk.bean;

/**
 * versionID is the release's version code, versionName its name, description what is new in it.
 */
public class VersionInfo {

    private int versionID;
    private String versionName;
    private String description;

    public int getVersionID() {
        return versionID;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }
}
