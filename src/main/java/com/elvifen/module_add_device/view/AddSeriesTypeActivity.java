/*
 * Shows the screen where the user picks which kind of device to add, then starts the matching
 * setup screen for the chosen series id. The layout depends on CustomUiManager.isNoFamilyUI(). In
 * that case a fixed two-column grid is built from oldUiData. Otherwise a category list is built on
 * the left from the "devicelist" object in the raw device JSON, ordered by handleTypeOrder, and a
 * detail grid on the right is rebuilt by getDetailData each time a category is picked. Every setup
 * screen is started with request code 59, and a result carrying back_home == 1 is passed up to
 * this screen's caller before it finishes.
 */
package com.elvifen.module_add_device.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.R2;
import com.elvifen.module_add_device.adapter.DeviceSlectAdapter;
import com.elvifen.module_add_device.adapter.DeviceSlectCategoryAdapter;
import com.elvifen.module_add_device.adapter.OldAddDeviceListAdapter;
import com.elvifen.module_add_device.contract.AddSeriesTypeContract;
import com.elvifen.module_add_device.di.components.DaggerAddSeriesTypeComponent;
import com.elvifen.module_add_device.di.modules.AddSeriesTypeModule;
import com.elvifen.module_add_device.presenter.AddSeriesTypePresenter;
import com.elvifen.module_add_device.view.chime.ChimeScanCodeActivity;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.base.adapter.BaseAdapter;
import com.fenrofen.base.entity.add_device.DeviceDetailType;
import com.fenrofen.base.entity.add_device.DeviceMainType;
import com.fenrofen.base.statistic.EventRecorder;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.view.recyclerview.BaseQuickAdapter;
import com.fenrofen.base.view.recyclerview.BaseViewHolder;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;

import org.json.JSONException;

public class AddSeriesTypeActivity extends BaseActivity implements AddSeriesTypeContract.View {
    /**
     * Built-in display order for main category names; a higher value sorts earlier. It is used
     * only when every configured priority in the JSON is the same.
     */
    private static final HashMap<String, Integer> DEFAULT_DEVICE_MAIN_TYPE_PRIORITY = new HashMap<>();
    @BindView(R2.id.gridView)
    RecyclerView gridView;
    private OldAddDeviceListAdapter gridAdapter;
    /**
     * Fixed grid entries for the old UI; filled only when isNoFamilyUI() is true, and read by the
     * old grid's click listener.
     */
    private ArrayList<DeviceDetailType> oldUiData;
    @Inject
    AddSeriesTypePresenter presenter;
    @BindView(R2.id.rightRecyclerView)
    RecyclerView rightRecyclerView;
    @BindView(R2.id.leftRecyclerView)
    RecyclerView leftRecyclerView;
    /**
     * Category entries for the left list, in display order; their getType() values are the cases
     * getDetailData switches on.
     */
    private ArrayList<DeviceMainType> deviceMainTypes;
    private DeviceSlectCategoryAdapter deviceSlectCategoryAdapter;

    /**
     * Detail entries for the currently selected category. The field is replaced (not cleared) on
     * every category change, and the click listener in initDetail reads it at click time.
     */
    private ArrayList<DeviceDetailType> deviceDetailTypes;

    private DeviceSlectAdapter deviceSlectAdapter;
    /**
     * Index of the highlighted category in the left list; starts at the first entry, which
     * initNewUI loads first.
     */
    private int preSelectedPosition = 0;

    static {
        ArrayList<String> order = new ArrayList<>();
        // 按优先级顺序进行了一次排序
        order.add("batterycamera");
        order.add("bell");
        order.add("camera");
        order.add("baby");
        order.add("NVR");
        order.add("NVR");
        order.add("4g_camera");
        order.add("flightcamera");
        // Priority is count - i, so the first name gets 8 and the last gets 1. "NVR" is put twice:
        // the second put (i = 5) wins, so it maps to 3, and index 4's value 4 is not used by any
        // name.
        for (int i = 0, count = order.size(); i < count; i++) {
            DEFAULT_DEVICE_MAIN_TYPE_PRIORITY.put(order.get(i), count - i);
        }
    }

    @BindView(R2.id.iv_back)
    ImageView iv_back;

