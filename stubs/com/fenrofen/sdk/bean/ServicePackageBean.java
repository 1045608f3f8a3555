// Stand-in for the platform's device SDK: a cloud storage plan on offer.
package com.fenrofen.sdk.bean;

import java.math.BigDecimal;

/**
 * A plan as the cloud offers it for one pay type (payType 1 Alipay, 2 PayPal) in that channel's
 * currency: storageType 0 event recording, 1 all-day recording; mealType the period, "M" month,
 * "S" quarter, "Y" year; storageTime the days the recordings are kept (3, 7 or 30); subscribe for a
 * plan renewed each period; price, or discountPrice while discountSale; the number of cameras it
 * covers (bindDeviceNum); subState 1 when this camera already subscribes to it; productId the plan's
 * product in an app store. check is the app's own mark of the plan picked.
 */
public class ServicePackageBean {

    private String id;
    private int payType;
    private int storageType;
    private String mealType;
    private int storageTime;
    private boolean subscribe;
    private int subState;
    private BigDecimal price;
    private BigDecimal discountPrice;
    private boolean discountSale;
    private String currencySymbol;
    private int bindDeviceNum;
    private String productId;
    private boolean check;

    public String getId() {
        return id;
    }

    public int getPayType() {
        return payType;
    }

    public int getStorageType() {
        return storageType;
    }

    public String getMealType() {
        return mealType;
    }

    public int getStorageTime() {
        return storageTime;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public int getSubState() {
        return subState;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public boolean isDiscountSale() {
        return discountSale;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getBindDeviceNum() {
        return bindDeviceNum;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
