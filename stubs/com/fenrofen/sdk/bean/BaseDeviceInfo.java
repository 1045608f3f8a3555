// Stand-in for the platform's device SDK: what every device of the user has.
package com.fenrofen.sdk.bean;

/**
 * A device's type, serial number, product (tp) and name, as the cloud lists them.
 */
public abstract class BaseDeviceInfo {

    public abstract int getDevTypeID();

    public abstract String getSnNum();

    public abstract String getTp();

    public abstract String getDeviceName();
}
