/*
 * System-settings menu that opens the time, sound and language screens and runs confirmation
 * dialogs for factory restore and cache clearing. initData builds languageList from two parallel
 * resource arrays, and the language row passes that list to MoreChooseOneActivity. On resume the
 * device parameters are fetched and stored, and message 100 to mHandler marks the entry whose
 * value matches the device language.
 */
package com.fenrofen.device.hunting.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.base.util.CommonUtils;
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

public class HuntSystemSetActivity extends BaseActivity {

    /**
     * Each entry pairs a display string with an integer code. Check marks set by mHandler reach
     * the chooser only when the row is tapped after message 100 has been handled.
     */
    private List<KeyValue> languageList;
    private DeviceParams deviceParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_system_set);
        // initData must run first so that languageList exists before mHandler or a click reads it.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FenrofenUser.getInstance().getPrtpDeviceController() == null)
            return;
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) {
                    return;
                }
                if(mHandler == null)
                    return;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                // The field is set before the message is sent, because case 100 reads it without a
                // null check.
                HuntSystemSetActivity.this.deviceParams = deviceParams;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                showToast(msg);
            }
        });
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Every entry is cleared, then each entry whose value equals the device
                    // language is checked. For codes {0,1,2} and language 2, only the third entry
                    // is checked; a code with no match leaves none checked.
                    int language = deviceParams.getLanguage();
                    for (int i = 0; i < languageList.size(); i++) {
                        languageList.get(i).setCheck(false);
                        if (languageList.get(i).getValue() == language) {
                            languageList.get(i).setCheck(true);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void initData() {
        super.initData();
        languageList = new ArrayList<>();
        // The two arrays are read as parallel by index; if the index array is shorter than the
        // string array, the loop throws ArrayIndexOutOfBoundsException.
        String[] languageType = getResources().getStringArray(R.array.hunt_language_value);
        int[] languageTypeIndex = getResources().getIntArray(R.array.hunt_language_value_index);
        for (int i = 0; i < languageType.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(languageType[i]);
            keyValue.setValue(languageTypeIndex[i]);
            languageList.add(keyValue);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("系统设置");

        findViewById(R.id.rl_time_set).setOnClickListener(view -> {
            start2Activity(TimeSettingActivity.class);
        });

        findViewById(R.id.rl_sound_set).setOnClickListener(view -> {
            start2Activity(HuntSoundSetActivity.class);
        });

        findViewById(R.id.rl_langauge_set).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "语言设置 ");
            bundle.putString("MORE_CHOOSE_ONE_DP", "256");
            // The chooser receives this same list instance, cast to Serializable.
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) languageList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });

        findViewById(R.id.rl_def).setOnClickListener(view -> {
            CommonUtils.showDlgs(this, getString(R.string.tip_tips), "恢复出场设置", getString(R.string.com_ok),
                    positiveClickDef, getString(R.string.com_cancel), negativeClick, true);
        });

        findViewById(R.id.rl_clear_cache).setOnClickListener(view -> {
            CommonUtils.showDlg(this, getString(R.string.tip_tips), "清理缓存", getString(R.string.com_ok),
                    positiveClickCache, getString(R.string.com_cancel), negativeClick, true);
        });
    }

    /**
     * The dialog is closed before the request is sent; the outcome is only shown as a toast, and
     * no parameters are re-fetched.
     */
    private DialogInterface.OnClickListener positiveClickDef = (dialogInterface, i) -> {
        dialogInterface.dismiss();
        FenrofenUser.getInstance().setRestoreFactory(true, 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                showToast(getString(R.string.toast_set_success));
            }

            @Override
            public void onFailed(int error, String msg) {
                showToast(msg);
            }
        });

    };


    /**
     * Confirming only closes the dialog and shows a toast; no data is cleared.
     */
    private DialogInterface.OnClickListener positiveClickCache = (dialogInterface, i) -> {
        dialogInterface.dismiss();
        showToast("敬请期待");
    };

    /**
     * Shared by both dialogs; cancelling only closes the dialog.
     */
    private DialogInterface.OnClickListener negativeClick = (dialogInterface, i) -> {
        dialogInterface.dismiss();
    };


}
