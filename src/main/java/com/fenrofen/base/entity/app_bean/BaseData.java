package com.fenrofen.base.entity.app_bean;

/**
 * The outcome of a request to a device: whether it was done.
 */
public class BaseData {

    private final boolean success;

    public BaseData(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
