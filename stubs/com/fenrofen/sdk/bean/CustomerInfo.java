// Stand-in for the platform's device SDK: the customer service that looks after a product.
package com.fenrofen.sdk.bean;

/**
 * customerId is empty when the product has no customer service.
 */
public class CustomerInfo {

    private String customerId;
    private String woNo;
    private String cloudType;
    private String brand;

    public String getCustomerId() {
        return customerId;
    }

    public String getWoNo() {
        return woNo;
    }

    public String getCloudType() {
        return cloudType;
    }

    public String getBrand() {
        return brand;
    }
}
