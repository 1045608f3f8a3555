package com.dormelin.weeye.view.activity.setting.cloud_storage;

import com.fenrofen.base.base.activity.BaseActivity;

/**
 * A screen whose own code is not in this app: only the login-context service
 * (LoginActivityCOntextInterfaceImpl) asks whether an activity is this one.
 */
public class BuyPackageInfoActivity extends BaseActivity {
}
