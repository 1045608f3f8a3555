// Stand-in for the platform's device SDK: the result of a camera operation.
package com.fenrofen.sdk.callback;

public interface OperationCallBack {

    void onSuccess(Object data);

    void onFailed(int code, String msg);
}
