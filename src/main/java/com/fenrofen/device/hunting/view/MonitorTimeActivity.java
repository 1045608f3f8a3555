/*
 * Shows and edits a device's monitoring schedule: an on/off switch and three periods, each with a
 * start and an end time of day. Each resume fetches the device parameters. Message 100 then
 * applies the switch and, when the stored JSON yields exactly three periods, fills the six labels.
 * Each of the six pickers writes its label, and getJson then rebuilds all three periods from the
 * labels, so every edit sends the whole schedule through setSleepTimeList. The switch sends its
 * own setting separately and reverts on failure. onDestroy clears mHandler so that a late fetch
 * answer is dropped.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.view.pop.TimeSetPop;
import com.fenrofen.base.view.widget.SwitchButton;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>描述:监控时段</p>
 */
public class MonitorTimeActivity extends BaseActivity {

    private TextView text_end_time1;
    private TextView text_end_time2;
    private TextView text_end_time3;
    private TextView text_start_time1;
    private TextView text_start_time2;
    private TextView text_start_time3;
    /**
     * Periods parsed from the last fetch, used only to fill the labels; edits are read back from
     * the labels instead.
     */
    private ArrayList<SleepTimeInfo> huntMonitor;
    SwitchButton switch_motion;
    private DeviceParams deviceParams;
    /**
     * One picker per label, created in initOne, initTwo and initThree; each start and end pair
     * uses the hour and minute lists of its number.
     */
    private TimeSetPop mStartTimePop1;
    private TimeSetPop mEndTimePop1;
    private TimeSetPop mEndTimePop2;
    private TimeSetPop mStartTimePop2;
    private TimeSetPop mEndTimePop3;
    private TimeSetPop mStartTimePop3;
    /**
     * Filled in initData: index i of each hour list holds the two-digit text of i, and each minute
     * row holds 00 to 59, so picker indexes equal the values shown.
     */
    private ArrayList<String> mHourItems1 = new ArrayList<>();
    private ArrayList<String> mHourItems2 = new ArrayList<>();
    private ArrayList<String> mHourItems3 = new ArrayList<>();
    private ArrayList<ArrayList<String>> mMinItems1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> mMinItems2 = new ArrayList<>();
    private ArrayList<ArrayList<String>> mMinItems3 = new ArrayList<>();
    /**
     * Built with only a callback, so it runs on the thread that constructed the activity; message
     * 100 means deviceParams was just replaced by a fetch.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    boolean monitorTimeSwitch = deviceParams.isMonitorTimeSwitch();
                    switch_motion.setEnabled(true);
                    setSwitch(switch_motion, monitorTimeSwitch);
                    // getMonitorTime gives a JSON array string, which JsonUtil.getHuntMonitor
                    // turns into SleepTimeInfo entries whose start and end are numeric text.
                    String monitorTime = deviceParams.getMonitorTime();
                    try {
                        BaseJSONArray baseJSONArray = new BaseJSONArray(monitorTime);
                        huntMonitor = JsonUtil.getHuntMonitor(baseJSONArray);
                        // Labels are filled only for exactly three periods, and any other count
                        // leaves them unchanged. An exception is caught and printed below, so a
                        // number error stops at the label that failed.
                        if (huntMonitor.size() == 3) {
                            // Each stored value passes through Integer.valueOf and
                            // CommonUtils.numberToHM to become the H:M label that the pickers
                            // parse later.
                            text_start_time1.setText(CommonUtils.numberToHM(Integer.valueOf(huntMonitor.get(0).getStartTime())));
                            text_start_time2.setText(CommonUtils.numberToHM(Integer.valueOf(huntMonitor.get(1).getStartTime())));
                            text_start_time3.setText(CommonUtils.numberToHM(Integer.valueOf(huntMonitor.get(2).getStartTime())));
                            text_end_time1.setText(CommonUtils.numberToHM(Integer.valueOf(huntMonitor.get(0).getEndTime())));
                            text_end_time2.setText(CommonUtils.numberToHM(Integer.valueOf(huntMonitor.get(1).getEndTime())));
                            text_end_time3.setText(CommonUtils.numberToHM(Integer.valueOf(huntMonitor.get(2).getEndTime())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_time);
        // initData runs before initView, because initOne to initThree pass these lists to the
        // pickers.
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("监控时段");
        findAllId();
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<String> startItems1 = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            // A fixed locale keeps the digits ASCII, so Integer.valueOf can parse labels back.
            startItems1.add(String.format(Locale.CHINA, "%02d", i));
        }
        for (int i = 0; i < 24; i++) {
            mHourItems1.add(String.format(Locale.CHINA, "%02d", i));
            mMinItems1.add(startItems1);
        }
        ArrayList<String> startItems2 = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            startItems2.add(String.format(Locale.CHINA, "%02d", i));
        }
        for (int i = 0; i < 24; i++) {
            mHourItems2.add(String.format(Locale.CHINA, "%02d", i));
            mMinItems2.add(startItems1);
        }
        ArrayList<String> startItems3 = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            startItems3.add(String.format(Locale.CHINA, "%02d", i));
        }
        for (int i = 0; i < 24; i++) {
            mHourItems3.add(String.format(Locale.CHINA, "%02d", i));
            mMinItems3.add(startItems1);
        }
    }

    private void findAllId() {
        text_end_time1 = findViewById(R.id.text_end_time1);
        text_end_time2 = findViewById(R.id.text_end_time2);
        text_end_time3 = findViewById(R.id.text_end_time3);
        text_start_time1 = findViewById(R.id.text_start_time1);
        text_start_time2 = findViewById(R.id.text_start_time2);
        text_start_time3 = findViewById(R.id.text_start_time3);
        // The click listeners set up in these methods read the picker fields only when tapped, and
        // by then each method has created its pickers.
        initOne();
        initTwo();
        initThree();
        switch_motion = findViewById(R.id.switch_motion);
        switch_motion.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only changes made while the switch is enabled are sent. Success sets the requested
            // state again; failure restores the opposite state and shows the error.
            if (switch_motion.isEnabled()) {
                FenrofenUser.getInstance().setMonitorTimeSwitch(isChecked, 0, new ISetDeviceParamsCallback() {
                    @Override
                    public void onSuccess() {
                        if (handler == null) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setSwitch(switch_motion, isChecked);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (handler == null) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setSwitch(switch_motion, !isChecked);
                                showToast(errorMsg);
                            }
                        });
                    }
                });
            }
        });

    }

    private void initOne() {
        findViewById(R.id.rl_start_1).setOnClickListener(v -> {
            // Expects the label in H:M form, as written by message 100 or a picker; "08:30" gives
            // 8 and 30, which select those rows because indexes equal values.
            String[] s = text_start_time1.getText().toString().split(":");
            if (!mStartTimePop1.isShowing()) {
                mStartTimePop1.showAtLocation(text_end_time1, Gravity.BOTTOM, 0, 0);
                mStartTimePop1.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });

        findViewById(R.id.rl_end_1).setOnClickListener(v -> {
            String[] s = text_end_time1.getText().toString().split(":");
            if (!mEndTimePop1.isShowing()) {
                mEndTimePop1.showAtLocation(text_end_time1, Gravity.BOTTOM, 0, 0);
                mEndTimePop1.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });
        mStartTimePop1 = new TimeSetPop(this);
        mStartTimePop1.setPicker(mHourItems1, mMinItems1, true);
        mStartTimePop1.setOnoptionsSelectListener((options1, options2) -> {
            // options1 picks the hour row and options2 the minute, so 20 and 15 give "20:15".
            String item = mHourItems1.get(options1) + ":" + mMinItems1.get(options1).get(options2);
            text_start_time1.setText(item);
            // The label is written first because getJson reads all six labels; the whole
            // three-period list is then sent, not just this value.
            setSleepTimeList(getJson());
        });
        mEndTimePop1 = new TimeSetPop(this);
        mEndTimePop1.setPicker(mHourItems1, mMinItems1, true);
        // The end picker starts at 00:00, and each click then selects the label's time after
        // showing it.
        mEndTimePop1.setSelectOptions(0, 0);
        mEndTimePop1.setOnoptionsSelectListener((options1, options2) -> {
            String item = mHourItems1.get(options1) + ":" + mMinItems1.get(options1).get(options2);
            text_end_time1.setText(item);
            setSleepTimeList(getJson());
        });
    }

    /**
     * Same flow as initOne, using the second row's labels, pickers and lists.
     */
    private void initTwo() {
        findViewById(R.id.rl_start_2).setOnClickListener(v -> {
            String[] s = text_start_time2.getText().toString().split(":");
            if (!mStartTimePop2.isShowing()) {
                mStartTimePop2.showAtLocation(text_end_time2, Gravity.BOTTOM, 0, 0);
                mStartTimePop2.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });

        findViewById(R.id.rl_end_2).setOnClickListener(v -> {
            String[] s = text_end_time2.getText().toString().split(":");
            if (!mEndTimePop2.isShowing()) {
                mEndTimePop2.showAtLocation(text_end_time2, Gravity.BOTTOM, 0, 0);
                mEndTimePop2.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });
        mStartTimePop2 = new TimeSetPop(this);
        mStartTimePop2.setPicker(mHourItems2, mMinItems2, true);
        mStartTimePop2.setOnoptionsSelectListener((options1, options2) -> {
            String item = mHourItems2.get(options1) + ":" + mMinItems2.get(options1).get(options2);
            text_start_time2.setText(item);
            setSleepTimeList(getJson());
        });
        mEndTimePop2 = new TimeSetPop(this);
        mEndTimePop2.setPicker(mHourItems2, mMinItems2, true);
        mEndTimePop2.setSelectOptions(0, 0);
        mEndTimePop2.setOnoptionsSelectListener((options1, options2) -> {
            String item = mHourItems2.get(options1) + ":" + mMinItems2.get(options1).get(options2);
            text_end_time2.setText(item);
            setSleepTimeList(getJson());
        });
    }

    /**
     * Same flow as initOne, using the third row's labels, pickers and lists.
     */
    private void initThree() {
        findViewById(R.id.rl_start_3).setOnClickListener(v -> {
            String[] s = text_start_time3.getText().toString().split(":");
            if (!mStartTimePop3.isShowing()) {
                mStartTimePop3.showAtLocation(text_end_time3, Gravity.BOTTOM, 0, 0);
                mStartTimePop3.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });

        findViewById(R.id.rl_end_3).setOnClickListener(v -> {
            String[] s = text_end_time3.getText().toString().split(":");
            if (!mEndTimePop3.isShowing()) {
                mEndTimePop3.showAtLocation(text_end_time3, Gravity.BOTTOM, 0, 0);
                mEndTimePop3.setSelectOptions(Integer.valueOf(s[0]), Integer.valueOf(s[1]));
            }
        });
        mStartTimePop3 = new TimeSetPop(this);
        mStartTimePop3.setPicker(mHourItems3, mMinItems3, true);
        mStartTimePop3.setOnoptionsSelectListener((options1, options2) -> {
            String item = mHourItems3.get(options1) + ":" + mMinItems3.get(options1).get(options2);
            text_start_time3.setText(item);
            setSleepTimeList(getJson());
        });
        mEndTimePop3 = new TimeSetPop(this);
        mEndTimePop3.setPicker(mHourItems3, mMinItems3, true);
        mEndTimePop3.setSelectOptions(0, 0);
        mEndTimePop3.setOnoptionsSelectListener((options1, options2) -> {
            String item = mHourItems3.get(options1) + ":" + mMinItems3.get(options1).get(options2);
            text_end_time3.setText(item);
            setSleepTimeList(getJson());
        });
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
                // Assigned before message 100 is sent, because the handler reads this field.
                MonitorTimeActivity.this.deviceParams = deviceParams;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failed fetch only shows the error; the labels keep whatever they held.
                showToast(errorMsg);
            }
        });
    }

