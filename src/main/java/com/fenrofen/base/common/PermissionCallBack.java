package com.fenrofen.base.common;

/**
 * Answer to BaseActivity.requestPermission: granted when the user allowed every permission asked
 * for, denied otherwise.
 */
public interface PermissionCallBack {

    void permissionGranted();

    void permissionDenied();
}
