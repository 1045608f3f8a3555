// Stand-in for the platform's device SDK: plans the cloud answers for a request.
package com.fenrofen.sdk.bean;

import java.util.List;

public class ServicePackageInfo {

    private final List<ServicePackageBean> packageList;

    public ServicePackageInfo(List<ServicePackageBean> packageList) {
        this.packageList = packageList;
    }

    public List<ServicePackageBean> getPackageList() {
        return packageList;
    }
}
