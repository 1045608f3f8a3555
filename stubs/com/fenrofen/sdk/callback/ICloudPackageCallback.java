// Stand-in for the platform's device SDK: the answer of a cloud request for the cloud storage plans offered for a camera.
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CloudPackageInfo;

public interface ICloudPackageCallback {

    void onSuccess(CloudPackageInfo info);

    void onError(int code, String msg);
}
