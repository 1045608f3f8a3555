// Stand-in for the platform's device SDK: the signed-in user.
package com.fenrofen.sdk.bean;

public class UserInfo {

    private int userID;
    private String account;
    private String nickName;

    public int getUserID() {
        return userID;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }
}
