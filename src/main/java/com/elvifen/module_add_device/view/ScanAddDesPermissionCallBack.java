package com.elvifen.module_add_device.view;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.common.PermissionCallBack;

/**
 * Answer to the camera permission that "scan add" on ScanAddDesActivity asks for: a grant opens
 * the scanner with the intro screen's bundle, a denial says the permission is needed.
 */
public class ScanAddDesPermissionCallBack implements PermissionCallBack {

    private final ScanAddDesActivity activity;

    public ScanAddDesPermissionCallBack(ScanAddDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void permissionGranted() {
        activity.start2Activity(ScanAddDeviceActivity.class, activity.getBundle());
    }

    @Override
    public void permissionDenied() {
        activity.showToast(R.string.toast_need_permission);
    }
}
