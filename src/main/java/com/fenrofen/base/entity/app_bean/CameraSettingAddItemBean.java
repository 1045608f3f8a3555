/*
 * Holds one grid cell's data, which one of two constructors fills; only the name and icon are read
 * back.
 */
package com.fenrofen.base.entity.app_bean;

/**
 * One cell of a settings grid: an id, a name and an icon.
 */
public class CameraSettingAddItemBean {
    private int id;
    private String name;
    private int icon;
    private Class<?> target;
    private int type;
    private boolean show;
    private boolean check;

    /**
     * Fills the cell with a screen class and a type; show and check stay false.
     */
    public CameraSettingAddItemBean(int id, String name, int icon, Class<?> target, int type) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.target = target;
        this.type = type;
    }

    /**
     * Fills the cell with its show and check flags; target stays null and type stays 0.
     */
    public CameraSettingAddItemBean(int id, String name, int icon, boolean show, boolean check) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.show = show;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
