/*
 * Shows help for the 4G camera setup flow and offers three routes: a feedback form when cloud
 * config supports feedback, rescanning a code on ChimeScanCodeActivity, and the APN information
 * screen. The extras this activity was started with are held in bundle and shared by the three
 * click handlers, each of which ignores rapid repeat taps. The APN route passes request code 36,
 * and onActivityResult closes this screen when that request returns. A nested HuntConnectActivity
 * is a separate screen whose next button opens the system Wi-Fi settings.
 */
package com.elvifen.module_add_device.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.view.chime.ChimeScanCodeActivity;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.add_device.GetScanCodeDeviceStatus;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.cloudconfig.ConfigUtils;
import com.fenrofen.sdk.utils.Logger;

/**
 * 4G相机配置帮助
 */
public class AddCamera4GHelpActivity extends BaseActivity {

    private TextView mTvScan;
    private TextView mTvFeedback;
    private RelativeLayout mRlFour;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_4g_help);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.com_account_move_see));
        mTvScan = (TextView) findViewById(R.id.tv_scan);
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
        mRlFour = (RelativeLayout) findViewById(R.id.rl_four);
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // The click handlers below read and write this object, so the screen expects to be started
        // with extras.
        bundle = getIntent().getExtras();
        if (ConfigUtils.getInstance().isSupportFeedBack(this)) {
            mTvFeedback.setVisibility(View.VISIBLE);
        } else {
            mTvFeedback.setVisibility(View.GONE);
        }

        mTvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // The feedback screen gets a fresh bundle, not the received one. snNum is
                    // added only when the SCAN_CODE extra is 1 and a scan status is present; with
                    // SCAN_CODE absent, the default 0 skips it.
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("KEY_CUS_CLOUDTYPE", 1);
                    bundle1.putString("buildDefault", "Y");
                    if(bundle.getInt("SCAN_CODE", 0) == 1){
                        GetScanCodeDeviceStatus scanDeviceStatus = (GetScanCodeDeviceStatus) bundle.getSerializable("SCAN_DEVICE_STATUS");
                        if(scanDeviceStatus != null){
                            bundle1.putString("snNum", scanDeviceStatus.getSn());
                        }
                    }
                    bundle1.putBoolean("isShowRoute", false);
                    bundle1.putBoolean("isFail", true);

                    ARouterUtil.goActivity("/app/problem/feedback/activity",bundle1);
                }
            }
        });

        mTvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // The flag is written into the received bundle itself, so it also travels with
                    // any later APN route started from this screen.
                    bundle.putBoolean("isNetWorkBad", true);
                    start2Activity(ChimeScanCodeActivity.class, bundle);
                }
            }
        });

        mRlFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    // 36 is the request code that onActivityResult checks before finishing this
                    // screen.
                    intoNextStep(ApnInfoActivity.class, bundle, 36);
                }
            }
        });

    }


    /**
     * Standalone screen with its own layout and log tag, which opens the system Wi-Fi settings
     * from its next button.
     */
    public static class HuntConnectActivity extends BaseActivity {

        private TextView tv_next;
        private ImageView tv_btn_add;

        private static String TAG = "HuntingLog";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_hunt_connect);
            initView();
        }

        @Override
        public void initView() {
            super.initView();
            setTitle("添加狩猎相机");

            tv_next = findViewById(R.id.tv_wifi_set);
            tv_btn_add = findViewById(R.id.btn_add);

            tv_next.setOnClickListener((v)->{
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });

            tv_btn_add.setOnClickListener((v)->{
            });

        }

        @Override
        protected void onResume() {
            super.onResume();
            Logger.i(TAG,"onResume");
        }

        private void addSuccessUpdateUI(){
            tv_btn_add.setImageResource(R.drawable.ic_add_setting_success);
        }

        private void showWifiSetDialog(){
            // Builds a tips dialog with the WIFI设置 label; its click listener opens the system
            // Wi-Fi settings behind the same repeat-tap guard as the next button.
            CommonUtils.getDlg(this, getString(R.string.alert_tips), "", "WIFI设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!NoDoubleClickUtil.isDoubleClick()) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }
            }, null, null, true).show();
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 36 closes this screen, and the result code is not checked, so returning
        // from the APN screen by any means, for example with RESULT_CANCELED, still finishes it.
        if (requestCode == 36) {
            finish();
        }
    }

}
