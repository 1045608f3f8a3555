package com.fenrofen.base.app;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.dormelin.weeye.arouter_skip.AppRoutes;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrofen.base.common.CommonData;
import com.fenrofen.base.push.FenrofenPushManager;
import com.fenrofen.base.util.fresco.MyFresco;

import java.lang.reflect.Method;

/**
 * The app's Application: the one instance the modules reach through {@link #getInstance()},
 * and the start of the libraries they use (ARouter for routes, Fresco for images) and of the push.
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
        CommonData.mNowContext = this;
        initRoutes();
        Fresco.initialize(this, MyFresco.getImagePipelineConfig(this));
        FenrofenPushManager.getInstance().init(this);
    }

    /**
     * ARouter.init looks for the generated route classes by scanning the app's dex files, and finds
     * none outside an APK. So ARouter's own group goes in first (init fetches its interceptor
     * service from there), and the app's route table after init. The index of services by
     * interface, which navigation(Class) reads, is filled only from generated provider groups that
     * ARouter's register plugin hands to LogisticsCenter.registerProvider as the app starts; no
     * plugin runs here, so the app hands its own group to that method.
     */
    private void initRoutes() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            Method registerProvider = LogisticsCenter.class.getDeclaredMethod("registerProvider", IProviderGroup.class);
            registerProvider.setAccessible(true);
            registerProvider.invoke(null, AppRoutes.providers());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        for (IRouteGroup group : AppRoutes.groups()) {
            ARouter.getInstance().addRouteGroup(group);
        }
    }
}
