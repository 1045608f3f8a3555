/*
 * Shows and edits a device's recording settings: resolution, recorded audio and record duration.
 * initData builds the picker lists and the resolution choices from resources, initView wires the
 * rows to a chooser screen, a time picker and an audio switch, and every onResume fetches the
 * device parameters. The fetched DeviceParams is kept in a field, and a message 100 on mHandler
 * moves the UI refresh onto the handler's thread, where the resolution check flags and the three
 * labels are updated. Changes from the picker and the switch are sent straight to FenrofenUser.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.view.SwitchButton;
import com.fenrofen.base.view.pop.TimeSetPop;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.OperationCallBack;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordMgrActivity extends BaseActivity {

    private TextView tvRecordPx;
    private TextView tvRecordSize;
    private TimeSetPop showBtmPop;
    /**
     * Picker data: 60 first-column entries "00" to "59", and for each of them a reference to one
     * shared second-column list holding the same 60 strings.
     */
    private ArrayList<String> mHourItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> mMinItems = new ArrayList<>();
    SwitchButton switchButton;


    /**
     * Resolution choices that pair a label from hunt_record with the device value at the same
     * index in hunt_record_index; their check flags mark the device's current value.
     */
    private List<KeyValue> recordList;
    /**
     * The last recordList entry that matched the device resolution; it keeps its earlier value, or
     * null, when nothing matches.
     */
    private KeyValue currentRecord;
    private DeviceParams deviceParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mgr);
        // initData must run first, because initView hands mHourItems and mMinItems to the picker
        // and the click handlers read recordList.
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<String> min_list = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            min_list.add(String.format(Locale.CHINA, "%02d", i));
        }
        for (int i = 0; i <= 59; i++) {
            mHourItems.add(String.format(Locale.CHINA, "%02d", i));
            mMinItems.add(min_list);
        }

        recordList = new ArrayList<>();
        String[] key = getResources().getStringArray(R.array.hunt_record);
        int[] values = getResources().getIntArray(R.array.hunt_record_index);
        // The loop runs over the labels, so the int array needs at least as many entries as the
        // string array.
        for (int i = 0; i < key.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(key[i]);
            keyValue.setValue(values[i]);
            recordList.add(keyValue);
        }
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity; the
     * fetch callback posts 100 here so that views are only touched on that thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                int resolution = deviceParams.getRecordResolution();
                // Clears every flag and checks each entry whose value equals the device
                // resolution; with a device value of 2, only the entries whose value is 2 end up
                // checked.
                for (int i = 0; i < recordList.size(); i++) {
                    recordList.get(i).setCheck(false);
                    if (recordList.get(i).getValue() == resolution) {
                        recordList.get(i).setCheck(true);
                        currentRecord = recordList.get(i);
                    }
                }
                if (currentRecord != null) tvRecordPx.setText(currentRecord.getKey());

                // The audio switch is on only when rec_audio_en equals 1.
                setSwitch(switchButton, deviceParams.getRec_audio_en() == 1);

                int recordDuration = deviceParams.getHuntingRecordDuration();
                tvRecordSize.setText(CommonUtils.numberToMS(recordDuration));
            }
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // With the handler cleared, later fetch callbacks see null and drop their result
            // instead of posting to a finished activity.
            mHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FenrofenUser.getInstance().getPrtpDeviceController() == null) {
            return;
        }
        // Enabled here so that the checked-change listener, which ignores changes while the switch
        // is disabled, forwards user toggles.
        switchButton.setEnabled(true);
        // The parameters are fetched on every resume, so values changed on the chooser screen are
        // read again when the user comes back.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) {
                    return;
                }
                RecordMgrActivity.this.deviceParams = deviceParams;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                if (mHandler == null){return;}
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

    @Override
    public void initView() {
        super.initView();
        setTitle("录像管理");
        switchButton = findViewById(R.id.switch_record);
        tvRecordPx = findViewById(R.id.tv_record_px);
        tvRecordSize = findViewById(R.id.tv_record_size);
        // Passes the list with its current check flags to MoreChooseOneActivity, together with the
        // title and the "249" key under MORE_CHOOSE_ONE_DP.
        findViewById(R.id.ll_record_px).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "录像分辨率 ");
            bundle.putString("MORE_CHOOSE_ONE_DP", "249");
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) recordList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });

        showBtmPop = new TimeSetPop(this);
        showBtmPop.setPicker(mHourItems, mMinItems, true);
        showBtmPop.setOnoptionsSelectListener((option1, option2) -> {
            // Builds the two-field text from both wheels; because every second-column row is the
            // same list, option1 3 and option2 45 give "03:45".
            String duration = mHourItems.get(option1) + ":" + mMinItems.get(option1).get(option2);
            tvRecordSize.setText(duration);
            int seconds = CommonUtils.MsToSecond(duration);
            // The label is set before the request, and a failure only shows a toast, so the new
            // text stays in place.
            FenrofenUser.getInstance().setRecordDuration(seconds, 0, new OperationCallBack() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                }
            });

        });
        findViewById(R.id.ll_record_size).setOnClickListener(v -> {
            String strConfigTime = tvRecordSize.getText().toString();
            if (TextUtils.isEmpty(strConfigTime)) {
                CommonUtils.showToast(R.string.toast_open_time_error);
                return;
            }
            // Reads the picker's starting position back from the label; "01:30" selects 1 and 30,
            // while empty text or text without exactly one colon shows an error toast instead.
            String[] strTimeArr = strConfigTime.split(":");
            if (strTimeArr.length != 2) {
                CommonUtils.showToast(R.string.toast_open_time_error);
                return;
            }
            if (!showBtmPop.isShowing()) {
                // Positions are set only when the popup was closed, so a tap while it is open
                // changes nothing.
                showBtmPop.showAtLocation(tvRecordSize, Gravity.BOTTOM, 0, 0);
                showBtmPop.setSelectOptions(Integer.valueOf(strTimeArr[0]), Integer.valueOf(strTimeArr[1]));
            }

        });
        switchButton.setOnCheckedChangeListener((button, isChecked) -> {
            if (!switchButton.isEnabled()) {
                return;
            }
            FenrofenUser.getInstance().setRecordVoiceSwitch(isChecked, 0, new OperationCallBack() {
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


}
