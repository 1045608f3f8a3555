// Stand-in for the platform's device SDK: the answer of a cloud request for plans the cloud answers.
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ServicePackageInfo;

public interface IServicePackageCallback {

    void onSuccess(ServicePackageInfo info);

    void onError(int code, String msg);
}
