/*
 * Shows the device's photo resolution and photo count and opens a chooser screen to change either.
 * initData builds two label and value lists from resource arrays, and initView wires each row to
 * MoreChooseOneActivity with its list. On every resume the device parameters are fetched, stored
 * in a field and announced with message 100 to mHandler. The handler then marks the matching entry
 * in each list and shows its label.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakePhotosMgrActivity extends BaseActivity {
    private LinearLayout ll_px;
    private LinearLayout ll_size;
    private TextView tv_px;
    private TextView tv_size;
    /**
     * Resolution and count choices; each entry pairs a label with the device value found at the
     * same index of the matching int array.
     */
    private List<KeyValue> resolutionList;
    private List<KeyValue> sizeList;
    /**
     * Last entries that matched the device values; they keep their earlier values, or null, when a
     * fetch finds no match, and the labels are then left unchanged.
     */
    private KeyValue currentResolution;
    private KeyValue currentSize;
    private DeviceParams deviceParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photos_mgr);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        resolutionList = new ArrayList<>();
        String[] resolutionKeys = getResources().getStringArray(R.array.hunt_resolution_key);
        int[] resolutionValues = getResources().getIntArray(R.array.hunt_resolution_value);
        // Both loops run over the string arrays, so each int array needs at least as many entries
        // as its labels.
        for (int i = 0; i < resolutionKeys.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(resolutionKeys[i]);
            keyValue.setValue(resolutionValues[i]);
            resolutionList.add(keyValue);
        }
        sizeList = new ArrayList<>();
        String[] sizeKeys = getResources().getStringArray(R.array.hunt_size_key);
        int[] sizeValues = getResources().getIntArray(R.array.hunt_size_value);
        for (int i = 0; i < sizeKeys.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(sizeKeys[i]);
            keyValue.setValue(sizeValues[i]);
            sizeList.add(keyValue);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("拍照管理");
        ll_px = findViewById(R.id.ll_take_photos_px);
        ll_size = findViewById(R.id.ll_take_photos_size);
        tv_px = findViewById(R.id.tv_take_photos_px);
        tv_size = findViewById(R.id.tv_take_photos_size);
        // The list goes to the chooser with the check flags from the last fetch, plus the title,
        // an intro line and the "247" key under MORE_CHOOSE_ONE_DP.
        ll_px.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "拍照分辨率");
            bundle.putString("MORE_CHOOSE_ONE_DP", "247");
            bundle.putString("MORE_CHOOSE_ONE_SEND_INTRO_BOTTOM", "1M=100万像素");
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) resolutionList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });

        ll_size.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "拍照张数(‘START’模式有效)");
            // This row uses the "248" key and the count list and sends no intro line.
            bundle.putString("MORE_CHOOSE_ONE_DP", "248");
            bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) sizeList);
            startActivity(MoreChooseOneActivity.class, bundle);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FenrofenUser.getInstance().getPrtpDeviceController() == null) {
            return;
        }
        // Fetched on every resume, so a choice made on the chooser screen is read back when this
        // screen returns to the front.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) {
                    return;
                }
                // A null handler means onDestroy has run, so the result is dropped before it is
                // stored.
                if (mHandler == null) {
                    return;
                }
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                TakePhotosMgrActivity.this.deviceParams = deviceParams;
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
     * Bound to the thread that creates the activity; the callback posts here so that the lists and
     * labels are changed on that thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                int resolution = deviceParams.getShotResolution();
                if (resolutionList.size() > 0) {
                    // Clears every flag and checks each entry equal to the device resolution; with
                    // shot resolution 5, only the entries whose value is 5 are checked, and the
                    // last of them becomes currentResolution.
                    for (int i = 0; i < resolutionList.size(); i++) {
                        resolutionList.get(i).setCheck(false);
                        if (resolution == resolutionList.get(i).getValue()) {
                            resolutionList.get(i).setCheck(true);
                            currentResolution = resolutionList.get(i);
                        }
                    }
                }

                if (currentResolution != null) tv_px.setText(currentResolution.getKey());

                // The same matching, done against the photo count list.
                int size = deviceParams.getShotNum();
                if (sizeList.size() > 0) {
                    for (int i = 0; i < sizeList.size(); i++) {
                        sizeList.get(i).setCheck(false);
                        if (size == sizeList.get(i).getValue()) {
                            sizeList.get(i).setCheck(true);
                            currentSize = sizeList.get(i);
                        }
                    }
                }
                if (currentSize != null) tv_size.setText(currentSize.getKey());
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes later fetch callbacks return early.
        if (mHandler != null) {
            mHandler = null;
        }
    }
}
