// Stand-in for the platform's device SDK: an order of a plan at the cloud.
package com.fenrofen.sdk.bean;

import java.math.BigDecimal;

/**
 * orderNum, the amount the cloud charges (payMoney), what the pay channel is handed to pay it
 * (payUrl: Alipay's order text, or the web page of the payment) and payStatus, 0 until paid.
 */
public class OrderInfo {

    private String orderNum;
    private BigDecimal payMoney;
    private String payUrl;
    private int payStatus;

    public OrderInfo(String orderNum, BigDecimal payMoney, String payUrl) {
        this.orderNum = orderNum;
        this.payMoney = payMoney;
        this.payUrl = payUrl;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