    @BindView(R2.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_series_type_1);
        CustomUiManager.initStatusBar(this, toolbarLayout);
        // Injection must come before the presenter call below, because the presenter field is
        // filled here.
        DaggerAddSeriesTypeComponent.builder()
                .addSeriesTypeModule(new AddSeriesTypeModule(this))
                .build()
                .inject(this);
        // A restored state bundle takes precedence over the launching intent's extras, so a
        // recreated activity reuses what it saved.
        presenter.initData(this, savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        // initData must run before initView, because initOldUI hands oldUiData to its adapter.
        initData();
        setTitle(getString(R.string.add_select_device));
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventRecorder.recordEnterSelectDeviceToAdd(); //埋点
    }

    @Override
    public void initData() {
        // Only the old grid needs prebuilt data; the new UI builds its lists inside initNewUI.
        if (CustomUiManager.isNoFamilyUI()) {
            initOldUiData();
        }
    }

    private void initOldUiData() {
        oldUiData = new ArrayList<>();

        // The trailing numbers are the values setStartActivity switches on. For example, the
        // battery camera entry's 3 starts PowerOnActivity with deviceTypeID 5.
        oldUiData.add(new DeviceDetailType(0,getString(R.string.device_type_1_smart_camera),R.drawable.ic_device_type_0_0,1));
        oldUiData.add(new DeviceDetailType(1,getString(R.string.com_battery_camera),R.drawable.ic_device_type_1_0,3));
        oldUiData.add(new DeviceDetailType(2,getString(R.string.com_smart_video_doorbell),R.drawable.ic_device_type_2_0, 2));
        oldUiData.add(new DeviceDetailType(3,getString(R.string.com_flight_camera),R.drawable.ic_device_type_3_0,4));
        oldUiData.add(new DeviceDetailType(4,getString(R.string.add_4g),R.drawable.ic_device_type_4_0,10));
        oldUiData.add(new DeviceDetailType(5,getString(R.string.device_setting_chime_add_kits_bell),R.drawable.ic_device_type_5_0,8));
        oldUiData.add(new DeviceDetailType(5,getString(R.string.device_type_1_nvr_suit),R.drawable.ic_device_type_5_1,11));
        oldUiData.add(new DeviceDetailType(0,getString(R.string.device_baby_camera),R.drawable.ic_device_baby_camera,14));
        oldUiData.add(new DeviceDetailType(8,getString(R.string.device_pet_camera),R.drawable.ic_add_pet_camera,17));
    }

