/*
 * Main settings screen for a hunting camera: it reads the CameraInfo and "needDefault" extras,
 * registers that camera and a new controller on the FenrofenUser singleton, and lays out a
 * two-column tile grid plus rows that each open a settings screen. Every onResume fetches the
 * device parameters again, keeps them for the work mode picker and updates the battery icon.
 * onCreate must run initData before initView, because the grid needs the tile list and initView
 * reads cameraInfo. When "needDefault" is "yes", closing the screen logs out of the device and
 * stops the connection.
 */
package com.fenrofen.device.hunting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.base.adapter.BaseAdapter;
import com.fenrofen.base.entity.app_bean.CameraSettingAddItemBean;
import com.fenrofen.base.entity.app_bean.KeyValue;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.device.R;
import com.fenrofen.device.hunting.adapter.CameraSettingAddItemAdapter;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 狩猎相机设置
 */
public class HuntCameraSettingActivity extends BaseActivity {

    private TextView tv_device_name_info, tv_time_zone;
    private ImageView tv_electric_quantity;
    private RecyclerView rv_top;
    /**
     * Tile order here is the adapter order, which huntItemClickMethod switches on by position.
     */
    private List<CameraSettingAddItemBean> cameraSettingAddItemBeans = new ArrayList<>();
    private CameraSettingAddItemAdapter cameraSettingAddItemAdapter;
    private CameraInfo cameraInfo;
    /**
     * Starts as a new DeviceParams so the work mode picker has an object to compare against before
     * the first fetch succeeds; getDeviceParam replaces it.
     */
    private DeviceParams deviceParams = new DeviceParams();
    /**
     * Becomes null when the intent lacks this extra; onDestroy uses "yes".equals, so null counts
     * as not yes.
     */
    private String needDefault = "";
    private CameraSettingAddItemBean motionBean;
    private CameraSettingAddItemBean workModeBean;
    private CameraSettingAddItemBean takePhotosBean;
    private CameraSettingAddItemBean storageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunt_camera_setting);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        dealHeadRecyclerV();
        // initView requires this extra to be present, since it reads the device name from it and
        // registers it.
        cameraInfo = (CameraInfo) getIntent().getSerializableExtra("cameraInfo");
        needDefault = getIntent().getStringExtra("needDefault");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the battery icon and the saved parameters after
        // returning from any sub-screen.
        getDeviceParam();
    }

    private void getDeviceParam() {
        FenrofenUser.getInstance().getPrtpDeviceController().getDpImpl("0", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                if (deviceParams == null) return;
                if (handler == null) return;
                // The result is stored before the UI post, so a later work mode click sees it even
                // if the icon update has not run yet.
                HuntCameraSettingActivity.this.deviceParams = deviceParams;
                Logger.i("PrtpDeviceController", GsonUtil.toJson(HuntCameraSettingActivity.this.deviceParams));
                // Icon updates are posted through the handler rather than made inside the SDK
                // callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int batteryPercent = HuntCameraSettingActivity.this.deviceParams.getBatteryPercent(); // 0-100
                        // 0 hides the icon; otherwise the bands are under 10, 10–19, 20–44, 45–69,
                        // 70–89 and 90 or more, so for example 50 shows battery_ico_60 and 95
                        // shows battery_ico_100.
                        if (batteryPercent == 0) {
                            tv_electric_quantity.setVisibility(View.GONE);
                        } else {
                            tv_electric_quantity.setVisibility(View.VISIBLE);
                            if (batteryPercent < 10) {
                                tv_electric_quantity.setImageResource(R.drawable.battery_ico_10);
                            } else if (batteryPercent < 20) {
                                tv_electric_quantity.setImageResource(R.drawable.battery_ico_20);
                            } else if (batteryPercent < 45) {
                                tv_electric_quantity.setImageResource(R.drawable.battery_ico_40);
                            } else if (batteryPercent < 70) {
                                tv_electric_quantity.setImageResource(R.drawable.battery_ico_60);
                            } else if (batteryPercent < 90) {
                                tv_electric_quantity.setImageResource(R.drawable.battery_ico_80);
                            } else {
                                tv_electric_quantity.setImageResource(R.drawable.battery_ico_100);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure only shows the SDK message; the previous deviceParams and icon stay as
                // they were.
                showToast(msg);
            }
        });
    }

    /**
     * Builds four tiles in fixed order and keeps each in its own field; clicks are routed by list
     * position, not by the ids 1 to 4 passed here.
     */
    private void dealHeadRecyclerV() {
        workModeBean = new CameraSettingAddItemBean(1, "工作模式", R.drawable.ic_set_work_mode, HuntCameraSettingActivity.class, 0);
        cameraSettingAddItemBeans.add(workModeBean);
        takePhotosBean = new CameraSettingAddItemBean(2, "拍照管理", R.drawable.ic_set_takephoto, true, false);
        cameraSettingAddItemBeans.add(takePhotosBean);
        motionBean = new CameraSettingAddItemBean(3, "移动侦测", R.drawable.ic_set_move, true, false);
        cameraSettingAddItemBeans.add(motionBean);
        storageBean = new CameraSettingAddItemBean(4, "存储管理", R.drawable.ic_set_sd, true, false);
        cameraSettingAddItemBeans.add(storageBean);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.com_setting));
        initLayoutId();
        showList();

        // Needs a non-null cameraInfo; the name label and the registration below both use it.
        tv_device_name_info.setText(cameraInfo.getDeviceName());
        // Registers this camera and a new controller for it on the FenrofenUser singleton.
        FenrofenUser.getInstance().setCameraInfo(cameraInfo);
        FenrofenUser.getInstance().setController(new FenrofenDeviceController(cameraInfo));
    }

    private void initLayoutId() {
        tv_device_name_info = findViewById(R.id.tv_device_name_info);
        tv_electric_quantity = findViewById(R.id.tv_electric_quantity);
        tv_time_zone = findViewById(R.id.tv_time_zone);
        rv_top = findViewById(R.id.rv_top);
        // Passes the same CameraInfo under the "cameraInfo" key that HuntDevInfoActivity reads to
        // fill its labels.
        findViewById(R.id.layout_device_info).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putSerializable("cameraInfo", cameraInfo);
            intent.setClass(HuntCameraSettingActivity.this, HuntDevInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        findViewById(R.id.layout_alarm).setOnClickListener(v -> {
            start2Activity(HuntAlarmMoveActivity.class);

        });
        findViewById(R.id.layout_record_mgr).setOnClickListener(v -> {
            start2Activity(RecordMgrActivity.class);

        });
        findViewById(R.id.layout_image).setOnClickListener(v -> {
            start2Activity(HuntImageSetupActivity.class);
        });
        findViewById(R.id.layout_onoff).setOnClickListener(v -> {
            start2Activity(HuntPowerOnSetActivity.class);
        });
        findViewById(R.id.layout_wifi).setOnClickListener(v -> {
            start2Activity(WifiSettingActivity.class);
        });
        findViewById(R.id.layout_ai).setOnClickListener(v -> {

        });
        findViewById(R.id.layout_system).setOnClickListener(v -> {
            start2Activity(HuntSystemSetActivity.class);
        });
        findViewById(R.id.layout_us).setOnClickListener(v -> {
            start2Activity(ContactUSActivity.class);
        });
        findViewById(R.id.layout_check).setOnClickListener(v -> {

        });
    }


    private void showList() {
        // Two columns; the lookup below lets a lone last tile take both spans, e.g. with 3 tiles
        // position 2 spans 2, while the current 4 tiles form two full rows.
        GridLayoutManager gl = new GridLayoutManager(this, 2);
        gl.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (cameraSettingAddItemBeans.size() % 2 > 0 && position == cameraSettingAddItemBeans.size() - 1) { // odd count: last item fills the row
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rv_top.setLayoutManager(gl);
        cameraSettingAddItemAdapter = new CameraSettingAddItemAdapter(cameraSettingAddItemBeans,
                R.layout.camera_setting_item_hunt);
        rv_top.setAdapter(cameraSettingAddItemAdapter);
        cameraSettingAddItemAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Clicks that NoDoubleClickUtil reports as repeats are dropped.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    // 判断是否重复操作

                } else {
                    huntItemClickMethod(position);
                }
            }
        });
    }

    private void huntItemClickMethod(int position) {
        // Positions 0 to 3 follow the tile order built in dealHeadRecyclerV; any other position
        // does nothing.
        switch (position) {
            //工作模式
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("MORE_CHOOSE_ONE_SEND_TITLE", "工作模式");
                bundle.putString("MORE_CHOOSE_ONE_SEND_INTRO", "摄像机工作模式");
                bundle.putString("MORE_CHOOSE_ONE_DP", "246");
                // The first three labels in hunt_work_mode map to values 2, 1 and 0, and the entry
                // equal to deviceParams.getShotType() is checked; if none matches, none is
                // checked, and a shot type of 1 checks the second label.
                String[] stringArray = getResources().getStringArray(R.array.hunt_work_mode);
                List<KeyValue> list = new ArrayList<>();
                list.add(new KeyValue(stringArray[0], 2, false));
                list.add(new KeyValue(stringArray[1], 1, false));
                list.add(new KeyValue(stringArray[2], 0, false));
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                    if (list.get(i).getValue() == deviceParams.getShotType()) {
                        list.get(i).setCheck(true);
                    }
                }
                // ArrayList is Serializable, so this cast holds when the list goes into the bundle
                // with the title, intro and dp strings.
                bundle.putSerializable("MORE_CHOOSE_ONE_SEND_LIST", (Serializable) list);
                startActivity(MoreChooseOneActivity.class, bundle);
                break;
            //拍照管理
            case 1:
                startActivity(TakePhotosMgrActivity.class, new Bundle());
                break;
            //移动侦测
            case 2:
                startActivity(HuntAlarmMoveActivity.class, new Bundle());
                break;
            //存储管理
            case 3:
                startActivity(HuntSdCardActivity.class, new Bundle());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logout and disconnect are sent one after the other without waiting, and both listeners
        // ignore the outcome.
        if ("yes".equals(needDefault)) {
            FenrofenUser.getInstance().getPrtpDeviceController().logoutDevice(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFailed(String msg) {
                }
            });
            FenrofenUser.getInstance().getPrtpDeviceController().stopConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFailed(String msg) {
                }
            });
        }
    }
}
