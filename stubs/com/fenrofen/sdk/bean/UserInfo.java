// Stand-in for the platform's device SDK: the signed-in user.
package com.fenrofen.sdk.bean;

public class UserInfo {

    private int userID;
    private String account;
    private String nickName;
    private String email;
    private String countryCode;
    private String phoneCode;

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
     * The e-mail address bound to the account; null when none is.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The account's region: country code ("US") and phone code ("1").
     */
    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