    /**
     * Maps a series id to a setup screen and the extras it needs. It carries forward the extras
     * this activity was launched with, or an empty bundle, and adds keys such as deviceTypeID and
     * DistributionType. For example, series 9 sends deviceTypeID 2 with DistributionType 5. Every
     * launch uses request code 59, so onActivityResult sees the reply. Ids with no case, such as 6
     * or 7, only show the unsupported toast.
     */
    private void setStartActivity(int seriesId) {
        Bundle mBundle;
        if (getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        } else {
            mBundle = new Bundle();
        }
        switch (seriesId) {
            case 1:
                mBundle.putInt("deviceTypeID", 2);
                mBundle.putInt("DistributionType", 1);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 2:
                mBundle.putInt("deviceTypeID", 4);
                mBundle.putInt("DistributionType", 1);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 3:
                mBundle.putInt("deviceTypeID", 5);
                mBundle.putInt("DistributionType", 1);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 4:
                mBundle.putInt("deviceTypeID", 8);
                mBundle.putInt("DistributionType", 1);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 5:
                // series 5 starts nothing
                break;
            // The plug-in 4G entry goes to ExtraAddActivity with devType4GType set. The battery 4G
            // entry (series 10) instead goes to ScanAddDeviceActivity with SCAN_CODE.
            case 101:
                mBundle.putInt("deviceTypeID", 7);
                mBundle.putInt("DistributionType", 3);
                mBundle.putInt("devType4GType", 1);
                start2ActivityForResult(ExtraAddActivity.class, mBundle, 59);
                break;
            // Chime-style kits skip PowerOnActivity and go straight to code scanning; no
            // DistributionType is put here.
            case 8:
                mBundle.putInt("deviceTypeID", 9);
                start2ActivityForResult(ChimeScanCodeActivity.class, mBundle, 59);
                break;
            case 9:
                mBundle.putInt("deviceTypeID", 2);
                mBundle.putInt("DistributionType", 5);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 10:
                mBundle.putInt("deviceTypeID", 7);
                mBundle.putInt("DistributionType", 3);
                mBundle.putInt("SCAN_CODE", 1);
                start2ActivityForResult(ScanAddDeviceActivity.class, mBundle, 59);
                break;
            case 11:
                mBundle.putInt("deviceTypeID", 11);
                mBundle.putInt("DistributionType", 5);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 12:
                mBundle.putInt("deviceTypeID", 12);
                mBundle.putInt("DistributionType", 6);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 13:
                mBundle.putInt("deviceTypeID", 13);
                mBundle.putInt("DistributionType", 2);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 14:
                mBundle.putInt("deviceTypeID", 101);
                mBundle.putInt("DistributionType", 1);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 15:
                mBundle.putInt("deviceTypeID", 15);
                mBundle.putInt("DistributionType", 6);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 16:
                mBundle.putInt("deviceTypeID", 14);
                mBundle.putInt("DistributionType", 2);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 17:
                mBundle.putInt("deviceTypeID", 103);
                mBundle.putInt("DistributionType", 1);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            case 18:
                mBundle.putInt("deviceTypeID", 16);     //狩猎相机
                mBundle.putInt("DistributionType", 6);
                start2ActivityForResult(PowerOnActivity.class, mBundle, 59);
                break;
            default:
                showToast(R.string.toast_add_device_unsupport);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches do the same thing. When a child screen returns back_home == 1, this screen
        // hands the same data to its own caller and finishes, so a whole chain of add-device
        // screens can close back to the start.
        switch (requestCode) {
            case 59:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    if (data.getExtras().getInt("back_home") == 1) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
            default:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    if (data.getExtras().getInt("back_home") == 1) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void initView() {
        if (CustomUiManager.isNoFamilyUI()) {
            initOldUI();
        } else {
            initNewUI();
        }
    }

    private void initOldUI() {
        // Two columns, with a horizontal and a vertical divider each added as a separate
        // decoration to draw the grid lines.
        gridView.setLayoutManager(new GridLayoutManager(this, 2));


        gridAdapter = new OldAddDeviceListAdapter(oldUiData);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider_horizontal));

        DividerItemDecoration mDividerItemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration2.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider_vertical));

        gridView.addItemDecoration(mDividerItemDecoration);
        gridView.addItemDecoration(mDividerItemDecoration2);


