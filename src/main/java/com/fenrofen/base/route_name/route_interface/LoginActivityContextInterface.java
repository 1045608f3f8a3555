/*
 * Declares an ARouter IProvider service that callers can look up to ask which screen a given
 * Activity is, and whether the user is logged in.
 */
package com.fenrofen.base.route_name.route_interface;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Each method answers for one Activity instance. Only isLogin takes a Context, since it checks
 * login state rather than a screen.
 */
public interface LoginActivityContextInterface extends IProvider {
    boolean isLoginActivity(Activity activity);
    boolean isSelectPackageServiceActivity(Activity activity);
    boolean isBuyPackageInfoActivity(Activity activity);
    boolean isBuyGooglePackageInfoActivity(Activity activity);
    boolean isSingleVideoPlayActivity(Activity activity);
    boolean isMultiVideoActivity(Activity activity);
    boolean isHuntPlayBackActivity(Activity activity);
    boolean isScanQRCodeActivity(Activity activity);
    boolean isImagePagerActivity(Activity activity);
    boolean isScreenPreviewActivity(Activity activity);
    boolean isCloudIntroduceActivity(Activity activity);
    boolean isCloudPlanActivity(Activity activity);
    boolean isMainActivity(Activity activity);
    boolean isLogin(Context context);
}
