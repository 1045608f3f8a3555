package com.fenrofen.base.util;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrofen.base.app.FenrofenApplication;

/**
 * Opens the screen registered under a route path (see AppRoutes), through ARouter.
 */
public class ARouterUtil {

    public static void goActivity(String path) {
        goActivity(path, null);
    }

    /**
     * Opens the path's screen from the application context, with the bundle (may be null) as
     * its extras.
     */
    public static void goActivity(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(FenrofenApplication.getInstance());
    }

    /**
     * Opens the path's screen from the activity, which gets its result under requestCode.
     */
    public static void goActivityForResult(String path, Bundle bundle, Activity activity, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).navigation(activity, requestCode);
    }
}
