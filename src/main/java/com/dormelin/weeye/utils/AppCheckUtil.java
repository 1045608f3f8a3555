package com.dormelin.weeye.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dormelin.weeye.R;
import com.fenrofen.base.common.Preference;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;

/**
 * The app's version check against its current release in the cloud.
 */
public class AppCheckUtil {

    private static final AppCheckUtil INSTANCE = new AppCheckUtil();

    public static AppCheckUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the cloud for the current release and keeps it (Preference.getmVersionInfo, which the
     * settings' update dot reads). With showUpdate a newer release is offered in a dialog whose OK
     * opens the app's page in the app store; with showLatest a toast tells that the app is up to
     * date, or why the check failed.
     */
    public void checkVersion(Activity activity, boolean showUpdate, boolean showLatest) {
        FenrofenUser.getInstance().getAppVersion(new IBaseModelCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                Preference.getPreference().setmVersionInfo(versionInfo);
                if (versionInfo.getVersionID() <= CommonUtils.getVersionCode(activity)) {
                    if (showLatest) {
                        CommonUtils.showToast(R.string.app_version_latest);
                    }
                } else if (showUpdate && !activity.isFinishing()) {
                    CommonUtils.showDlg(activity, activity.getString(R.string.app_version_new, versionInfo.getVersionName()),
                            versionInfo.getDescription(), activity.getString(R.string.app_version_update), (dialog, which) -> {
                                dialog.dismiss();
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + activity.getPackageName())));
                            }, activity.getString(R.string.com_cancel), null, true);
                }
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                if (showLatest) {
                    CommonUtils.showToast(msg + errorNo);
                }
            }
        });
    }
}
