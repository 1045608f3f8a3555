// Stand-in for the platform's device SDK: the answer of a cloud request that answers nothing.
package com.fenrofen.sdk.callback;

public interface IResultCallback {

    void onSuccess();

    void onError(int code, String msg);
}