    /**
     * Sends the whole schedule JSON. Success shows toast_set_success and failure shows the
     * device's message, and the labels keep the edited times either way.
     */
    public void setSleepTimeList(String json) {
        FenrofenUser.getInstance().setMonitorTime(json, 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                showToast(getString(R.string.toast_set_success));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Builds a list of three objects in row order, each with start_time and stop_time from
     * CommonUtils.HmToSecond applied to that row's labels. For example, with 08:00 and 18:00 in
     * row one, the first object holds HmToSecond("08:00") and HmToSecond("18:00").
     */
    private String getJson() {
        List<Map<String, Integer>> mapList = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        map.put("start_time", CommonUtils.HmToSecond(text_start_time1.getText().toString()));
        map.put("stop_time", CommonUtils.HmToSecond(text_end_time1.getText().toString()));
        mapList.add(map);
        Map<String, Integer> map2 = new HashMap<>();
        map2.put("start_time", CommonUtils.HmToSecond(text_start_time2.getText().toString()));
        map2.put("stop_time", CommonUtils.HmToSecond(text_end_time2.getText().toString()));
        mapList.add(map2);
        Map<String, Integer> map3 = new HashMap<>();
        map3.put("start_time", CommonUtils.HmToSecond(text_start_time3.getText().toString()));
        map3.put("stop_time", CommonUtils.HmToSecond(text_end_time3.getText().toString()));
        mapList.add(map3);
        return GsonUtil.toJson(mapList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler = null;
        }
    }
}
