/*
 * Shows whether the device asks for a password at power-up and lets the user switch it on or off.
 * When it is on, a row leading to HuntPowerOnPwdSetActivity is shown; when it is off, that row is
 * hidden. Each onResume fetches the device parameters and sends message 100, which sets the switch
 * and then queues a visibility message. A switch change sends setPowerUpPasswordEnable; success
 * queues the matching visibility message, and failure reverts the switch through handler and shows
 * the error.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.view.widget.SwitchButton;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

public class HuntPowerOnSetActivity extends BaseActivity {
    private LinearLayout ll_pwd_set;
    private boolean isChecked;
    private DeviceParams deviceParams;
    private SwitchButton sb_power_on_pwd;
    /**
     * Codes distinct from 100 so one callback can route the fetch result and the row visibility
     * changes.
     */
    private final int MSG_SETVISIBLE_VISIBLE = 111;
    private final int MSG_SETVISIBLE_GONE = 222;
    /**
     * Created during construction without a Looper, so every message, including those sent from
     * the SDK callbacks, is handled on the main thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // deviceParams is stored before message 100 is sent, so it is non-null here.
                    boolean powerUpPasswordEnable = deviceParams.isPowerUpPasswordEnable();
                    setSwitch(sb_power_on_pwd, powerUpPasswordEnable);
                    if (powerUpPasswordEnable) {
                        // Sent as a further message, so the row changes after this message
                        // finishes instead of inside it.
                        mHandler.sendEmptyMessage(MSG_SETVISIBLE_VISIBLE);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SETVISIBLE_GONE);
                    }
                    break;
                case MSG_SETVISIBLE_VISIBLE:
                    ll_pwd_set.setVisibility(View.VISIBLE);
                    break;
                case MSG_SETVISIBLE_GONE:
                    ll_pwd_set.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_power_on_set);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("开关机设置");
        sb_power_on_pwd = findViewById(R.id.sb_power_on_pwd);
        ll_pwd_set = findViewById(R.id.ll_pwd_set);
        // Reachable only while the row is visible, that is, while the password is enabled.
        ll_pwd_set.setOnClickListener((v) -> {
            start2Activity(HuntPowerOnPwdSetActivity.class);
        });
        sb_power_on_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while the switch is disabled send nothing, so the setSwitch calls
                // from message 100 and from the failure revert do not trigger another request.
                if (sb_power_on_pwd.isEnabled()) {
                    FenrofenUser.getInstance().setPowerUpPasswordEnable(isChecked, 0, new ISetDeviceParamsCallback() {
                        @Override
                        public void onSuccess() {
                            if (mHandler == null) {
                                return;
                            }
                            HuntPowerOnSetActivity.this.isChecked = isChecked;
                            // The row follows the switch only after the device accepts the change.
                            if (isChecked) {
                                mHandler.sendEmptyMessage(MSG_SETVISIBLE_VISIBLE);
                            } else {
                                mHandler.sendEmptyMessage(MSG_SETVISIBLE_GONE);
                            }
                        }

                        @Override
                        public void onFailed(int error, String msg) {
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Puts the switch back to the state it had before the user
                                    // flipped it.
                                    setSwitch(sb_power_on_pwd, !isChecked);
                                    showToast(msg);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so returning from the password screen reloads the switch and
        // row from the device.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                // Checked before the result is stored, so a closed screen is left alone; a failed
                // fetch only shows a toast.
                if(mHandler==null){
                    return;
                }
                if(deviceParams == null){
                    return;
                }
                HuntPowerOnSetActivity.this.deviceParams = deviceParams;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                showToast("getDpImpl:" + msg);
            }
        });
    }
}
