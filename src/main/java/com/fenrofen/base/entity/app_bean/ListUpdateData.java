package com.fenrofen.base.entity.app_bean;

import com.fenrofen.sdk.bean.CloudInfoBean;
import com.fenrofen.sdk.bean.DeviceParams;

import java.util.List;

/**
 * What the home list's cards show besides the device list: the devices' parameters and their
 * cloud storage plans.
 */
public class ListUpdateData {

    private final List<DeviceParams> deviceParamsList;
    private final List<CloudInfoBean> cloudInfoBeanList;

    public ListUpdateData(List<DeviceParams> deviceParamsList, List<CloudInfoBean> cloudInfoBeanList) {
        this.deviceParamsList = deviceParamsList;
        this.cloudInfoBeanList = cloudInfoBeanList;
    }

    public List<DeviceParams> getDeviceParamsList() {
        return deviceParamsList;
    }

    public List<CloudInfoBean> getCloudInfoBeanList() {
        return cloudInfoBeanList;
    }
}
