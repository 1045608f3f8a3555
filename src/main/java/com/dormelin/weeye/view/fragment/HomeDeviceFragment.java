/*
 * Shows one page of the home device list: either every device, or the devices of the room at a
 * given index. Data arrives as LiveData from a HomeViewModel scoped to the activity, and the page
 * renders it through HomeAdapter or HomeSimplifyAdapter depending on the model's isSimpleList
 * flag. Row taps arrive through homeListener, which opens playback, messages, sharing, settings or
 * a "more" dialog, or asks the view model to delete a device or toggle push or camera state. For
 * devices of type 16, getWifiInfo compares the phone's Wi-Fi name with the device's. On a match it
 * connects and steps the handler through bind, login and capability reads; otherwise it falls back
 * to a Bluetooth connection. onViewCreated must run first, because it creates the BLE, permission
 * and Wi-Fi helpers and builds cameraAddress.
 */
package com.dormelin.weeye.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvifen.module_add_device.view.AddSeriesTypeActivity;
import com.fenrofen.base.common.Constant;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.common.Preference;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.entity.app_bean.ListUpdateData;
import com.fenrofen.base.entity.app_bean.MqttAlarmFrequentlyBean;
import com.fenrofen.base.entity.app_bean.ToolItem;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.PreferenceUtils;
import com.fenrofen.base.util.RomUtil;
import com.fenrofen.base.util.ToastUtils;
import com.fenrofen.base.util.WifiConnectHelper;
import com.fenrofen.base.view.ToolItemAdapter;
import com.fenrofen.base.view.widget.CustomDialog;
import com.fenrofen.cloudconfig.ConfigUtils;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.ble.FenrofenBleCallback;
import com.fenrofen.sdk.ble.FenrofenBleCommon;
import com.fenrofen.sdk.ble.FenrofenBleDevice;
import com.fenrofen.sdk.ble.FenrofenBleRequestCallback;
import com.fenrofen.sdk.callback.IBaseCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.weeye.R;
import com.dormelin.weeye.presenter.device.HuntingBindHelper;
import com.dormelin.weeye.view.CommonWebViewActivity;
import com.dormelin.weeye.view.activity.customer.CustomerServiceActivity;
import com.dormelin.weeye.view.activity.device.SingleVideoPlayActivity;
import com.dormelin.weeye.view.activity.message.MessageDeviceActivity;
import com.dormelin.weeye.view.activity.setting.CameraSettingActivity;
import com.dormelin.weeye.view.activity.setting.CloudExActivity;
import com.dormelin.weeye.view.activity.setting.FastInstructionActivity;
import com.dormelin.weeye.view.activity.setting.NotificationTestActivity;
import com.dormelin.weeye.view.activity.setting.share.DeviceSettingShareActivity;
import com.dormelin.weeye.view.activity.user.ScreenShotsHuntActivity;
import com.dormelin.weeye.view.adapter.HomeAdapter;
import com.dormelin.weeye.view.adapter.HomeSimplifyAdapter;
import com.dormelin.weeye.view.adapter.HomeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HomeDeviceFragment extends Fragment {

    /**
     * Bundle keys shared by the factories and the lifecycle methods: ARG_IS_ALL and ARG_POSITION
     * are read back in onViewCreated, ARG_PARAM1 and ARG_PARAM2 in onCreate.
     */
    private static final String ARG_DEVICE_LIST = "device_list";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_IS_ALL = "is_all";
    private static final String ARG_POSITION = "position";

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was built by a
     * factory that does not set them.
     */
    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewDevice;
    private View layoutEmptyDevice;
    private ImageView ivEmpty;
    private TextView tvTips;
    private TextView tvAddDevice;
    private TextView tvFastGuide;

    /**
     * Chooses which LiveData observerData subscribes to: allDevices when true, roomDevices when
     * false. initRecyclerViewDevices also copies it onto homeAdapter.isAllDevice.
     */
    private boolean isAllDevice = false;
    /**
     * Index into the family's room list, read by updateDevice. The value -1 means no room was
     * chosen, and in that case updateDevice returns before touching the adapters.
     */
    private int position = -1;
    /**
     * RxBus subscription created in onViewCreated and disposed in onDestroyView, so each view
     * instance holds at most one live subscription.
     */
    private Disposable alarmFrequentlyDisposable;

    /**
     * Both adapters are created together in initRecyclerViewDevices. The observers feed both of
     * them, even though only one is attached to the RecyclerView at a time, so switching list
     * styles shows current data.
     */
    private HomeSimplifyAdapter homeSimplifyAdapter;
    public HomeAdapter homeAdapter;
    /**
     * Obtained from the activity's ViewModelProvider, so every HomeDeviceFragment page in the same
     * activity shares this instance and its LiveData.
     */
    private HomeViewModel homeViewModel;

    /**
     * Kept in step with mLoadingDialog: showLoading sets both and dismissLoading clears both. A
     * second showLoading while a dialog is up therefore does nothing, and its title is not
     * applied.
     */
    private boolean isShowLoading = false;
    private Dialog mLoadingDialog;
    /**
     * The "more actions" dialog from showSetAllDialog, kept so that a second request while it is
     * showing returns early instead of stacking another dialog.
     */
    private Dialog dialog;

    //用于创建实例
    public HomeDeviceFragment() {
        // Logs the instance identity. The observe logs in observerData and updateDevice print the
        // same identity together with position, so log lines can be matched to pages.
        Logger.i("tag", "HomeDeviceFragment--new: " + this);
    }

    /**
     * Stores only the two strings. isAll stays false and position stays -1, so a page made this
     * way subscribes to roomDevices, but updateDevice returns at the position check without
     * rendering anything.
     */
    public static HomeDeviceFragment newInstance(String param1, String param2) {
        HomeDeviceFragment fragment = new HomeDeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建HomeDeviceFragment的实例
     * @param deviceList 设备列表
     * @param isAll 是否为全部设备
     * @return HomeDeviceFragment实例
     */
    public static HomeDeviceFragment newInstance(List<CameraInfo> deviceList, boolean isAll) {
        // The cast to Serializable throws ClassCastException unless the caller passes a List
        // implementation that is Serializable, such as ArrayList.
        HomeDeviceFragment fragment = new HomeDeviceFragment();
        Bundle args = new Bundle();
        // 这里可以传递一些参数，用于初始化Fragment
        args.putSerializable(ARG_DEVICE_LIST, (Serializable) deviceList);
        args.putBoolean(ARG_IS_ALL, isAll);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * position is not stored, so onViewCreated reads -1. The allDevices path never reads position,
     * so this is enough for an all-devices page.
     */
    public static HomeDeviceFragment newInstance(boolean isAll) {
        HomeDeviceFragment fragment = new HomeDeviceFragment();
        Bundle args = new Bundle();
        // 这里可以传递一些参数，用于初始化Fragment
        args.putBoolean(ARG_IS_ALL, isAll);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建HomeDeviceFragment的实例
     * @param isAll 是否为全部设备
     * @param position 位置
     * @return HomeDeviceFragment实例
     */
    public static HomeDeviceFragment newInstance(boolean isAll, int position) {
        // Factory for room pages. position must fall inside the family's room list for
        // updateDevice to render; otherwise the page stays blank.
        HomeDeviceFragment fragment = new HomeDeviceFragment();
        Bundle args = new Bundle();
        // 这里可以传递一些参数，用于初始化Fragment
        args.putBoolean(ARG_IS_ALL, isAll);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates with two null strings, so mParam1 and mParam2 are read back as null in onCreate.
     */
    public static HomeDeviceFragment newInstance() {
        return newInstance(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null only when the no-argument constructor was used directly; in that
        // case both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched here, before the layout is inflated, because onViewCreated, initView and the
        // observers all dereference homeViewModel.
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        return inflater.inflate(R.layout.fragment_home_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //是否为全部设备
        Bundle args = getArguments();
        if (args != null) {
            // Position stays -1 when no position argument was given.
            isAllDevice = args.getBoolean(ARG_IS_ALL, false);
            position = args.getInt(ARG_POSITION, -1);
        }

        // Installs a fresh PrtpDeviceController on the FenrofenUser singleton each time a view is
        // created. getWifiInfo and handler step 200 read it back through getPrtpDeviceController,
        // so they depend on this having run.
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        // A small JSON object with ip set to Constant.HUNT_CAMERA_IP, port 10000 and model "test".
        // It is passed unchanged to startConnect in getWifiInfo.
        cameraAddress = "{\"ip\":\"" + Constant.HUNT_CAMERA_IP + "\",\"port\":10000,\"model\":\"test\"}";

        // initView builds the adapters and registers the LiveData observers. The RxBus handler
        // below checks homeAdapter for null, so it tolerates events that arrive before initView.
        initView(view);

        //监听频繁报警
        alarmFrequentlyDisposable = RxBus.getInstance().toObservable(MqttAlarmFrequentlyBean.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(mqttAlarmFrequentlyBean -> {
                    // Only messages whose msgid is "228" are handled; the lookup calls equals on
                    // getMsgid, so that value must not be null. The detailed list is redrawn only
                    // if it is showing, contains the serial number and the time stored under the
                    // key (prefix + userID + serial) is later than now. Example: a stored value
                    // one minute in the future triggers notifyDataSetChanged; a past value is
                    // ignored. The subscription is observed on the main thread, which the adapter
                    // call needs.
                    if (mqttAlarmFrequentlyBean.getMsgid().equals("228")) {
                        if (!homeViewModel.isSimpleList && needUpdate(mqttAlarmFrequentlyBean.getSnNum())) {
                            if (MMKVUtil.getLongData(MMKVUtil.MMKV_MQTT_ALARM_FREQUENTLY + FenrofenUser.getInstance().getUserInfo().getUserID() + mqttAlarmFrequentlyBean.getSnNum()) > System.currentTimeMillis()) {
                                if (homeAdapter != null) {
                                    homeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });

        // BLE must be initialised and fenrofenBleCommon created before registerBle, which registers
        // its callback on that instance.
        FenrofenBleCommon.init(getActivity().getApplication());
        fenrofenBleCommon = new FenrofenBleCommon();
        rxPermissions = new RxPermissions(this);

        // Only the helper created here, and the WifiManager taken from it, are used later by
        // getWifiInfo; the change registration stays on the helper for the fragment's lifetime.
        wifiHelper = new WifiConnectHelper(getContext());
        wifiHelper.openWifi();
        wifiManager = wifiHelper.getWifiManager();
        wifiHelper.registerWifiChange();
        registerBle();

    }

    /**
     * Linear scan of the detailed adapter's current items, comparing snNum with each item's
     * deviceID. It returns false when the adapter is missing or empty. snNum must be non-null,
     * because equals is called on it.
     */
    private boolean needUpdate(String snNum){
        if (homeAdapter != null && homeAdapter.getItemList().size() > 0) {
            for (CameraInfo info : homeAdapter.getItemList()) {
                if (snNum.equals(info.getDeviceID())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Observers registered with getViewLifecycleOwner are removed automatically at this point.
        // Clearing the two flags lets observerData subscribe again when a new view is created for
        // the same fragment.
        super.onDestroyView();
        if (homeViewModel != null) {
            //重置观察标记
            isAllDeviceObserve = false;
            isRoomDeviceObserve = false;
        }
        // Disposing here stops RxBus events from reaching adapters that belong to a destroyed
        // view.
        if (alarmFrequentlyDisposable != null) {
            alarmFrequentlyDisposable.dispose();
        }
    }

    //是否对用户可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views, then wires pull-to-refresh to homeViewModel.getFamilyList. The refresh
     * spinner is stopped only by the observers below: new device data, or any value on
     * requestFailedData.
     */
    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerViewDevice = view.findViewById(R.id.recyclerViewDevice);
        layoutEmptyDevice = view.findViewById(R.id.layoutEmptyDevice);
        ivEmpty = view.findViewById(R.id.ivEmpty);
        tvTips = view.findViewById(R.id.tvTips);
        tvAddDevice = view.findViewById(R.id.tvAddDevice);
        tvFastGuide = view.findViewById(R.id.tv_fast_guide);
        // The fast-guide link is visible only when CustomUiManager says instructions should be
        // shown; its click handler is set either way.
        tvFastGuide.setVisibility(CustomUiManager.isShowInstruction(getContext()) ? View.VISIBLE : View.GONE);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_main));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            homeViewModel.getFamilyList();
        });

        tvAddDevice.setOnClickListener(v -> {
            addDevice();
        });

        tvFastGuide.setOnClickListener(v -> {
            goFastGuide();
        });

        // The empty layout stays hidden until data arrives, when showNoDevice decides whether to
        // show it.
        layoutEmptyDevice.setVisibility(View.GONE);
        // Must run before observerData and the observers below, because every one of their
        // callbacks dereferences homeAdapter or homeSimplifyAdapter.
        initRecyclerViewDevices();

        observerData();

        // These observers use the view as owner. They run only while this view exists.
        homeViewModel.listUpdateData.observe(getViewLifecycleOwner(), new Observer<ListUpdateData>() {
            @Override
            public void onChanged(ListUpdateData listUpdateData) {
                // Parameter lists go to both adapters, but cloud info goes to the detailed adapter
                // only. A changed value refreshes both, whichever is attached.
                homeAdapter.setParamsList(listUpdateData.getDeviceParamsList());
                homeAdapter.setCloudInfoList(listUpdateData.getCloudInfoBeanList());
                homeAdapter.notifyDataSetChanged();
                homeSimplifyAdapter.setParamsList(listUpdateData.getDeviceParamsList());
                homeSimplifyAdapter.notifyDataSetChanged();
            }
        });

        // Online status map shared by both adapters; each incoming map replaces the previous one
        // before a full redraw.
        homeViewModel.fenrofenDeviceStatus.observe(getViewLifecycleOwner(), new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> fenrofenDeviceStatus) {
                homeAdapter.setFenrofenDeviceStatus(fenrofenDeviceStatus);
                homeAdapter.notifyDataSetChanged();
                homeSimplifyAdapter.setFenrofenDeviceStatus(fenrofenDeviceStatus);
                homeSimplifyAdapter.notifyDataSetChanged();
            }
        });

        // A non-null value is the device whose push state changed. It is matched by deviceID
        // against the detailed adapter's items, and only closePush is copied. The scan stops at
        // the first match. A null value means the request failed and shows a toast.
        homeViewModel.switchAlarmPushStatus.observe(getViewLifecycleOwner(), new Observer<CameraInfo>() {
            @Override
            public void onChanged(CameraInfo cameraInfo) {
                if (cameraInfo != null) {
                    for (CameraInfo info : homeAdapter.getItemList()) {
                        if (cameraInfo.getDeviceID().equals(info.getDeviceID())) {
                            info.setClosePush(cameraInfo.getClosePush());
                            homeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    CommonUtils.showToast(R.string.toast_fail);
                }
            }
        });

        // Same matching as the push observer, but copies the sleep state, which showSetAllDialog's
        // tag 0 and onCloseCamera change through switchCamera.
        homeViewModel.switchCameraStatus.observe(getViewLifecycleOwner(), new Observer<CameraInfo>() {
            @Override
            public void onChanged(CameraInfo cameraInfo) {
                if (cameraInfo != null) {
                    for (CameraInfo info : homeAdapter.getItemList()) {
                        if (cameraInfo.getDeviceID().equals(info.getDeviceID())) {
                            info.setSleep(cameraInfo.getSleep());
                            homeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    CommonUtils.showToast(R.string.toast_fail);
                }
            }
        });


        // The Boolean itself is ignored; any emission ends the refresh spinner, so a failed reload
        // does not leave it spinning.
        homeViewModel.requestFailedData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFailed) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the view model to refresh device status each time the fragment starts, so status is
        // current after returning from another screen.
        homeViewModel.refreshDeviceSt();
    }

    /**
     * Guards against subscribing the same LiveData twice from one view; onDestroyView resets both
     * flags.
     */
    private boolean isAllDeviceObserve = false;
    private boolean isRoomDeviceObserve = false;
    private void observerData() {
        // All-devices pages read allDevices directly; room pages read roomDevices and pick their
        // room by position in updateDevice.
        if (isAllDevice) {
            if (!isAllDeviceObserve) {
                Logger.i("tag", "HomeDeviceFragment--allDevices--observe--position: " + position + "--" + this);
                homeViewModel.allDevices.observe(getViewLifecycleOwner(), new Observer<List<CameraInfo>>() {
                    @Override
                    public void onChanged(List<CameraInfo> data) {
                        Logger.i("tag", "HomeDeviceFragment--allDevices--position: " + position + "--size" + (data != null ? data.size() : 0) + "--object: " + HomeDeviceFragment.this);
                        // Stop the spinner first, so that even the null path below ends a
                        // pull-to-refresh.
                        swipeRefreshLayout.setRefreshing(false);
                        // A null list hides both the empty layout and the RecyclerView, leaving a
                        // blank page until a non-null list arrives; showNoDevice(false) later
                        // makes the RecyclerView visible again.
                        if (data == null) {
                            layoutEmptyDevice.setVisibility(View.GONE);
                            recyclerViewDevice.setVisibility(View.GONE);
                            return;
                        }

                        //显示加空状态时adapter的显示
                        showNoDevice(data.size() < 1);
                        //全部设备
                        HomeUtil.dealNvrChannel(data, getContext());
                        // When isSwitchList is set, the matching adapter is attached again with
                        // setAdapter; otherwise the attached adapter is only told its data
                        // changed. Only the detailed path loads privacy status through
                        // updateStatus before taking the list.
                        if (homeViewModel.isSwitchList) {
                            if (homeViewModel.isSimpleList) {
                                homeSimplifyAdapter.setItemList(data);
                                recyclerViewDevice.setAdapter(homeSimplifyAdapter);
                            } else {
                                updateStatus(data);
                                homeAdapter.setItemList(data);
                                recyclerViewDevice.setAdapter(homeAdapter);
                            }
                        } else {
                            if (homeViewModel.isSimpleList) {
                                homeSimplifyAdapter.setItemList(data);
                                homeSimplifyAdapter.notifyDataSetChanged();
                            } else {
                                updateStatus(data);
                                homeAdapter.setItemList(data);
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        } else {
            if (!isRoomDeviceObserve) {
                Logger.i("tag", "HomeDeviceFragment--roomDevices--observe--position: " + position + "--" + this);
                homeViewModel.roomDevices.observe(getViewLifecycleOwner(), new Observer<FenrofenFamily>() {
                    @Override
                    public void onChanged(FenrofenFamily data) {
                        // Room data goes through updateDevice so that the bounds checks on
                        // position run on every emission.
                        updateDevice(data);
                    }
                });
            }
        }
    }

    private void updateDevice(FenrofenFamily data) {
        swipeRefreshLayout.setRefreshing(false);
        // position must index into roomList. A missing family, no rooms, no position, or a
        // position past the end leaves the page as it was.
        if (data == null) return;
        if (data.getRoomList() == null || data.getRoomList().size() < 1) return;
        if (position < 0 || data.getRoomList().size() <= position) return;

        // The page shows only the room at position; other rooms in the same family object are
        // ignored by this page.
        List<CameraInfo> list = data.getRoomList().get(position).getRoomDeviceList();

        Logger.i("tag", "HomeDeviceFragment--roomDevices--position: " + position + "--size" + (list != null ? list.size() : 0) + "--object: " + HomeDeviceFragment.this);

        // An empty or null room shows the empty layout. The list is still passed on below, so the
        // adapter is updated and no longer shows the previous items.
        if (list == null || list.size() < 1) {
            //显示空白页
            showNoDevice(true);
        } else {
            //显示加空状态时adapter的显示
            showNoDevice(false);
            //普通房间
            CommonUtils.getDeviceTypeListOrder(list, "3" + data.getRoomList().get(position).getRoomId());
        }

        // Processed the same way as the all-devices list: NVR channel handling first, then the
        // same choice between setAdapter and notifyDataSetChanged driven by isSwitchList and
        // isSimpleList.
        HomeUtil.dealNvrChannel(list, getContext());
        if (homeViewModel.isSwitchList) {
            if (homeViewModel.isSimpleList) {
                homeSimplifyAdapter.setItemList(list);
                recyclerViewDevice.setAdapter(homeSimplifyAdapter);
            } else {
                updateStatus(list);
                homeAdapter.setItemList(list);
                recyclerViewDevice.setAdapter(homeAdapter);
            }
        } else {
            if (homeViewModel.isSimpleList) {
                homeSimplifyAdapter.setItemList(list);
                homeSimplifyAdapter.notifyDataSetChanged();
            } else {
                updateStatus(list);
                homeAdapter.setItemList(list);
                homeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads each item's privacy status from preferences. Plain devices use their deviceID as the
     * key; NVR channels use deviceID, a dash and the channel. Example: device "1001" on channel 2
     * reads key "1001-2". Channel 0 or below counts as a plain device. A null list is skipped.
     */
    private void updateStatus(List<CameraInfo> data) {
        if (data != null) {
            // PreferenceUtils is initialised with the activity on every call before reading, so a
            // null activity here would break the reads.
            PreferenceUtils.getInstance().init(getActivity());
            for (CameraInfo cameraInfo : data) {
                if (cameraInfo.getNvrChannelId() > 0) {
                    cameraInfo.setPrivacyStatus(PreferenceUtils.getInstance().getPrivacyStatus(cameraInfo.getDeviceID() + "-" + cameraInfo.getNvrChannelId()));
                } else {
                    cameraInfo.setPrivacyStatus(PreferenceUtils.getInstance().getPrivacyStatus(cameraInfo.getDeviceID()));
                }
            }
        }
    }

    //添加设备
    private void addDevice() {
        // Device setup starts at AddSeriesTypeActivity; the new device reaches this page through
        // the view model's next list emission.
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddSeriesTypeActivity.class);
        startActivity(intent);
    }

    private void goFastGuide(){
        Intent intent=new Intent();
        intent.setClass(getActivity(), FastInstructionActivity.class);
        startActivity(intent);
    }

    /**
     * true shows the empty layout with its image and texts but leaves the RecyclerView's
     * visibility unchanged. false hides the empty layout and makes the RecyclerView visible, which
     * undoes the null-data path that hid it.
     */
    private void showNoDevice(boolean visible) {
        if (visible) {
            layoutEmptyDevice.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.drawable.ic_empty_home_device);
            tvTips.setText(R.string.device_null);
            tvAddDevice.setText(R.string.add_device);
        } else {
            layoutEmptyDevice.setVisibility(View.GONE);
            recyclerViewDevice.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerViewDevices() {
        // Both adapters share one homeListener, so every row action is handled in one place
        // whichever list style is showing.
        homeAdapter  = new HomeAdapter(getActivity());
        homeAdapter.setHomeListener(homeListener);
        if (isAllDevice) {
            homeAdapter.isAllDevice = true;
        }
        homeSimplifyAdapter = new HomeSimplifyAdapter(getActivity());
        homeSimplifyAdapter.setHomeListener(homeListener);
        recyclerViewDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first adapter attached follows isSimpleList; the observers later keep both adapters
        // fed and swap them when isSwitchList is set.
        if (homeViewModel.isSimpleList) {
            recyclerViewDevice.setAdapter(homeSimplifyAdapter);
        } else {
            recyclerViewDevice.setAdapter(homeAdapter);
        }
    }

    /**
     * BLE connection callbacks, created and registered in registerBle.
     */
    private FenrofenBleCallback stateCallback;
    private FenrofenBleCommon fenrofenBleCommon;
    /**
     * Set in onViewCreated and passed to startConnect in getWifiInfo.
     */
    private String cameraAddress;
    protected RxPermissions rxPermissions;
    protected Disposable basePermissionDisposable;
    /**
     * The device for goPreviewActivity, which reads this field instead of taking a parameter;
     * startSingleVideo sets it for type 0 before calling.
     */
    CameraInfo cameraInfo;
    private WifiManager wifiManager;
    private WifiConnectHelper wifiHelper;
    /**
     * Device and entry type saved by getWifiInfo before it starts connecting; handler step 100
     * reads the device ID, step 500 reads the rest.
     */
    private CameraInfo currentInfoFlag = new CameraInfo();
    /**
     * Set by getWifiInfo from the Wi-Fi name comparison; false sends that call to the Bluetooth
     * permission path.
     */
    private boolean isConnextFlag;
    private int flagEntrance;

    /**
     * Drives the device-to-app connection as a chain of messages: 100 binds the camera when no
     * token is stored for this user and device (HuntingBindHelper); 200 logs in; 300 reads
     * capabilities; 500 opens the next screen. Each failure step dismisses the loading dialog and
     * stops the chain.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each SDK callback posts the next step only while handler is non-null; onDestroy
            // nulls it, so a chain in progress stops when the fragment is destroyed.
            switch (msg.what) {
                case 100:
                    // Binds first when no token is stored for this user and device.
                    HuntingBindHelper.bindIfNoToken(currentInfoFlag.getDeviceID(), new FenrofenDeviceListener() {
                        @Override
                        public void onSuccess(String data) {
                            //绑定成功直接登录
                            if (handler != null) handler.sendEmptyMessage(200);
                        }

                        @Override
                        public void onFailed(String msg) {
                            dismissLoading();
                            // The null check also keeps getString from running after onDestroy;
                            // getString needs an attached fragment and throws otherwise.
                            if (handler != null) ToastUtils.getInstance().showToast(getString(R.string.device_setting_geo_bind) + getString(R.string.toast_fail));
                        }
                    });
                    break;
                case 200:   //直接登录
                    // Logs in with the user's numeric ID as a string and a fixed 32-character
                    // second argument; success moves on to step 300.
                    FenrofenUser.getInstance().getPrtpDeviceController().loginDevice(String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()), "11111111111111111111111111111111", new FenrofenDeviceListener() {
                        @Override
                        public void onSuccess(String s) {
                            if (handler != null) handler.sendEmptyMessage(300);
                        }

                        @Override
                        public void onFailed(String s) {
                            dismissLoading();
                            if (handler != null) ToastUtils.getInstance().showToast(getString(R.string.toast_login_fail));
                        }
                    });
                    break;
                case 300:   //获取设备信息
                    // The capability result is turned into JSON and carried in msg.obj, because
                    // step 500 parses it again with JsonUtil.getCameraCapabilityPrtp.
                    FenrofenUser.getInstance().getCapability(0, new IGetCapabilityCallback() {
                        @Override
                        public void onSuccess(CameraInfo cameraInfo) {
                            Message msg = Message.obtain();
                            msg.what = 500;
                            msg.obj = GsonUtil.toJson(cameraInfo);
                            if (handler != null) handler.sendMessage(msg);
                        }

                        @Override
                        public void onFailed(int errorNo, String msg) {
                            dismissLoading();
                            if (handler != null) ToastUtils.getInstance().showToast(getString(R.string.device_get_data_failed));
                        }
                    });
                    break;
                case 500:   //获取设备信息成功
                    // The loading dialog shown by getWifiInfo ends here on success. flagEntrance
                    // is 1 or 2 at this point, because getWifiInfo handles entry 0 without
                    // starting the chain.
                    dismissLoading();
                    CameraInfo cameraInfo = new CameraInfo();
                    Bundle bundle = new Bundle();
                    String cameraInfoStr = (String) msg.obj;
                    JsonUtil.getCameraCapabilityPrtp(cameraInfo, cameraInfoStr);
                    // Entry 1 opens the screenshots screen with only the device ID. Any other
                    // entry opens HuntCameraSettingActivity with the parsed capabilities.
                    if (flagEntrance == 1) {
                        bundle.putString("deviceID", currentInfoFlag.getDeviceID());
                        bundle.putString("needDefault", "yes");
                        Intent intent = new Intent(requireActivity(), ScreenShotsHuntActivity.class);
                        intent.putExtras(bundle);
                        requireActivity().startActivity(intent);
                    } else {
                        // The parsed capabilities fill cameraInfo; identity fields (Wi-Fi name,
                        // vtk, type, IDs, name, MAC) are then copied from currentInfoFlag so the
                        // settings screen gets both.
                        cameraInfo.setWifiName(currentInfoFlag.getWifiName());
                        cameraInfo.setVtk(currentInfoFlag.getVtk());
                        cameraInfo.setDevTypeID(currentInfoFlag.getDevTypeID());
                        cameraInfo.setDeviceID(currentInfoFlag.getDeviceID());
                        cameraInfo.setSnNum(currentInfoFlag.getSnNum());
                        cameraInfo.setDeviceName(currentInfoFlag.getDeviceName());
                        cameraInfo.setMac(currentInfoFlag.getMac());
                        bundle.putSerializable("cameraInfo", cameraInfo);
                        bundle.putString("needDefault", "yes");
                        Intent intent = new Intent(requireActivity(), HuntCameraSettingActivity.class);
                        intent.putExtras(bundle);
                        requireActivity().startActivity(intent);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * The cast assumes this listener is attached to a CustomDialog. Dismissing with "never tip"
     * checked turns the guide off; the preview opens either way and reads the cameraInfo field.
     */
    public DialogInterface.OnClickListener mNegativeOnClickListener = (dialog, which) -> {
        dialog.dismiss();
        if (((CustomDialog) dialog).isNeverTip()) {
            PreferenceUtils.getInstance().setShowDoorBellLockScreenGuide(false);
        }
        goPreviewActivity();
    };
    /**
     * Confirming always turns the guide off, then opens the notification test screen instead of
     * the preview.
     */
    public DialogInterface.OnClickListener mPositiveOnClickListener = (dialog, which) -> {
        dialog.dismiss();
        PreferenceUtils.getInstance().setShowDoorBellLockScreenGuide(false);
        // 去消息通知页面.
        startActivity(new Intent(getActivity(), NotificationTestActivity.class));
    };

    private void checkPermission(CameraInfo cameraInfo) {
        String[] permissions;
        // Android 12 (API 31) and later uses the runtime permissions BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN. Older versions ask for BLUETOOTH plus ACCESS_FINE_LOCATION, which
        // Bluetooth scanning needs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN};
        } else {
            permissions = new String[]{Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                // Shows the loading dialog before connecting. The stateCallback from registerBle
                // dismisses it on connect result, disconnect or failure.
                showLoading(getContext().getString(R.string.toast_wait));
                // The BLE target is built from the device's name, MAC and serial number.
                FenrofenBleDevice fenrofenBleDevice = new FenrofenBleDevice(cameraInfo.getDeviceName(), cameraInfo.getMac(), cameraInfo.getSnNum());
                fenrofenBleCommon.startConnectByDevice(fenrofenBleDevice, null);
                Logger.i("PrtpDeviceController:", GsonUtil.toJson(fenrofenBleDevice));
            }

            @Override
            public void permissionDenied() {
                // Denial only explains the problem: OK shows a toast and closes, Cancel closes. No
                // retry is made.
                CommonUtils.showDlg(getContext(), getString(R.string.tip_tips), getString(R.string.tip_no_ble_permission), getString(R.string.com_ok), (dialogInterface, i) -> {
                    ToastUtils.getInstance().showToast(R.string.alert_guide_grant_permissions);
                    dialogInterface.dismiss();
                }, getString(R.string.com_cancel), (dialogInterface, i) -> dialogInterface.dismiss(), false);
            }
        }, permissions);
    }

    protected void requestPermission(PermissionCallBack back, String... ps) {
        // RxPermissions.request emits one combined result, true only when every requested
        // permission is granted, so partial grants take the denied branch.
        basePermissionDisposable = rxPermissions.request(ps).subscribe(granted -> {
            if (granted) {
                back.permissionGranted();
            } else {
                back.permissionDenied();
            }
        });
    }

    /**
     * Must run after fenrofenBleCommon exists (see onViewCreated). Every callback except
     * tokenCallback dismisses the loading dialog that checkPermission showed.
     */
    private void registerBle() {
        stateCallback = new FenrofenBleCallback() {
            @Override
            public void connect() {
                //连接成功
                fenrofenBleCommon.getDeviceApWifiInfo(new FenrofenBleRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        dismissLoading();
                        Logger.i("PrtpDeviceController 激活wifi:", data);
                        try {
                            BaseJSONObject object = new BaseJSONObject(data);
                            if (object.optInt("rsp") == 200) {
                                ToastUtils.getInstance().showToast("请连接设备WIFI");
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            } else {
                                ToastUtils.getInstance().showToast(R.string.toast_data_not_exist);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        Logger.i("PrtpDeviceController", "onFail:onFail");
                        dismissLoading();
                    }
                });
            }

            @Override
            public void tokenCallback(String token) {

            }

            @Override
            public void disconnect() {
                //断开连接
                dismissLoading();
                Logger.i("PrtpDeviceController", "disconnect:断开了");
            }

            @Override
            public void failed(String msg) {
                //连接失败
                dismissLoading();
                Logger.i("PrtpDeviceController", "failed:连接失败");
            }
        };
        fenrofenBleCommon.registerBlueStateCallback(stateCallback);
    }

    public void dismissLoading() {
        // Exceptions from dismiss are swallowed. Both fields are reset only when a dialog existed,
        // so the next showLoading creates a new one.
        try {
            if (this.mLoadingDialog != null) {
                this.mLoadingDialog.dismiss();
                this.mLoadingDialog = null;
                isShowLoading = false;
            }
        } catch (Exception ignored) {
        }
    }

    public void showLoading(String title) {
        // The guard and the null check both keep a second dialog from opening; the title only
        // takes effect when a dialog is created.
        if (isShowLoading) {
            return;
        }
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = getLoadingDialog(getContext(), title, false);
            isShowLoading = true;
        }
    }

    /**
     * Synchronized on the fragment instance; it simply passes through to
     * CommonUtils.showLoadingDialog, which creates and shows the dialog.
     */
    private synchronized Dialog getLoadingDialog(Context context, CharSequence title, boolean cancelable) {
        return CommonUtils.showLoadingDialog(context, title, cancelable);
    }

    //打开应用详情设置页
    protected void startAppSettings() {
        // The "package:" URI with this app's package name opens the system details page for this
        // app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        startActivity(intent);
    }

    //获取WIFI信息进行赋值
    public void getWifiInfo(CameraInfo cameraInfo, int flagEntrance) {
        // This local WifiManager hides the field; both come from wifiHelper.getWifiManager, and
        // the field is used again below.
        WifiManager wifiManager = wifiHelper.getWifiManager();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // On Oppo or Vivo phones an empty (non-null) BSSID leads to a dialog that sends the user
        // to app settings, and the call ends without any connection attempt.
        if (wifiInfo.getBSSID() != null && wifiInfo.getBSSID().length() == 0 && (RomUtil.isOppo() || RomUtil.isVivo())) {
            CommonUtils.showDialog(getContext(), getString(R.string.alert_push_location), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startAppSettings();
                }
            }, false);
            return;
        }
        WifiInfo info = this.wifiManager.getConnectionInfo();
        String wifiName = info.getSSID();
        // The system reports the SSID in double quotes, which are cut off here. Example:
        // "\"HomeNet\"" becomes HomeNet before it is compared with the device's Wi-Fi name.
        wifiName = wifiName.substring(1, wifiName.length() - 1);
        if (null == cameraInfo) {
            return;
        }
        // A match means the phone is already on the device's network. Entry 0 opens the hunt route
        // with the device at once. Other entries save the device and entry, show loading, and
        // begin the handler chain once startConnect succeeds.
        if (cameraInfo.getWifiName().equals(wifiName)) {
            isConnextFlag = true;
            if (flagEntrance == 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cameraInfo", cameraInfo);
                ARouterUtil.goActivity("/app/device/hunt/activity", bundle);
                Logger.i("PrtpDeviceController", "预览喽 CameraInfo:" + GsonUtil.toJson(cameraInfo));
            } else {
                this.flagEntrance = flagEntrance;
                this.currentInfoFlag = cameraInfo;
                showLoading(getString(R.string.alert_loading));
                FenrofenUser.getInstance().getPrtpDeviceController().startConnect(cameraAddress, new FenrofenDeviceListener() {
                    @Override
                    public void onSuccess(String data) {
                        if (handler != null) handler.sendEmptyMessage(100);
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissLoading();
                    }
                });
            }
        } else {
            isConnextFlag = false;
        }
        Logger.i("PrtpDeviceController", "isConnextFlag:" + isConnextFlag);
        // A Wi-Fi mismatch goes to the Bluetooth path, which asks for permissions and then
        // connects to read the device's access-point info.
        if (!isConnextFlag) {
            checkPermission(cameraInfo);
        }
    }

    //关闭报警推送确认弹窗
    private void showSwitchPushDialog(CameraInfo cameraInfo) {
        // Confirming sets closePush to 1 on the item before sending it; Cancel changes nothing.
        // The result comes back through the switchAlarmPushStatus observer.
        CommonUtils.showSwitchPushDialog(requireActivity(), getString(R.string.alert_close_push_title), getString(R.string.alert_close_push_des), requireActivity().getString(R.string.com_ok), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            cameraInfo.setClosePush(1);
            homeViewModel.switchAlarmPush(cameraInfo);
        }, requireActivity().getString(R.string.com_cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }, true);
    }

    //设备更多操作弹窗
    private void showSetAllDialog(CameraInfo cameraInfo, DeviceParams deviceParams) {
        // Only one "more" dialog at a time: a second tap while it is showing is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(requireActivity(), R.style.PPSDialog);
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_home_set_all, null);
        dialog.setContentView(view);
        dialog.show();
        // The window is given full width, wrapped height and centre gravity after show.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.y = 0;
        window.setAttributes(wl);
        TextView tvDeviceName = dialog.findViewById(R.id.tvDeviceName);
        if (cameraInfo.getNvrChannelId() > 0) {
            // NVR channels show the device name with a channel suffix. Example: "Front" on channel
            // 2 shows "Front-CH2".
            tvDeviceName.setText(cameraInfo.getDeviceName() + "-CH" + cameraInfo.getNvrChannelId());
        } else {
            tvDeviceName.setText(cameraInfo.getDeviceName());
        }
        List<ToolItem> toolItems = new ArrayList<>();
        // Tags are added in order 0 to 7. Tags 1, 3 and 7 are always present. Tag 0 needs an
        // iothub device that allows control with slp 1. Tags 2 and 4 need an unshared device in a
        // current family the user owns, and tag 4 also needs cloud experience. Tag 5 needs cloud
        // video playback. Tag 6 needs feedback enabled, an unshared device and ownership. Example:
        // a shared device gets 1, 3, 7 and possibly 0 and 5.
        if (FenrofenDeviceUtil.isIothub(cameraInfo) && cameraInfo.isAllowControl() && cameraInfo.getSlp() == 1) {  //是否开机
            toolItems.add(new ToolItem(0));
        }
        toolItems.add(new ToolItem(1));//报警推送开关
        if (!cameraInfo.isShare() && Preference.getPreference().getCurrentFamily() != null && Preference.getPreference().getCurrentFamily().isOwner()) {
            toolItems.add(new ToolItem(2));//分享
        }
        toolItems.add(new ToolItem(3));
        if (!cameraInfo.isShare() && Preference.getPreference().getCurrentFamily() != null && Preference.getPreference().getCurrentFamily().isOwner() && cameraInfo.isCloudExperience()) {
            toolItems.add(new ToolItem(4));//云服务
        }
        if (FenrofenDeviceUtil.canPlayCloudVideo(cameraInfo)) {
            toolItems.add(new ToolItem(5));
        }
        if (CustomUiManager.getShowFeedback(getActivity()) != 0 && !cameraInfo.isShare() && Preference.getPreference().getCurrentFamily() != null && Preference.getPreference().getCurrentFamily().isOwner()) {
            toolItems.add(new ToolItem(6));
        }
        toolItems.add(new ToolItem(7));//设置
        // Sleep mode from the parameters is applied to cameraInfo before the adapter receives it;
        // with null parameters the item keeps its current value.
        if (deviceParams != null) {
            cameraInfo.setSleepModeByCode(deviceParams.getSleepMode());
        }
        RecyclerView recyclerViewTool = dialog.findViewById(R.id.recyclerTool);
        ToolItemAdapter toolItemAdapter = new ToolItemAdapter(requireActivity(), cameraInfo, toolItems);
        toolItemAdapter.setItemClickListener(toolItem -> {
            // Tags 1, 2, 3 and 7 do the same as homeListener's onSwitchPush, onShare,
            // onAlarmMessage and onSettings; tag 0 calls switchCamera even when deviceParams is
            // null, unlike onCloseCamera.
            if (toolItem.getTag() == 0) {
                homeViewModel.switchCamera(cameraInfo, deviceParams);
            } else if (toolItem.getTag() == 1) {
                if (cameraInfo.getClosePush() == 0) {
                    showSwitchPushDialog(cameraInfo);
                } else {
                    cameraInfo.setClosePush(0);
                    homeViewModel.switchAlarmPush(cameraInfo);
                }
            } else if (toolItem.getTag() == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_share_type", 0);
                // Long.parseLong requires a numeric device ID and throws NumberFormatException
                // otherwise.
                bundle.putLong("deviceID", Long.parseLong(cameraInfo.getDeviceID()));
                bundle.putSerializable("cameraInfo", cameraInfo);
                Intent intent = new Intent(requireActivity(), DeviceSettingShareActivity.class);
                intent.putExtras(bundle);
                requireActivity().startActivity(intent);
            } else if (toolItem.getTag() == 3) {
                Bundle bundle = new Bundle();
                DeviceMessageStatus deviceMessageStatus = new DeviceMessageStatus();
                deviceMessageStatus.setDeviceUUID(cameraInfo.getDeviceUUID());
                deviceMessageStatus.setDeviceID(Long.parseLong(cameraInfo.getDeviceID()));
                deviceMessageStatus.setSnNum(cameraInfo.getSnNum());
                deviceMessageStatus.setUserAccount(cameraInfo.getUserAccount());
                deviceMessageStatus.setDeviceName(cameraInfo.getDeviceName());
                deviceMessageStatus.setEvt(cameraInfo.getEvt());
                bundle.putSerializable("msgInfo", deviceMessageStatus);
                Intent intent = new Intent(getActivity(), MessageDeviceActivity.class);
                intent.putExtras(bundle);
                // The message screen opens with request code 7.
                startActivityForResult(intent, 7);
            } else if (toolItem.getTag() == 4) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cameraInfo", cameraInfo);
                Intent intent = new Intent(requireActivity(), CloudExActivity.class);
                intent.putExtras(bundle);
                requireActivity().startActivity(intent);
            } else if (toolItem.getTag() == 5) {
                FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                Intent intent = new Intent(requireActivity(), SingleVideoPlayActivity.class);
                Bundle bundle = new Bundle();
                // Cloud playback opens with type 2, after the device is published through
                // FenrofenUser, the same as the playback path for other types.
                bundle.putSerializable("cameraInfo", cameraInfo);
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
            } else if (toolItem.getTag() == 6) {
                // Customer service falls back to the web feedback page; see
                // getCustomerServiceInfo.
                getCustomerServiceInfo(cameraInfo);
            } else if (toolItem.getTag() == 7) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("cameraInfo", cameraInfo);
                bundle.putBoolean("FLAG_CHIME_SUB_DEVICE", true);
                Intent intent = new Intent(requireActivity(), CameraSettingActivity.class);
                intent.putExtras(bundle);
                requireActivity().startActivity(intent);
            }
            // The dialog is dismissed after any tag, including tags that match no branch.
            dialog.dismiss();
        });
        recyclerViewTool.setAdapter(toolItemAdapter);
        // Column count comes from CustomUiManager, so the grid layout can differ between builds.
        recyclerViewTool.setLayoutManager(new StaggeredGridLayoutManager(CustomUiManager.getCameraSettingDialogColumnCount(), StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * 客服系统
     */
    private void getCustomerServiceInfo(BaseDeviceInfo cameraInfo) {
        // Serial number and tp identify the device both to the customer-service lookup and to the
        // feedback fallback.
        String sn = cameraInfo.getSnNum();
        String tp = cameraInfo.getTp();
        // Chat opens only when the config supports it and the lookup returns a non-empty customer
        // ID; a null or empty ID, a lookup failure or an unsupported config all fall back to
        // goFeedback.
        if (ConfigUtils.getInstance().isSupportCustomerService(requireActivity())) {
            FenrofenUser.getInstance().getCustomerServiceInfo(sn, tp, new IBaseModelCallback<CustomerInfo>() {
                @Override
                public void onSuccess(CustomerInfo data) {
                    if (data.getCustomerId() == null || data.getCustomerId().isEmpty()) {
                        goFeedback(cameraInfo);
                    } else {
                        CustomerServiceActivity.start(requireActivity(), data.getCustomerId(), data.getWoNo(), data.getCloudType(), data.getBrand(), sn, tp);
                    }
                }

                @Override
                public void onFailed(int errorNo, String msg) {
                    goFeedback(cameraInfo);
                }
            });
        } else {
            goFeedback(cameraInfo);
        }
    }

    public void goFeedback(BaseDeviceInfo cameraInfo) {
        String url;
        CommonUtils.getLangType(requireActivity());
        // Help page by device type: 4 and 6 use page 2 with the doorbell title, 5 uses page 3, 7
        // uses page 6. All other types use page 3 if low power, otherwise page 1. Example: type 5
        // opens getUrl(3) titled as a battery camera.
        switch (cameraInfo.getDevTypeID()) {
            case 4:
            case 6:
                url = getUrl(2);
                CommonWebViewActivity.createWebView(requireActivity(), url, getResources().getString(R.string.com_doorbell), 1,
                        1, cameraInfo.getSnNum(), cameraInfo.getTp(), cameraInfo.getDeviceName(), true);
                break;
            case 5:
                url = getUrl(3);
                CommonWebViewActivity.createWebView(requireActivity(), url, getResources().getString(R.string.com_battery_camera), 1,
                        1, cameraInfo.getSnNum(), cameraInfo.getTp(), cameraInfo.getDeviceName(), true);
                break;
            case 7:
                url = getUrl(6);
                CommonWebViewActivity.createWebView(requireActivity(), url, getResources().getString(R.string.add_4g), 1,
                        1, cameraInfo.getSnNum(), cameraInfo.getTp(), cameraInfo.getDeviceName(), true);
                break;
            default:
                // This cast requires the argument to be a CameraInfo; both callers in this class
                // pass one.
                if (FenrofenUser.getInstance().isLowPowerDevice((CameraInfo) cameraInfo)) {
                    url = getUrl(3);
                } else {
                    url = getUrl(1);
                }
                CommonWebViewActivity.createWebView(requireActivity(), url, getResources().getString(R.string.com_camera), 1,
                        1, cameraInfo.getSnNum(), cameraInfo.getTp(), cameraInfo.getDeviceName(), true);
                break;

        }
    }

    /**
     * A configured URL wins: an empty one falls back to apiServer + "/help/" + language + "/" +
     * type + ".html", and one not starting with "http" is prefixed with apiServer. Example:
     * language "en", type 3 and no config give apiServer + "/help/en/3.html". Since "https" also
     * starts with "http", absolute links are kept.
     */
    public String getUrl(int type) {
        Context context = getContext();
        String url = CustomUiManager.getHelpAndProblemFeedback(context, type);
        if (TextUtils.isEmpty(url)) {
            String lanType = CommonUtils.getLangType(context);
            url = FenrofenSmartSdk.apiServer + "/help/" + lanType + "/" + type + ".html";
        } else if (!url.startsWith("http")) {
            url = FenrofenSmartSdk.apiServer + url;
        }
        return url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes pending steps; nulling the field makes later SDK callbacks skip their next
            // step and their toast.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Shared by both adapters, so every row action goes through this one listener.
     */
    private final HomeAdapter.HomeAdapterListener homeListener = new HomeAdapter.HomeAdapterListener() {

        @Override
        public void startSingleVideo(CameraInfo cameraInfo, int type) {
            // Devices of type 16 go through getWifiInfo: type 1 gives entry 1, type 2 gives entry
            // 2, any other type gives entry 0. Other devices: type 0 stores the device in the
            // field and opens the preview, type 1 opens playback directly.
            if (cameraInfo.getDevTypeID() == 16) {
                if (type == 1) {
                    getWifiInfo(cameraInfo, 1);
                } else if (type == 2) {
                    getWifiInfo(cameraInfo, 2);
                } else {
                    getWifiInfo(cameraInfo, 0);
                }
            } else {
                if (type == 0) {
                    HomeDeviceFragment.this.cameraInfo = cameraInfo;
                    goPreviewActivity();
                } else if (type == 1) {
                    Intent intent = new Intent(requireActivity(), SingleVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cameraInfo", cameraInfo);
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                } else {
                    // Types other than 0 and 1 also publish the device through
                    // FenrofenUser.setCameraInfo before opening playback. Type 1 does not.
                    FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                    Intent intent = new Intent(requireActivity(), SingleVideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cameraInfo", cameraInfo);
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                }
            }
        }

        @Override
        public void onPreview(CameraInfo cameraInfo) {
            // Preview requests are passed to the view model unchanged.
            homeViewModel.onPreview(cameraInfo);
        }

        @Override
        public void onDelete(CameraInfo cameraInfo) {
            // Type 16 devices are kept locally as a JSON list under the user ID + MMKV_HUNTING key
            // instead of going through the view model. Every entry with the same device ID is
            // removed and the list written back. The device's token key is set to "", and a
            // RefreshDevices event asks lists to reload. With no stored list nothing happens and
            // no toast appears.
            if (cameraInfo.getDevTypeID() == 16) {
                CommonUtils.showDlg(requireActivity(), requireActivity().getString(R.string.tip_tips),
                        requireActivity().getString(R.string.alert_delete),
                        requireActivity().getString(R.string.com_ok), (dialogInterface, i) -> {

                            dialogInterface.dismiss();
                            String cameraListStr = MMKVUtil.getData(FenrofenUser.getInstance().getUserInfo().getUserID() + MMKVUtil.MMKV_HUNTING);
                            if (cameraListStr != null) {
                                BaseJSONArray array = null;
                                try {
                                    array = new BaseJSONArray(cameraListStr);
                                    List<CameraInfo> onLoadDeviceList = JsonUtil.getHuntCameraINfo(array);
                                    Iterator<CameraInfo> iterator = onLoadDeviceList.iterator();
                                    while (iterator.hasNext()) {
                                        CameraInfo info = iterator.next();
                                        if (info.getDeviceID().equals(cameraInfo.getDeviceID())) {
                                            iterator.remove();
                                        }
                                    }

                                    MMKVUtil.setData(FenrofenUser.getInstance().getUserInfo().getUserID() + MMKVUtil.MMKV_HUNTING, GsonUtil.toJson(onLoadDeviceList));
                                    MMKVUtil.setData(FenrofenUser.getInstance().getUserInfo().getUserID() + cameraInfo.getDeviceID() + MMKVUtil.MMKV_TOKEN_HUNTING, "");
                                    CommonUtils.showToast(R.string.toast_operation_success);
                                    RxBus.getInstance().post(new RxEvent.RefreshDevices(false));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, requireActivity().getString(R.string.com_cancel)
                        , (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        }, true);
            } else {
                CommonUtils.showDlg(requireActivity(), requireActivity().getString(R.string.tip_tips),
                        requireActivity().getString(R.string.alert_delete),
                        requireActivity().getString(R.string.com_ok), (dialogInterface, i) -> {
                            // Other device types are deleted through the view model after
                            // confirmation.
                            dialogInterface.dismiss();
                            homeViewModel.deleteDevice(cameraInfo);
                        }, requireActivity().getString(R.string.com_cancel)
                        , (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        }, true);
            }
        }

        @Override
        public void onCloseCamera(CameraInfo cameraInfo, DeviceParams deviceParams) {
            // Without device parameters the request is dropped silently.
            if (deviceParams != null) {
                homeViewModel.switchCamera(cameraInfo, deviceParams);
            }
        }

        @Override
        public void onSetAll(CameraInfo cameraInfo, DeviceParams deviceParams) {
            showSetAllDialog(cameraInfo, deviceParams);
        }

        @Override
        public void onSwitchPush(CameraInfo cameraInfo) {
            if (cameraInfo != null) {
                // closePush 0 means pushes are on: turning them off needs confirmation in
                // showSwitchPushDialog, while turning them back on sets 0 and sends at once.
                // Example: an item with closePush 1 becomes 0 without a dialog.
                if (cameraInfo.getClosePush() == 0) {
                    showSwitchPushDialog(cameraInfo);
                } else {
                    cameraInfo.setClosePush(0);
                    homeViewModel.switchAlarmPush(cameraInfo);
                }
            }
        }

        @Override
        public void onShare(CameraInfo cameraInfo) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_share_type", 0);
            // As in showSetAllDialog's tag 2, the device ID must parse as a long.
            bundle.putLong("deviceID", Long.parseLong(cameraInfo.getDeviceID()));
            bundle.putSerializable("cameraInfo", cameraInfo);
            Intent intent = new Intent(requireActivity(), DeviceSettingShareActivity.class);
            intent.putExtras(bundle);
            requireActivity().startActivity(intent);
        }

        @Override
        public void onAlarmMessage(CameraInfo cameraInfo) {
            Bundle bundle = new Bundle();
            DeviceMessageStatus deviceMessageStatus = new DeviceMessageStatus();
            deviceMessageStatus.setDeviceUUID(cameraInfo.getDeviceUUID());
            // The message screen needs the device ID as a long, so a non-numeric ID throws here
            // before the screen opens.
            deviceMessageStatus.setDeviceID(Long.parseLong(cameraInfo.getDeviceID()));
            deviceMessageStatus.setSnNum(cameraInfo.getSnNum());
            deviceMessageStatus.setUserAccount(cameraInfo.getUserAccount());
            deviceMessageStatus.setDeviceName(cameraInfo.getDeviceName());
            deviceMessageStatus.setEvt(cameraInfo.getEvt());
            bundle.putSerializable("msgInfo", deviceMessageStatus);
            Intent intent = new Intent(getActivity(), MessageDeviceActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 7);
        }

        @Override
        public void onSettings(CameraInfo cameraInfo) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cameraInfo", cameraInfo);
            // The settings screen is always opened with FLAG_CHIME_SUB_DEVICE set to true from
            // this page.
            bundle.putBoolean("FLAG_CHIME_SUB_DEVICE", true);
            Intent intent = new Intent(requireActivity(), CameraSettingActivity.class);
            intent.putExtras(bundle);
            requireActivity().startActivity(intent);
        }
    };

    /**
     * 唤醒低功耗设备并进入SingleVideoPlayActivity预览。
     */
    private void goPreviewActivity() {
        //唤醒设备
        new Thread(() -> {
            // Runs on a new background thread and only wakes low-power devices; it reads the
            // cameraInfo field, which callers must set first. The loading dialog is closed through
            // CommonUtils, not the fragment's own mLoadingDialog.
            if (FenrofenDeviceUtil.isLowPowerDevice(cameraInfo)) {
                FenrofenUser.getInstance().remoteWakeUp(cameraInfo.getDeviceID(), new IBaseCallback() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.dismissLoading();
                    }

                    @Override
                    public void onFailed(int errorNo, String msg) {
                        CommonUtils.dismissLoading();
                        ToastUtils.getInstance().showToast("唤醒设备失败"+"  "+errorNo);
                    }
                });
            }
        }).start();

        // The player opens at once without waiting for the wake-up result, with type 0 and
        // IS_DELAY_INIT true, and request code 10 as the other playback paths use.
        Intent intent = new Intent(getActivity(), SingleVideoPlayActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("cameraInfo", cameraInfo);
        bundle.putInt("type", 0);
        bundle.putBoolean("IS_DELAY_INIT", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

}
