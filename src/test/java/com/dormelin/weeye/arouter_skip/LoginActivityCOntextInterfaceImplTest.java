/*
 * Fetches the login-context service through ARouter by its interface, as callers do. It then tests
 * each of its activity checks against activities Robolectric creates from a table of check and
 * screen pairs. Every check must accept its own screen and reject the screen of the next row. Some
 * checks are listed more than once, each time with a different screen.
 */
package com.dormelin.weeye.arouter_skip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.device.MultiVideoActivity;
import com.dormelin.weeye.view.activity.device.SingleVideoPlayActivity;
import com.dormelin.weeye.view.activity.message.ImagePagerActivity;
import com.dormelin.weeye.view.activity.setting.CloudPlanActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.BuyGooglePackageInfoActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.BuyPackageInfoActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.CloudIntroduceActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.SelectPackageServiceActivity;
import com.dormelin.weeye.view.activity.user.LoginActivity;
import com.dormelin.weeye.view.activity.user.ScanMainActivity;
import com.dormelin.weeye.view.activity.user.ScreenPreviewActivity;
import com.elvifen.module_add_device.view.ScanAddDeviceActivity;
import com.fenrofen.base.route_name.route_interface.LoginActivityContextInterface;
import com.fenrofen.device.hunting.view.HuntPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

/**
 * The login-context service as callers fetch it through ARouter: each check knows its screen and
 * no other.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityCOntextInterfaceImplTest {

    @Test
    public void eachCheckAnswersForItsScreenOnly() {
        // Lookup is by interface type, so it depends on ARouter having a registered
        // implementation; without one the result is null and the first check throws
        // NullPointerException.
        LoginActivityContextInterface service = ARouter.getInstance().navigation(LoginActivityContextInterface.class);
        // isScanQRCodeActivity must accept both ScanAddDeviceActivity and ScanMainActivity, and
        // isLogin and isLoginActivity must both accept LoginActivity.
        Object[][] checks = {
                {(Predicate<Activity>) service::isLogin, LoginActivity.class},
                {(Predicate<Activity>) service::isScanQRCodeActivity, ScanAddDeviceActivity.class},
                {(Predicate<Activity>) service::isMultiVideoActivity, MultiVideoActivity.class},
                {(Predicate<Activity>) service::isLoginActivity, LoginActivity.class},
                {(Predicate<Activity>) service::isImagePagerActivity, ImagePagerActivity.class},
                {(Predicate<Activity>) service::isScreenPreviewActivity, ScreenPreviewActivity.class},
                {(Predicate<Activity>) service::isCloudPlanActivity, CloudPlanActivity.class},
                {(Predicate<Activity>) service::isMainActivity, MainActivity.class},
                {(Predicate<Activity>) service::isCloudIntroduceActivity, CloudIntroduceActivity.class},
                {(Predicate<Activity>) service::isBuyPackageInfoActivity, BuyPackageInfoActivity.class},
                {(Predicate<Activity>) service::isBuyGooglePackageInfoActivity, BuyGooglePackageInfoActivity.class},
                {(Predicate<Activity>) service::isSelectPackageServiceActivity, SelectPackageServiceActivity.class},
                {(Predicate<Activity>) service::isScanQRCodeActivity, ScanMainActivity.class},
                {(Predicate<Activity>) service::isHuntPlayBackActivity, HuntPlayBackActivity.class},
                {(Predicate<Activity>) service::isSingleVideoPlayActivity, SingleVideoPlayActivity.class},
        };
        // The negative case uses the next row's screen and wraps at the end: row 14
        // (isSingleVideoPlayActivity) is checked against row 0's LoginActivity. Two neighbouring
        // rows must therefore name different screens, or the check would have to reject its own
        // screen. Only that one other screen is tried per check.
        for (int i = 0; i < checks.length; i++) {
            @SuppressWarnings("unchecked")
            Predicate<Activity> check = (Predicate<Activity>) checks[i][0];
            Class<?> screen = (Class<?>) checks[i][1];
            Class<?> other = (Class<?>) checks[(i + 1) % checks.length][1];
            assertTrue(screen.getName(), check.test(screen(screen)));
            assertFalse(other.getName(), check.test(screen(other)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity screen(Class<?> type) {
        // get() returns the activity instance without running its lifecycle, so the checks see
        // only its type.
        return Robolectric.buildActivity((Class<? extends Activity>) type).get();
    }
}
