/*
 * Shows and edits a device's timed-shot setting: an on/off switch and a time of day picked as an
 * hour and a minute. Each resume fetches the device parameters. The success callback stores them
 * in deviceParams and sends message 100, whose handler applies the switch state and the time
 * label. Switch changes and picker choices each send one setting to the device through
 * FenrofenUser, and their callbacks post UI changes through handler. onDestroy clears mHandler so
 * that a fetch answering afterwards is dropped.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.view.pop.TimeSetPop;
import com.fenrofen.base.view.widget.SwitchButton;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <p>描述:定时拍摄</p>
 */
public class HuntTimeLapseActivity extends BaseActivity {
    private LinearLayout ll_time_lapse;
    private TextView tv_time_lapse;
    private SwitchButton switch_time_lapse;
    private TimeSetPop showBtmPop;
    /**
     * Picker columns: index i of mHourItems holds the two-digit text of i. Every one of the 24
     * rows of mMinItems is the same 00 to 59 list, so a picker index equals the number it shows.
     */
    private ArrayList<String> mHourItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> mMinItems = new ArrayList<>();
    private DeviceParams deviceParams;
    /**
     * Built with only a callback, so messages run on the thread that constructed the activity;
     * message 100 means deviceParams has just been replaced by a fetch.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The only sender of message 100 assigns deviceParams first, so it is set
                    // here.
                    int timingShot = deviceParams.getTimingShot();
                    boolean timingShotSwitch = deviceParams.isTimingShotSwitch();
                    // The switch listener sends changes only while the switch is enabled. setSwitch
                    // sets it while disabled, then enables it.
                    setSwitch(switch_time_lapse, timingShotSwitch);
                    tv_time_lapse.setText(CommonUtils.numberToHM(timingShot));
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_time_lapse);
        // initData must run before initView, because initView hands the hour and minute lists to
        // the picker.
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<String> minItems = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            // A fixed locale keeps the digits ASCII, so Integer.valueOf can parse the label back
            // when the picker reopens.
            minItems.add(String.format(Locale.CHINA, "%02d", i));
        }
        for (int i = 0; i < 24; i++) {
            mHourItems.add(String.format(Locale.CHINA, "%02d", i));
            mMinItems.add(minItems);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) return;
                // mHandler is null after onDestroy, so an answer arriving after that is ignored.
                if (mHandler == null) return;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                HuntTimeLapseActivity.this.deviceParams = deviceParams;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showToast("getDpImpl:" + errorMsg);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("定时拍摄");
        switch_time_lapse = findViewById(R.id.switch_time_lapse);
        tv_time_lapse = findViewById(R.id.tv_time_lapse);
        ll_time_lapse = findViewById(R.id.ll_time_lapse);
        switch_time_lapse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while the switch is disabled are not sent to the device.
                if (switch_time_lapse.isEnabled()) {
                    // On success the switch is set again to the requested value; on failure it
                    // returns to the opposite value and the error is shown.
                    FenrofenUser.getInstance().setTimingShotSwitch(isChecked, 0, new ISetDeviceParamsCallback() {
                        @Override
                        public void onSuccess() {
                            if (handler == null) return;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSwitch(switch_time_lapse, isChecked);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            if (handler == null) return;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSwitch(switch_time_lapse, !isChecked);
                                    showToast(errorMsg);
                                }
                            });
                        }
                    });
                }
            }
        });
        showBtmPop = new TimeSetPop(this);
        showBtmPop.setPicker(mHourItems, mMinItems, true);
        showBtmPop.setOnoptionsSelectListener((options1, options2) -> {
            // options1 picks the hour row and options2 the minute in that row; for example 7 and 5
            // give "07:05".
            String item = mHourItems.get(options1) + ":" + mMinItems.get(options1).get(options2);
            // The label changes before the device answers; on failure only a toast appears and the
            // label keeps the new time.
            tv_time_lapse.setText(item);
            // CommonUtils.HmToSecond turns the label text into the value that setTimingShot sends.
            int secondOfDay = CommonUtils.HmToSecond(item);
            FenrofenUser.getInstance().setTimingShot(secondOfDay, 0, new ISetDeviceParamsCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    if (handler == null) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(errorMsg);
                        }
                    });
                }
            });
        });
        ll_time_lapse.setOnClickListener(v -> {
            // The picker is preselected from the label, so the label must split on ":" into
            // exactly two parts; an empty label or any other form shows an error toast instead.
            String time = tv_time_lapse.getText().toString();
            if (TextUtils.isEmpty(time)) {
                CommonUtils.showToast(R.string.toast_open_time_error);
                return;
            }
            String[] s = time.split(":");
            if (s.length != 2) {
                CommonUtils.showToast(R.string.toast_open_time_error);
                return;
            }
            if (!showBtmPop.isShowing()) {
                showBtmPop.showAtLocation(tv_time_lapse, Gravity.BOTTOM, 0, 0);
                // Because each index equals its value, "07:05" splits to 7 and 5 and selects those
                // rows.
                showBtmPop.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler = null;
        }
    }
}
