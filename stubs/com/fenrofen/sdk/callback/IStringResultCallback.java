// Stand-in for the platform's device SDK: the answer of a cloud request, as JSON text.
package com.fenrofen.sdk.callback;

public interface IStringResultCallback {

    void onSuccess(String result);

    void onError(int code, String msg);
}
