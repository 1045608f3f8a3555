package com.fenrofen.base.app;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's Application: the one instance the modules reach through {@link #getInstance()},
 * and the start of the libraries they use (ARouter for routes, Fresco for images).
 */
public class FenrofenApplication extends Application {

    private static FenrofenApplication instance;

    public static FenrofenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        Fresco.initialize(this);
    }
}
