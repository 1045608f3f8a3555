// Stand-in for the platform's device SDK: the result of a cloud request that answers nothing.
package com.fenrofen.sdk.callback;

public interface IBaseCallback {

    void onSuccess();

    void onFailed(int errorNo, String msg);
}
