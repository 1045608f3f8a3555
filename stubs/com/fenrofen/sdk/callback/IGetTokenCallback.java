// Stand-in for the platform's device SDK: the answer of a set-up token request.
package com.fenrofen.sdk.callback;

public interface IGetTokenCallback {

    /**
     * token: handed to the device being set up; userID: the account it will join; validSeconds:
     * how long the token may be used.
     */
    void onSuccess(String token, int userID, int validSeconds);

    void onError(int code, String msg);
}
