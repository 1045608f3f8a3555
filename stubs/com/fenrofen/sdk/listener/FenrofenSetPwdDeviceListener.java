// Stand-in for the platform's device SDK: the answer to a request for a camera's video password.
package com.fenrofen.sdk.listener;

public interface FenrofenSetPwdDeviceListener {

    /**
     * The user entered this password.
     */
    void onSuccess(String pwd);

    /**
     * The user gave up.
     */
    void onFailed();
}
