// Stand-in for the platform's device SDK: the result of a cloud request that answers a value.
package com.fenrofen.sdk.callback;

public interface IBaseModelCallback<T> {

    void onSuccess(T data);

    void onFailed(int errorNo, String msg);
}
