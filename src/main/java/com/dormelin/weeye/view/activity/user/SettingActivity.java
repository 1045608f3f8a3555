/*
 * Builds the settings screen: each switch is loaded from PreferenceUtils on creation and written
 * back when the user toggles it. Some rows are hidden according to CustomUiManager configuration
 * values. The call-ring switch is the exception: its change goes through SettingPresenter and is
 * stored only when the presenter reports back through showSwitchCallRing. The floating-window
 * switch is rebuilt in onResume and after the overlay-permission screen returns, because its
 * behaviour depends on whether the app may draw overlays at that moment. Row clicks start a
 * version check, cache clearing, the agreement and privacy web pages, and account deletion.
 */
package com.dormelin.weeye.view.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.Preference;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.PreferenceUtils;
import com.fenrofen.base.view.SwitchButton;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.dormelin.weeye.R;
import com.dormelin.weeye.presenter.user.SettingContract;
import com.dormelin.weeye.presenter.user.SettingPresenter;
import com.dormelin.weeye.utils.AppCheckUtil;
import com.dormelin.weeye.view.CommonWebViewActivity;
import com.dormelin.weeye.view.activity.setting.AccountDeleteActivity;

public class SettingActivity extends BaseActivity implements SettingContract.View {
    @BindView(R.id.iv_update_dot)
    ImageView ivUpdateDot;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.switch_window_preview)
    SwitchButton switchWindow;
    @BindView(R.id.switch_hard_decoding)
    SwitchButton switchHardDecoding;
    @BindView(R.id.switch_call_ring)
    SwitchButton switchCallRing;
    @BindView(R.id.switch_fingerprint_lock)
    SwitchButton fingerprintLockButton;
    @BindView(R.id.layout_call_ring)
    View layoutCallRing;

    @BindView(R.id.layout_receive_msg_alarm)
    RelativeLayout layoutReceiveMagAlarm;
    @BindView(R.id.tv_desc_receive_msg_alarm)
    TextView tvDescReceiveMsgAlarm;
    @BindView(R.id.window_layout)
    RelativeLayout windowLayout;
    @BindView(R.id.tv_line_delete)
    TextView tvLineDelete;
    @BindView(R.id.tv_delete)
    LinearLayout deleteLayout;
    @BindView(R.id.switch_open_mqttpush)
    SwitchButton openMqttButton;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.switch_keep_alive)
    SwitchButton switchKeepAlive;

    /**
     * Cached switch states. Most listeners flip these fields instead of reading isChecked, so each
     * field is the value the screen writes back to preferences.
     */
    private boolean isFloatWindowOpen, isCallRingOpen, isMessagePopOpen, isFingerprintLockOpen, isKeepAliveOpen;
    SettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomUiManager.setMineSettingView(this);
        CustomUiManager.initStatusBar(this, toolbarLayout);
        // The presenter must exist before initData, which delegates to it.
        presenter = new SettingPresenter(this);
        initData();
        initView();

    }

    @Override
    public void initData() {
        presenter.initData(this, getIntent().getExtras());
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.com_setting));
        initCacheSize();
        // A configuration value of 0 hides the receive-message alarm row together with its
        // description.
        if (CustomUiManager.getShowDialogWithReceiveMsg(this)==0){
            layoutReceiveMagAlarm.setVisibility(View.GONE);
            tvDescReceiveMsgAlarm.setVisibility(View.GONE);
        }
        boolean openHardDecoding = PreferenceUtils.getInstance().init(this).getHardDecoding(true);
        setSwitch(switchHardDecoding, openHardDecoding);
        // Each change is both stored in preferences and applied right away to the device
        // controller through enableHardDecodingGlobal.
        switchHardDecoding.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.getInstance().init(this).setHardDecoding(true);
            } else {
                PreferenceUtils.getInstance().init(this).setHardDecoding(false);
            }
            FenrofenDeviceController.enableHardDecodingGlobal(isChecked);
        });

        if(CustomUiManager.getShowBellCallRing(this)==0){
            layoutCallRing.setVisibility(View.GONE);
        }

        // This runs after the UI-configuration check, so the row shows only when the
        // configuration allows it and there is a bell.
        boolean haveBell = PreferenceUtils.getInstance().init(this).getHaveBell();
        if (!haveBell || CustomUiManager.getShowBellCallRing(this)==0) {
            layoutCallRing.setVisibility(View.GONE);
        } else {
            layoutCallRing.setVisibility(View.VISIBLE);
        }

        isCallRingOpen = PreferenceUtils.getInstance().init(this).getOpenCallRing();
        setSwitch(switchCallRing, isCallRingOpen);
        // The preference is not written here: the change waits behind a loading indicator until
        // the presenter answers through showSwitchCallRing.
        switchCallRing.setOnCheckedChangeListener((v, isChecked) -> {
            showLoading();
            presenter.switchCallRing(isChecked);
        });

        isKeepAliveOpen = PreferenceUtils.getInstance().init(this).getForceKeepAlive();
        setSwitch(switchKeepAlive, isKeepAliveOpen);
        // init(this) already ran on the singleton earlier in initView, so the bare getInstance()
        // call can write directly. The field is toggled rather than taken from isChecked, and the
        // switch is then set from the field.
        switchKeepAlive.setOnCheckedChangeListener((v, isChecked) -> {
            isKeepAliveOpen = !isKeepAliveOpen;
            setSwitch(switchKeepAlive, isKeepAliveOpen);
            PreferenceUtils.getInstance().setForceKeepAlive(isKeepAliveOpen);
        });


        isMessagePopOpen = PreferenceUtils.getInstance().init(this).getPopMessageSwitch();
        setSwitch(openMqttButton, isMessagePopOpen);
        openMqttButton.setOnCheckedChangeListener((v, isChecked) -> {
            isMessagePopOpen = !isMessagePopOpen;
            setSwitch(openMqttButton, isMessagePopOpen);
            PreferenceUtils.getInstance().setPopMessageSwitch(isMessagePopOpen);
        });
        isFingerprintLockOpen = PreferenceUtils.getInstance().init(this).getFingerprintLock();
        setSwitch(fingerprintLockButton, isFingerprintLockOpen);
        fingerprintLockButton.setOnCheckedChangeListener((v, isChecked) -> {
            isFingerprintLockOpen = !isFingerprintLockOpen;
            setSwitch(fingerprintLockButton, isFingerprintLockOpen);
            PreferenceUtils.getInstance().setFingerprintLock(isFingerprintLockOpen);
        });
        // A configuration value of 0 hides the account-deletion row and its divider line.
        if(CustomUiManager.getShowWriteOff(this)==0){
            tvLineDelete.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
        }
        tvVersion.setText(CommonUtils.getVersion(this));
        // The update dot appears only when cached version info exists and its versionID is higher
        // than the installed version code. For example, 120 against 115 shows the dot; equal codes
        // leave it hidden.
        if (Preference.getPreference().getmVersionInfo() != null) {
            if (Preference.getPreference().getmVersionInfo().getVersionID() > CommonUtils.getVersionCode(this))
                ivUpdateDot.setVisibility(View.VISIBLE);
        }
        // The agreement and privacy-policy rows and their dividers are made visible here
        // regardless of how the layout declares them.
        findViewById(R.id.tv_line_user_agreement).setVisibility(View.VISIBLE);
        findViewById(R.id.com_user_agreement).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_line_privacy_policy).setVisibility(View.VISIBLE);
        findViewById(R.id.com_privacy_policy).setVisibility(View.VISIBLE);
        findViewById(R.id.language_layout).setOnClickListener(view -> startActivity(new Intent(this, LanguageChangeActivity.class)));
    }

    /**
     * Shows the cache size string from CommonUtils; onActivityResult calls this again after the
     * clear-cache screen returns with request code 89.
     */
    private void initCacheSize() {
        String cache = CommonUtils.getALlCacheSize(this);
        tvCacheSize.setText(cache);
    }

    @OnClick({R.id.app_version_layout, R.id.clear_cache_layout, R.id.com_privacy_policy, R.id.com_user_agreement, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_version_layout:
                AppCheckUtil.getInstance()
                        .checkVersion(this, true, true);
                break;
            case R.id.clear_cache_layout:
                Intent it = new Intent(this, ClearCacheActivity.class);
                // Request code 89 is how onActivityResult knows to refresh the shown cache size.
                startActivityForResult(it, 89);
                break;
            case R.id.com_privacy_policy:
                // Opens the named local page with the localized title; the user agreement below
                // works the same way.
                CommonWebViewActivity.createWebView(this, "privacy.html", getString(R.string.com_privacy_policy), 0);
                break;
            case R.id.com_user_agreement:
                CommonWebViewActivity.createWebView(this, "userAgreement.html", getString(R.string.com_user_agreement), 0);
                break;
            case R.id.tv_delete:
                Intent intent = new Intent();
                intent.setClass(this, AccountDeleteActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }


    /**
     * Rebuilds the floating-window switch on each resume, so it reflects a permission the user
     * granted or revoked outside the app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initSwitchFloatWindow();
    }

    /**
     * The switch shows on only when the stored preference is on and the overlay permission is
     * granted. Without the permission, the touch listener returns true for every event, so the
     * switch never toggles; on finger-up it asks for the permission instead. With the permission,
     * the touch listener is removed and a change flips and stores the preference.
     */
    void initSwitchFloatWindow() {
        isFloatWindowOpen = PreferenceUtils.getInstance().init(this).getOpenWindow();
        setSwitch(switchWindow, isFloatWindowOpen && CommonUtils.isCanDrawOverlays(this));
        if (!CommonUtils.isCanDrawOverlays(this)) {
            switchWindow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            CommonUtils.showDlg(SettingActivity.this,
                                    getString(R.string.alert_tips),
                                    getString(R.string.request_float_permission),
                                    getString(R.string.com_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                    Uri.parse("package:" + getPackageName()));
                                            startActivityForResult(intent, 88);
                                        }
                                    },
                                    getString(R.string.com_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    false);
                            break;
                    }
                    Log.e(TAG, "onTouch: " + event.getAction());
                    return true;
                }
            });
        } else {
            switchWindow.setOnTouchListener(null);
            switchWindow.setOnCheckedChangeListener((v, isChecked) -> {
                isFloatWindowOpen = !isFloatWindowOpen;
                setSwitch(switchWindow, isFloatWindowOpen);
                PreferenceUtils.getInstance().setOpenWindow(isFloatWindowOpen);
            });
        }

        // Checks the permission again at click time. While the touch listener above consumes every
        // event, Android does not perform this click at all.
        switchWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isCanDrawOverlays(SettingActivity.this)) {
                    CommonUtils.showDlg(SettingActivity.this,
                            getString(R.string.alert_tips),
                            getString(R.string.request_float_permission),
                            getString(R.string.com_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 88);
                                }
                            },
                            getString(R.string.com_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            false);
                } else {
                    isFloatWindowOpen = !isFloatWindowOpen;
                    setSwitch(switchWindow, isFloatWindowOpen);
                    PreferenceUtils.getInstance().setOpenWindow(isFloatWindowOpen);
                }
            }
        });
    }

    @Override
    public void showSwitchTimeFormat(boolean res) {
        dismissLoading();
    }

    @Override
    public void showSwitchCallRing(boolean res) {
        dismissLoading();
        if (res) {
            isCallRingOpen = !isCallRingOpen;
            setSwitch(switchCallRing, isCallRingOpen);
            PreferenceUtils.getInstance().setOpenCallRing(isCallRingOpen);
        } else {
            setSwitch(switchCallRing, isCallRingOpen);
            showToast(R.string.toast_setting_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 88 rebuilds the floating-window switch after a 500 ms delay, so the permission
        // state is read again after the settings screen returns.
        if (requestCode == 88) {
            new Handler().postDelayed(() -> {
                runOnUiThread(this::initSwitchFloatWindow);
            }, 500);
        }
        if (requestCode == 89) {
            initCacheSize();
        }
    }
}
