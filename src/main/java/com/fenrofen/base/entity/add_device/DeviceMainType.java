package com.fenrofen.base.entity.add_device;

/**
 * One category of the add-device picker's left list: its type id and shown name.
 */
public class DeviceMainType {
    private int type;
    private String name;

    public DeviceMainType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
