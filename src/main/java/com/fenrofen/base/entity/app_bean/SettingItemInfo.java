/*
 * Holds a mutable name and value pair, filled through its setters after the no-argument
 * constructor.
 */
package com.fenrofen.base.entity.app_bean;

/**
 * A named setting option and its value.
 */
public class SettingItemInfo {
    private String name;
    private int value;

    /**
     * Leaves name null and value 0 until the setters run.
     */
    public SettingItemInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
