// Stand-in for the platform's device SDK: the answer of a cloud request for an order created at the cloud.
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.OrderInfo;

public interface IPayCallback {

    void onSuccess(OrderInfo info);

    void onError(int code, String msg);
}
