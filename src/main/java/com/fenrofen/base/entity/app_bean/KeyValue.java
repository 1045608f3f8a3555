package com.fenrofen.base.entity.app_bean;

import java.io.Serializable;

/**
 * One choice of a list: the label shown (key), the value sent to the device and whether it is the
 * checked one. Serializable, since lists of them travel in Bundles.
 */
public class KeyValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private int value;
    private boolean check;

    public KeyValue() {
    }

    public KeyValue(String key, int value, boolean check) {
        this.key = key;
        this.value = value;
        this.check = check;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
