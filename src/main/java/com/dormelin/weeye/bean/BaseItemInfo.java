package com.dormelin.weeye.bean;

/**
 * A row of a list of choices: its kind (for a payment method 1 Alipay, 2 PayPal, 3 Google Play),
 * its name and its icon (a drawable).
 */
public class BaseItemInfo {

    private int type;
    private String name;
    private int iconRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