        gridAdapter.bindToRecyclerView(gridView);

        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<DeviceDetailType>() {
            @Override
            public void onItemClick(BaseQuickAdapter<DeviceDetailType, ? extends BaseViewHolder> adapter, View view, int position) {
                // The clicked position indexes oldUiData directly, so the adapter must show that
                // list in the same order.
                setStartActivity(oldUiData.get(position).getSeriesId());
            }
        });

        // The background image is made visible only in the old layout.
        findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);

    }

    /**
     * 新UI
     */
    private void initNewUI() {

        deviceMainTypes = getMainData();

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the starting highlight index so the first category appears selected
        // before any click.
        deviceSlectCategoryAdapter = new DeviceSlectCategoryAdapter(deviceMainTypes, preSelectedPosition, R.layout.item_device_main_type);
        leftRecyclerView.setAdapter(deviceSlectCategoryAdapter);

        //设备类型形式
        rightRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        deviceSlectAdapter = new DeviceSlectAdapter(R.layout.item_device_detail_type);
        rightRecyclerView.setAdapter(deviceSlectAdapter);

        //默认获取第一个设备大类数据
        getDetailData(deviceMainTypes.get(0).getType());

        initDetail();

        deviceSlectCategoryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping the already highlighted category does nothing, which avoids rebuilding
                // the same detail list.
                if (position == preSelectedPosition) return;
                preSelectedPosition = position;
                deviceSlectCategoryAdapter.setIndex(preSelectedPosition);
                deviceSlectCategoryAdapter.notifyDataSetChanged();
                getDetailData(deviceMainTypes.get(position).getType());
                initDetail();
            }
        });
    }

    /**
     * Reads the raw device resource as JSON and passes its "devicelist" object to handleTypeOrder.
     * That method appends into the deviceMainTypes list created here, and the same list is
     * returned.
     */
    private ArrayList<DeviceMainType> getMainData() {
        deviceMainTypes = new ArrayList<>();
        String deviceListsRawStr = CommonUtils.getStringDataByResourceId(this, R.raw.device);
        BaseJSONObject baseJsonObj = null;
        try {
            baseJsonObj = new BaseJSONObject(deviceListsRawStr);
        } catch (JSONException e) {
            Logger.e(getClass().getName(), e.getMessage());
        }
        BaseJSONObject data = baseJsonObj.optBaseJSONObject("devicelist");

        handleTypeOrder(data);
        return deviceMainTypes;
    }

    private void initDetail() {
        deviceSlectAdapter.setData(deviceDetailTypes);
        deviceSlectAdapter.notifyDataSetChanged();
        // The listener is set again on every refresh. Because it looks up deviceDetailTypes at
        // click time, a position always refers to the list currently shown.
        deviceSlectAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                setStartActivity(deviceDetailTypes.get(position).getSeriesId());
            }
        });
    }


    /**
     * Rebuilds the detail entries for one main type id, which comes from addMainDeviceType. Each
     * entry's trailing number is the series id later given to setStartActivity. An id with no case
     * leaves the list empty, so the right grid shows nothing.
     */
    private void getDetailData(int type) {
        deviceDetailTypes = new ArrayList<>();
        String typeWire = getString(R.string.device_type_wire);
        String typeBattery = getString(R.string.device_type_battery);
        String typeWireless = getString(R.string.device_type_wireless);
        String typeWifiBt = getString(R.string.device_type_wifi_bt);
        // The power-plug label is wrapped in parentheses to match the "(WIFI)" subtitles used
        // below.
        String typePlug = "(" + getString(R.string.device_power_plug) + ")";

        switch (type) {
            case 0:
                deviceDetailTypes.add(new DeviceDetailType(0, getString(R.string.device_type_1_smart_camera), "(WIFI)", R.drawable.ic_device_type_0_0, 1));
                break;
            case 1:
                deviceDetailTypes.add(new DeviceDetailType(1, getString(R.string.com_battery_camera), R.drawable.ic_device_type_1_0, 3));
                break;
            case 2:
                deviceDetailTypes.add(new DeviceDetailType(2, getString(R.string.com_smart_video_doorbell), R.drawable.ic_device_type_2_0, 2));
                break;
            case 3:
                deviceDetailTypes.add(new DeviceDetailType(3, getString(R.string.com_flight_camera), "(WIFI)", R.drawable.ic_device_type_3_0, 4));
                break;
            case 4:
                // The 4G category has two entries: battery (series 10) and plug-in (series 101).
                // Each leads to a different screen in setStartActivity.
                deviceDetailTypes.add(new DeviceDetailType(4, getString(R.string.add_4g), typeBattery, R.drawable.ic_device_type_4_0, 10));
                deviceDetailTypes.add(new DeviceDetailType(4, getString(R.string.add_4g), typePlug, R.drawable.ic_device_type_4_1, 101));
                break;
            case 5:
                deviceDetailTypes.add(new DeviceDetailType(5, getString(R.string.device_setting_chime_add_kits_bell), typeBattery, R.drawable.ic_device_type_5_0, 8));
                deviceDetailTypes.add(new DeviceDetailType(5, getString(R.string.device_type_1_nvr_suit), R.drawable.ic_device_type_5_1, 11));
                break;

            case 7:
                // This entry reuses first argument 0 like the smart camera, but its series id 14
                // sends deviceTypeID 101.
                deviceDetailTypes.add(new DeviceDetailType(0, getString(R.string.device_baby_camera), "(WIFI)", R.drawable.ic_device_baby_camera, 14));
                break;

            case 8:
                deviceDetailTypes.add(new DeviceDetailType(8, getString(R.string.device_pet_camera), R.drawable.ic_add_pet_camera, 17));
                break;
            case 9:
                deviceDetailTypes.add(new DeviceDetailType(9, "狩猎相机", R.drawable.ic_device_type_hunting, 18));
                break;
            default:
        }
    }

    /**
     * Turns each key of the devicelist object into a main category, ordered by priority. Keys
     * whose value is not a positive number are dropped. currentGroupPriority works as a
     * three-state flag: -1 means no kept key yet, a positive value means every kept key so far
     * shares that value, and 0 (which sticks once set) means the values differ. Only when all kept
     * values are equal does the built-in order replace them.
     */
    private void handleTypeOrder(BaseJSONObject myDeviceList) {
        if (myDeviceList == null) return;
        Iterator<String> iterator = myDeviceList.keys();
        int currentGroupPriority = -1;
        ArrayList<InnerDeviceType> deviceTypes = null;
        if (iterator.hasNext()) {
            deviceTypes = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int groupPriority = myDeviceList.optInt(key, 0);
                if (groupPriority > 0) {
                    // Example: {"camera":1,"bell":1,"hunting":1} keeps the flag at 1.
                    // {"camera":2,"bell":5} drops it to 0, so the configured 5 and 2 are kept and
                    // bell is listed before camera.
                    if (currentGroupPriority < 0) {
                        currentGroupPriority = groupPriority;
                    } else if (currentGroupPriority != 0 && groupPriority != currentGroupPriority) {
                        currentGroupPriority = 0;
                    }
                    InnerDeviceType deviceType = new InnerDeviceType(key, groupPriority);
                    deviceTypes.add(deviceType);
                }

            }
        }


        if (deviceTypes != null && !deviceTypes.isEmpty()) {
            // all configured priorities equal: fall back to the built-in order
            if (currentGroupPriority != 0) {
                for (InnerDeviceType deviceType : deviceTypes) {
                    deviceType.priority = getDefaultPriority(deviceType);
                }
            }

            // Sorts in descending order of priority and puts nulls last. Collections.sort is
            // stable, so keys with equal priority keep the order in which the JSON keys were
            // iterated.
            Collections.sort(deviceTypes, (o1, o2) -> {
                if (o1 == null) return 1;
                if (o2 == null) return -1;
                return o2.priority - o1.priority;
            });

            for (int i = 0; i < deviceTypes.size(); i++) {
                InnerDeviceType deviceType = deviceTypes.get(i);
                // Names that addMainDeviceType does not recognise are skipped there, so the left
                // list can be shorter than deviceTypes.
                addMainDeviceType(deviceType.name, deviceType.priority);
            }
        }
    }

    /**
     * Returns the built-in priority for a known name, and otherwise the priority the key already
     * has, so unknown names keep their configured value.
     */
    private int getDefaultPriority(InnerDeviceType deviceType) {
        Integer priority = DEFAULT_DEVICE_MAIN_TYPE_PRIORITY.get(deviceType.name);
        return priority == null ? deviceType.priority : priority;
    }

    /**
     * Maps a JSON key name to a category. The int passed to DeviceMainType is the type that
     * getDetailData switches on; for example "NVR" gives 5, which lists the kit and NVR suit
     * entries. The priority check is a guard: callers here pass only positive values, because
     * handleTypeOrder drops non-positive ones and the defaults are all at least 1.
     */
    private void addMainDeviceType(String name, int priority) {
        if (priority <= 0) return;
        switch (name) {
            case "batterycamera":
                deviceMainTypes.add(new DeviceMainType(1, getString(R.string.com_battery_camera)));
                break;
            case "flightcamera":
                deviceMainTypes.add(new DeviceMainType(3, getString(R.string.com_flight_camera)));
                break;
            case "hunting":
                deviceMainTypes.add(new DeviceMainType(9, "狩猎相机"));
                break;
            case "camera":
                deviceMainTypes.add(new DeviceMainType(0, getString(R.string.device_power_plug_camera)));
                break;
            case "bell":
                deviceMainTypes.add(new DeviceMainType(2, getString(R.string.device_type_0_i_bell)));
                break;
            case "NVR":
                deviceMainTypes.add(new DeviceMainType(5, getString(R.string.device_setting_chime_add_kits_bell)));
                break;
            case "4g_camera":
                deviceMainTypes.add(new DeviceMainType(4, getString(R.string.add_4g)));
                break;
            case "baby":
                deviceMainTypes.add(new DeviceMainType(7, getString(R.string.device_baby_camera)));
                break;

        }
    }

    /**
     * Working record for one devicelist key during ordering. Its priority is mutable because the
     * built-in order may overwrite the configured value before sorting.
     */
    private static class InnerDeviceType {
        String name;
        int priority;

        public InnerDeviceType(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }
    }
}
