// Stand-in for the platform's device SDK: the cloud storage plans offered for a camera.
package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer: all the plans (allPackageList) and the camera's subscriptions. The eight
 * lists, event or all-day recording by subscription, month, quarter and year, are empty until
 * JsonUtil.dealPackageInfo sorts the plans into them.
 */
public class CloudPackageInfo {

    private List<ServicePackageBean> allPackageList = new ArrayList<>();
    private List<SubscriptionStatus> subscriptionStatusList = new ArrayList<>();
    private final List<ServicePackageBean> eventSubscribeList = new ArrayList<>();
    private final List<ServicePackageBean> eventMonthList = new ArrayList<>();
    private final List<ServicePackageBean> eventQuarterList = new ArrayList<>();
    private final List<ServicePackageBean> eventYearList = new ArrayList<>();
    private final List<ServicePackageBean> continueSubscribeList = new ArrayList<>();
    private final List<ServicePackageBean> continueMonthList = new ArrayList<>();
    private final List<ServicePackageBean> continueQuarterList = new ArrayList<>();
    private final List<ServicePackageBean> continueYearList = new ArrayList<>();

    public CloudPackageInfo(List<ServicePackageBean> allPackageList) {
        this.allPackageList = allPackageList;
    }

    public List<ServicePackageBean> getAllPackageList() {
        return allPackageList;
    }

    public void setAllPackageList(List<ServicePackageBean> allPackageList) {
        this.allPackageList = allPackageList;
    }

    public List<SubscriptionStatus> getSubscriptionStatusList() {
        return subscriptionStatusList;
    }

    public List<ServicePackageBean> getEventSubscribeList() {
        return eventSubscribeList;
    }

    public List<ServicePackageBean> getEventMonthList() {
        return eventMonthList;
    }

    public List<ServicePackageBean> getEventQuarterList() {
        return eventQuarterList;
    }

    public List<ServicePackageBean> getEventYearList() {
        return eventYearList;
    }

    public List<ServicePackageBean> getContinueSubscribeList() {
        return continueSubscribeList;
    }

    public List<ServicePackageBean> getContinueMonthList() {
        return continueMonthList;
    }

    public List<ServicePackageBean> getContinueQuarterList() {
        return continueQuarterList;
    }

    public List<ServicePackageBean> getContinueYearList() {
        return continueYearList;
    }
}
