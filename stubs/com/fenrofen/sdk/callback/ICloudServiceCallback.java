// Stand-in for the platform's device SDK: the answer of a cloud request for the cloud recording a camera can have.
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CloudServiceInfo;

public interface ICloudServiceCallback {

    void onSuccess(CloudServiceInfo info);

    void onError(int code, String msg);
}
