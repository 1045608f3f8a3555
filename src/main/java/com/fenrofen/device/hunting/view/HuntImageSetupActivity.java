/*
 * Shows and changes two camera image settings on the device: picture reversal, as a switch, and IR
 * LED level, as a choice from a resource-defined list. Each onResume fetches the device parameters
 * with getDpImpl, stores them in deviceParams and sends message 100 to mHandler, whose callback
 * copies the values into the switch and the IR LED row. Flipping the switch sends the new value at
 * once and settles the switch from the result. Tapping the IR LED row opens MoreChooseOneActivity
 * with irLedList. onDestroy clears mHandler, so a fetch that finishes later sends no message.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.base.view.widget.SwitchButton;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HuntImageSetupActivity extends BaseActivity {
    private SwitchButton sb_picture_reversa;
    private LinearLayout ll_ir_led;
    private List<KeyValue> irLedList;
    private KeyValue currentIrLed;
    private TextView tv_ir_led;
    private DeviceParams deviceParams;
    /**
     * Created during construction with no Looper argument, so it uses the main thread's looper;
     * the fetch result reaches the views through this message rather than from the callback.
     * Returning false lets Handler's own handleMessage run after the callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                // deviceParams is assigned before message 100 is sent, so it is non-null here.
                boolean pictureReversalSwitch = deviceParams.isPictureReversalSwitch();
                // The checked-change listener sends a request only while the switch is enabled.
                // setSwitch sets it while disabled, then enables it.
                setSwitch(sb_picture_reversa, pictureReversalSwitch);
                int infraredLight = deviceParams.getInfraredLight();
                // Every entry is unchecked and the one whose value equals infraredLight is checked
                // and remembered. If two entries share the value the last one wins; if none
                // matches, currentIrLed keeps its earlier value, possibly null.
                for (int i = 0; i < irLedList.size(); i++) {
                    irLedList.get(i).setCheck(false);
                    if (irLedList.get(i).getValue() == infraredLight) {
                        irLedList.get(i).setCheck(true);
                        currentIrLed = irLedList.get(i);
                    }
                }
                // With no match and no earlier selection the label keeps its layout text.
                if (currentIrLed != null) tv_ir_led.setText(currentIrLed.getKey());
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_image_setup);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Values and labels are paired by index, so the label array must have at least as many
        // entries as the value array or this throws ArrayIndexOutOfBoundsException.
        irLedList = new ArrayList<>();
        int[] irLedValues = getResources().getIntArray(R.array.hunt_ir_led_index);
        String[] irLedLabels = getResources().getStringArray(R.array.hunt_ir_led);
        for (int i = 0; i < irLedValues.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(irLedLabels[i]);
            keyValue.setValue(irLedValues[i]);
            irLedList.add(keyValue);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("图像设置");
        sb_picture_reversa = findViewById(R.id.sb_picture_reversa);
        ll_ir_led = findViewById(R.id.ll_ir_led);
        tv_ir_led = findViewById(R.id.tv_ir_led);
        // The selection screen gets the whole list, with its current check marks, plus the fixed
        // title, "238" and intro strings. The list is not read back here; the fetch in onResume
        // reloads the device state when this screen returns.
        ll_ir_led.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "IR LED");
            bundle.putString("MORE_CHOOSE_ONE_DP", "238");
            bundle.putString("MORE_CHOOSE_ONE_SEND_INTRO_BOTTOM", "高亮，低亮为夜视补光灯亮度，高亮较耗电，");
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) irLedList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });
        sb_picture_reversa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sb_picture_reversa.isEnabled()) {
                    // On success the switch is set to the requested state; on failure it goes back
                    // to !isChecked and the error is shown. Both run through handler.post so the
                    // view changes on that handler's thread.
                    FenrofenUser.getInstance().setPictureReversalSwitch(isChecked, 0, new ISetDeviceParamsCallback() {
                        @Override
                        public void onSuccess() {
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSwitch(sb_picture_reversa, isChecked);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int error, String msg) {
                            if (handler == null) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setSwitch(sb_picture_reversa, !isChecked);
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
        // Runs on every resume, so values changed on another screen show up on return. A failed
        // fetch only shows a toast and leaves the controls as they were.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) {
                    return;
                }
                HuntImageSetupActivity.this.deviceParams = deviceParams;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a fetch that completes after destroy would still send message 100 to a
        // handler whose activity is gone.
        if (mHandler != null) {
            mHandler = null;
        }
    }
}
