// Stand-in for the platform's device SDK: the cloud recording a camera can have, and its currency.
package com.fenrofen.sdk.bean;

/**
 * The offer of event and of all-day recording (null for a kind without plans) and the currency
 * of the user's pay channel.
 */
public class CloudServiceInfo {

    private final CloudPriceInfo eventCloudPriceInfo;
    private final CloudPriceInfo continueCloudPriceInfo;
    private final String currencySymbol;
    private final String currencyCode;

    public CloudServiceInfo(CloudPriceInfo eventCloudPriceInfo, CloudPriceInfo continueCloudPriceInfo,
                            String currencySymbol, String currencyCode) {
        this.eventCloudPriceInfo = eventCloudPriceInfo;
        this.continueCloudPriceInfo = continueCloudPriceInfo;
        this.currencySymbol = currencySymbol;
        this.currencyCode = currencyCode;
    }

    public CloudPriceInfo getEventCloudPriceInfo() {
        return eventCloudPriceInfo;
    }

    public CloudPriceInfo getContinueCloudPriceInfo() {
        return continueCloudPriceInfo;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
