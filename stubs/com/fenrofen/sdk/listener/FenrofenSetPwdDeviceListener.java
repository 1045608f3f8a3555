// Stand-in for the platform's device SDK: the answer of the user asked for a device's video password.
package com.fenrofen.sdk.listener;

public interface FenrofenSetPwdDeviceListener {

    void onSuccess(String pwd);

    void onFailed();
}
