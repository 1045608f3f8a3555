/*
 * Lets the user choose a front and a side PIR level from two lists built from the same resource
 * arrays. The device reports both levels in one number, huntingDoublePir, which the handler splits
 * into digits to check the matching entries. A tap in either list checks that entry and sends both
 * current levels together through setDp. initView creates the empty adapters before initData fills
 * the lists, and the lists are only handed to the adapters once the device fetch succeeds or
 * fails. onDestroy clears mHandler so a late fetch result is dropped.
 */
package com.fenrofen.device.hunting.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.device.R;
import com.fenrofen.device.hunting.adapter.ItemCheckAdapter;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HuntPirSetActivity extends BaseActivity {
    private RecyclerView rv_front;
    private RecyclerView rv_side;
    private ItemCheckAdapter frontAdapter;
    private ItemCheckAdapter sideAdapter;
    /**
     * Kept as separate lists of separate KeyValue objects, so checking an entry in one list never
     * changes the other.
     */
    private List<KeyValue> pirFrontList = new ArrayList<KeyValue>();
    private List<KeyValue> pirSideList = new ArrayList<KeyValue>();
    private KeyValue currentFront;
    private KeyValue currentSide;
    private int front;
    private int side;
    private DeviceParams deviceParams;

    /**
     * Built during construction without a Looper, so it runs on the main thread and is where the
     * fetched values reach the lists and adapters.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 100){
                // units digit holds the side PIR level, tens digit the front PIR level
                int huntingDoublePir = deviceParams.getHuntingDoublePir();
                // For 23, side is 3 and front is 2. Any digit above the tens, such as the 1 in
                // 123, is dropped.
                side = huntingDoublePir % 10;
                front = (huntingDoublePir / 10) % 10;

                // Every entry is unchecked and the one equal to front is checked and remembered.
                // With no match, currentFront keeps its earlier value, which setDp would still
                // send.
                for (int i = 0; i < pirFrontList.size(); i++) {
                    pirFrontList.get(i).setCheck(false);
                    if (pirFrontList.get(i).getValue() == front) {
                        pirFrontList.get(i).setCheck(true);
                        currentFront = pirFrontList.get(i);
                    }
                }
                // The same list instance is passed each time; its check flags were just changed in
                // place.
                frontAdapter.setNewData(pirFrontList);

                for (int i = 0; i < pirSideList.size(); i++) {
                    pirSideList.get(i).setCheck(false);
                    if (pirSideList.get(i).getValue() == side) {
                        pirSideList.get(i).setCheck(true);
                        currentSide = pirSideList.get(i);
                    }
                }
                sideAdapter.setNewData(pirSideList);
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pir_set);
        initView();
        // Runs after initView, so the adapters already exist but stay empty until onResume's fetch
        // returns.
        initData();

    }

    @Override
    public void initData() {
        super.initData();
        // Labels and values are paired by index, so pirIndex must be at least as long as pirSet.
        String[] pirSet = getResources().getStringArray(R.array.hunt_pir_set);
        int[] pirIndex = getResources().getIntArray(R.array.hunt_pir_set_index);
        for (int i = 0; i < pirSet.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(pirSet[i]);
            keyValue.setValue(pirIndex[i]);
            pirFrontList.add(keyValue);
        }
        for (int i = 0; i < pirSet.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(pirSet[i]);
            keyValue.setValue(pirIndex[i]);
            pirSideList.add(keyValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the lists are checked again from the device each time the
        // screen shows.
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if(deviceParams == null){
                    return;
                }
                // After onDestroy mHandler is null, so the result is ignored and deviceParams is
                // not stored.
                if (mHandler == null) {
                    return;
                }
                Logger.i("PrtpDeviceController", GsonUtil.toJson(deviceParams));
                HuntPirSetActivity.this.deviceParams = deviceParams;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Without device values the lists are still shown, with whatever check state they
                // already hold.
                frontAdapter.setNewData(pirFrontList);
                sideAdapter.setNewData(pirSideList);
                showToast(msg + "getDpImpl");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("PIR设置");
        rv_front = findViewById(R.id.rv_front);
        rv_side = findViewById(R.id.rv_side);
        frontDeal();
        sideDeal();

    }

    private void frontDeal() {
        // position indexes pirFrontList, the same list given to the adapter, so the tapped row and
        // the entry always match. Taps that NoDoubleClickUtil reports as double clicks are
        // ignored.
        frontAdapter = new ItemCheckAdapter(this, new KeyValue());
        rv_front.setAdapter(frontAdapter);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        rv_front.setLayoutManager(layoutmanager);
        frontAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!NoDoubleClickUtil.isDoubleClick()) {
                for (KeyValue keyValue : pirFrontList) {
                    keyValue.setCheck(false);
                }
                pirFrontList.get(position).setCheck(true);
                frontAdapter.setItem(pirFrontList.get(position));
                frontAdapter.setNewData(pirFrontList);
                currentFront = pirFrontList.get(position);
                // Sends nothing if no side level is known yet, whether from the device or from a
                // tap.
                setDp();
            }
        });
    }
    private void sideDeal() {
        sideAdapter = new ItemCheckAdapter(this, new KeyValue());
        rv_side.setAdapter(sideAdapter);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        rv_side.setLayoutManager(layoutmanager);
        // Mirrors frontDeal for the side list; only currentSide changes, and setDp still sends the
        // front level with it.
        sideAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!NoDoubleClickUtil.isDoubleClick()) {
                for (KeyValue keyValue : pirSideList) {
                    keyValue.setCheck(false);
                }
                pirSideList.get(position).setCheck(true);
                sideAdapter.setItem(pirSideList.get(position));
                sideAdapter.setNewData(pirSideList);

                currentSide = pirSideList.get(position);
                setDp();
            }
        });
    }

    /**
     * Sends nothing until both currentFront and currentSide are set, either from a matched device
     * value or an earlier tap. Both levels are always sent together, even when only one changed.
     */
    private void setDp() {
        if (currentFront == null || currentSide == null) return;
        int frontValue = currentFront.getValue();
        int sideValue = currentSide.getValue();
        // The new check mark is already shown before the device answers. On failure only a toast
        // appears and the tapped entry stays checked.
        FenrofenUser.getInstance().setDoublePir(frontValue, sideValue, 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int error, String msg) {
                showToast("setDoublePir" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the fetch callback in onResume return early after the activity is destroyed.
        if (mHandler != null) {
            mHandler = null;
        }
    }
}
