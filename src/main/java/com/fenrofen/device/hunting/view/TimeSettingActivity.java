/*
 * Shows the device's time settings: the phone's current time, the 12- or 24-hour style, the time
 * zone and a switch for the time overlay. initData builds the date format choices, initView wires
 * the format row to MoreChooseOneActivity and the switch to FenrofenUser.setOSDEnable, and each
 * onResume fetches the device parameters. The result is stored in a field and message 100 on
 * mHandler updates the switch, the labels and the check flags on the handler's thread.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.base.util.CommonDateUtils;
import com.fenrofen.base.view.SwitchButton;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.OperationCallBack;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeSettingActivity extends BaseActivity {
    private TextView tvCurrentTime;
    private TextView tvDateFormat;
    private TextView tvTimeZone;
    SwitchButton switchButton;
    /**
     * Date format choices with labels from hunt_date_format and values from
     * hunt_date_format_index; the entry equal to the device's style is checked.
     */
    private List<KeyValue> dateList;
    private TimePickerView pvTime;
    private DeviceParams deviceParams;//设备参数对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunting_time_setting);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        String[] key_format = getResources().getStringArray(R.array.hunt_date_format);
        int[] values_format = getResources().getIntArray(R.array.hunt_date_format_index);
        dateList = new ArrayList<>();
        for (int i = 0; i < key_format.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(key_format[i]);
            keyValue.setValue(values_format[i]);
            dateList.add(keyValue);
        }
    }


    /**
     * Bound to the thread that creates the activity, so the fetch callback's message 100 applies
     * the fetched values on that thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                // The switch is enabled before its state is set; the listener only sends changes
                // while it is enabled.
                switchButton.setEnabled(true);
                boolean on_off = deviceParams.isOsdEnable();
                setSwitch(switchButton, on_off);

                int osd = deviceParams.getOsdStyle();
                // A style of 1 shows the 12-hour label; any other value, including 0, shows the
                // 24-hour text.
                if (osd == 1) {
                    tvDateFormat.setText(R.string.device_setting_12_hour_clock);
                } else {
                    tvDateFormat.setText("24小时制");
                }
                tvTimeZone.setText(deviceParams.getTimeZone());
                // Marks every entry whose value equals the style, so the chooser opens on the
                // device's current format.
                for (int i = 0; i < dateList.size(); i++) {
                    dateList.get(i).setCheck(false);
                    if (osd == dateList.get(i).getValue()) {
                        dateList.get(i).setCheck(true);
                    }
                }
            }
            return false;
        }
    });

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.device_setting_time));
        switchButton = findViewById(R.id.switch_time_water_log);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        tvDateFormat = findViewById(R.id.tv_date_format);
        tvTimeZone = findViewById(R.id.tv_time_zone);

        // The time is read once when the view is built and is not refreshed afterwards.
        String time = CommonDateUtils.getDateTime();
        tvCurrentTime.setText(time);

        findViewById(R.id.ll_date_format).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "日期格式 ");
            // The chooser gets the title, the "162" key under MORE_CHOOSE_ONE_DP and the list with
            // its current flags.
            bundle.putString("MORE_CHOOSE_ONE_DP", "162");
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) dateList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });

        switchButton.setOnCheckedChangeListener((button, isChecked) -> {
            if (!switchButton.isEnabled()) {
                return;
            }
            FenrofenUser.getInstance().setOSDEnable(isChecked, 0, new OperationCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                    // Puts the switch back to its previous state when the device rejects the
                    // change.
                    setSwitch(switchButton, !isChecked);
                }
            });

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FenrofenUser.getInstance().getPrtpDeviceController() == null) {
            return;
        }
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) {
                    return;
                }

                // After onDestroy the handler is null, so the result is dropped and not stored.
                if (mHandler == null) {
                    return;
                }
                TimeSettingActivity.this.deviceParams = deviceParams;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * Formats epoch milliseconds as year-month-day hours:minutes:seconds in the default time zone,
     * with a new SimpleDateFormat made on each call.
     */
    public static String getStringTimeOfYMDHM(Long time) {
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes later fetch callbacks return early.
        if (mHandler != null) {
            mHandler = null;
        }
    }
}
