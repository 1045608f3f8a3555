/*
 * Answers, for a given Context or Activity, whether it is an instance of particular screen classes
 * from this app and from its device and add-device modules, by implementing
 * LoginActivityContextInterface. Every check is a single instanceof test, so a subclass of a
 * listed class also counts and a null argument gives false. The object holds no fields and init
 * does nothing, so the methods can be called in any order, with or without init.
 */
package com.dormelin.weeye.arouter_skip;

import android.app.Activity;
import android.content.Context;

import com.elvifen.module_add_device.view.ScanAddDeviceActivity;
import com.fenrofen.base.route_name.route_interface.LoginActivityContextInterface;
import com.fenrofen.device.hunting.view.HuntPlayBackActivity;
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

public class LoginActivityCOntextInterfaceImpl implements LoginActivityContextInterface {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLogin(Context context) {
        if (context instanceof LoginActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isMultiVideoActivity(Activity activity) {
        if (activity instanceof MultiVideoActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isImagePagerActivity(Activity activity) {
        if (activity instanceof ImagePagerActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isScreenPreviewActivity(Activity activity) {
        if (activity instanceof ScreenPreviewActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoginActivity(Activity activity) {
        if (activity instanceof LoginActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCloudPlanActivity(Activity activity) {
        return activity instanceof CloudPlanActivity;
    }

    @Override
    public boolean isMainActivity(Activity activity) {
        if (activity instanceof MainActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCloudIntroduceActivity(Activity activity) {
        return activity instanceof CloudIntroduceActivity;
    }

    @Override
    public boolean isBuyPackageInfoActivity(Activity activity) {
        return activity instanceof BuyPackageInfoActivity;
    }

    @Override
    public boolean isBuyGooglePackageInfoActivity(Activity activity) {
        return activity instanceof BuyGooglePackageInfoActivity;
    }

    @Override
    public boolean isSelectPackageServiceActivity(Activity activity) {
        return activity instanceof SelectPackageServiceActivity;
    }

    @Override
    public boolean isScanQRCodeActivity(Activity activity) {
        return activity instanceof ScanMainActivity || activity instanceof ScanAddDeviceActivity;
    }

    @Override
    public boolean isHuntPlayBackActivity(Activity activity) {
        if (activity instanceof HuntPlayBackActivity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSingleVideoPlayActivity(Activity activity) {
        if (activity instanceof SingleVideoPlayActivity) {
            return true;
        }
        return false;
    }
}
