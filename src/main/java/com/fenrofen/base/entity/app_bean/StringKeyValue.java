package com.fenrofen.base.entity.app_bean;

/**
 * One choice of a list: its key (the code the app works with), its value (the text shown) and
 * whether it is the checked one.
 */
public class StringKeyValue {
    private String key;
    private String value;
    private boolean check;

    public StringKeyValue() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
