// Stand-in for the platform's device SDK: the signed-in user.
package com.fenrofen.sdk.bean;

public class UserInfo {

    private int userID;
    private String account;
    private String nickName;
    private String countryCode;

    public int getUserID() {
        return userID;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The account's region, a country code ("US").
     */
    public String getCountryCode() {
        return countryCode;
    }
}
