// Stand-in for the platform's device SDK: the answer of a request for a verification code.
package com.fenrofen.sdk.callback;

public interface IValidateCallback {

    /**
     * leftTime: seconds until another code may be asked for.
     */
    void onSuccess(int leftTime);

    void onError(int code, String msg);
}
