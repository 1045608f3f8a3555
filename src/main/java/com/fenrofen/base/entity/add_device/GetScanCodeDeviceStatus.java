package com.fenrofen.base.entity.add_device;

import java.io.Serializable;

/**
 * The cloud's answer about a scanned device code: the device's type name, its serial number (sn)
 * and its status (1 online and free to add, 7 bound to another account, 8 already added by this
 * account, anything else not yet online), with the account (userAccount, nickName) it is bound
 * to. Parsed by Gson; Serializable, since it travels in Bundles.
 */
public class GetScanCodeDeviceStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceTypeName;
    private int status;
    private String userAccount;
    private String nickName;
    private String sn;

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public int getStatus() {
        return status;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSn() {
        return sn;
    }
}
