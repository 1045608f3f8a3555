/*
 * Screen shown after a device has connected. It lists found devices through an adapter owned by
 * the injected SearchDevicePresenter. onCreate injects the presenter with Dagger, hands it the
 * saved state or the intent extras, fetches the adapter and starts the search, and only then
 * builds the list. The presenter talks back through the contract methods: setBottomNameNext turns
 * the bottom button into "next", editDevice opens a rename dialog, and onRefreshComplete and
 * goSingleVideoPlayActivity update or leave the screen. The bottom button either hands control to
 * the presenter or routes to room setting or a guide, depending on intent extras.
 */
package com.elvifen.module_add_device.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.adapter.SearchResultAdapter;
import com.elvifen.module_add_device.contract.SearchDeviceContract;
import com.elvifen.module_add_device.di.components.DaggerSearchDeviceComponent;
import com.elvifen.module_add_device.di.modules.SearchDeviceModule;
import com.elvifen.module_add_device.presenter.SearchDevicePresenter;
import com.elvifen.module_add_device.view.dialog.PicDoorBellAddDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.statistic.EventRecorder;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.EmojiFilter;
import com.fenrofen.base.view.RoundProgressBar;
import com.fenrofen.base.view.pullToRefresh.PullToRefreshBase;
import com.fenrofen.base.view.pullToRefresh.PullToRefreshRecyclerView;
import com.fenrofen.base.view.widget.CustomEditDialog;
import com.fenrofen.sdk.bean.CameraInfo;

import javax.inject.Inject;

public class SearchDeviceActivity extends BaseActivity implements SearchDeviceContract.View {

    /**
     * Stays false until the presenter calls setBottomNameNext(true); goBackHome branches on it.
     */
    private boolean isNext = false;
    /**
     * Created on first use and then reused; its tag holds the CameraInfo being renamed.
     */
    private CustomEditDialog customEditDialog;
    @BindView(R.id.search_progress)
    public RoundProgressBar searchProgress;
    /**
     * Assigned by the Dagger component in onCreate; it is null before that call.
     */
    @Inject
    SearchDevicePresenter presenter;

    @BindView(R.id.rv_device_list)
    public PullToRefreshRecyclerView pullToRefreshRecyclerView;

    @BindView(R.id.pps_back_home)
    public TextView pps_back_home;
    private SearchResultAdapter searchResultAdapter;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        CustomUiManager.initStatusBar(this, this.toolbarLayout);
        DaggerSearchDeviceComponent.builder().
                searchDeviceModule(new SearchDeviceModule(this))
                .build().inject(this);
        // On first launch the presenter reads the intent extras; when the activity is recreated it
        // reads the saved-state bundle instead.
        presenter.initData(this, savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        // initData must come before initView, because initView installs searchResultAdapter, which
        // is still null until initData fetches it.
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recorded in onStart, so it fires every time the screen becomes visible again.
        EventRecorder.recordEnterDeviceAdd1();
    }

    @Override
    public void initData() {

        searchResultAdapter = presenter.getAdapter();
        presenter.startSearchDevice();

    }

    @Override
    public void initView() {
        setTitle(getString(R.string.com_device_connect_success));
        ivBack.setVisibility(View.GONE);
        // Pull-to-refresh is disabled, so the list changes only through the presenter's adapter.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        pullToRefreshRecyclerView.getRefreshableView().setAdapter(searchResultAdapter);
        addFooterView();
    }

    private void addFooterView() {
        bottomView = LayoutInflater.from(this).inflate(R.layout.layout_add_bottom, null);
        searchResultAdapter.addFooterView(bottomView);
        SimpleDraweeView sdvLoad = bottomView.findViewById(R.id.bg_loading);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + this.getPackageName() + "/" + R.mipmap.ic_loading))
                .build();
        sdvLoad.setController(controller);
    }

    @OnClick(R.id.pps_back_home)
    public void goBackHome() {
        // Precondition when isNext is true: the intent must carry extras. Missing ints default to
        // deviceTypeID 2 and DistributionType 1.
        if (isNext) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cameraInfo", presenter.getCameraInfo());
            bundle.putInt("deviceTypeID", getIntent().getExtras().getInt("deviceTypeID", 2));
            bundle.putBoolean("FLAG_CHIME", getIntent().getExtras().getBoolean("FLAG_CHIME", false));
            bundle.putBoolean("hasConnected", getIntent().getExtras().getBoolean("hasConnected", false));
            // SCAN_CODE_RESULT is copied only when it is non-empty.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("SCAN_CODE_RESULT", "")))
                bundle.putString("SCAN_CODE_RESULT", getIntent().getExtras().getString("SCAN_CODE_RESULT", ""));
            // True for deviceTypeID 9, 11 or 13, or for any type when DistributionType is 5. For
            // example, type 12 with DistributionType 5 passes, while type 2 with DistributionType
            // 1 takes the guide route below with "isSetRoom".
            if ((getIntent().getExtras().getInt("deviceTypeID", 2) == 9) || (getIntent().getExtras().getInt("DistributionType", 1) == 5 ||
                    getIntent().getExtras().getInt("deviceTypeID", 2) == 11 || getIntent().getExtras().getInt("deviceTypeID", 2) == 13)) {
                if (CustomUiManager.isNoFamilyUI()) {
                    // Type 12 can reach this line only through DistributionType 5. It then posts a
                    // device-refresh event and offers the doorbell dialog, whose buttons close
                    // this screen.
                    if (getIntent().getExtras().getInt("deviceTypeID", 2) == 12) {
                        RxBus.getInstance().post(new RxEvent.RefreshDevices(true));
                        showJingle4DoorBellDialog();
                        return;
                    } else
                        presenter.goBackHome();
                } else {
                    Intent intent = new Intent(this, AddDeviceSetRoomActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                bundle.putString("isSetRoom", "isSetRoom");
                ARouterUtil.goActivity("/app/device/guide/right/activity", bundle);
            }
        } else
            presenter.goBackHome();

        // finish runs on every path but the doorbell dialog's, and through the override it also
        // calls presenter.finish.
        finish();
    }

    /**
     * The first button closes this screen and routes to the picture-doorbell add flow with the
     * presenter's device ID and serial. The second button hands control to presenter.goBackHome.
     */
    private void showJingle4DoorBellDialog() {
        PicDoorBellAddDialog picDoorBellAddDialog = new PicDoorBellAddDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("deviceID", presenter.getCameraInfo().getDeviceID());
                bundle.putString("snNum", presenter.getCameraInfo().getSnNum());
                ARouterUtil.goActivity("/module_device/pic_door_bell/add", bundle);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goBackHome();
            }
        });
        picDoorBellAddDialog.show();
    }

    @Override
    public void setBottomNameNext(boolean isNext) {
        this.isNext = isNext;
        // Passing false updates the flag but leaves the button's earlier label unchanged.
        if (isNext)
            pps_back_home.setText(getResources().getString(R.string.com_next));
    }


    @Override
    public void finish() {
        super.finish();
        // Placed in the override so that every way of closing, including from the dialog and from
        // goBackHome, also notifies the presenter.
        presenter.finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is handled on key-up and consumed by returning true, so the default
                // back handling never runs and the presenter decides what happens.
                presenter.goBackHome();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onRefreshComplete() {
        pullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public void editDevice(final CameraInfo cameraInfo) {

        // The dialog is built once, with the first camera's name. Later calls only swap the tag
        // and text, so the dialog always edits the camera passed in most recently.
        if (customEditDialog == null) {
            customEditDialog = showEditDlg(this, getString(R.string.com_add_camera_modify_device_namer),
                    cameraInfo.getDeviceName(), getString(R.string.com_ok),
                    positiveEditListener, getString(R.string.com_cancel), negativeEditListener, false);
        }
        customEditDialog.setTag(cameraInfo);
        customEditDialog.setMessage(cameraInfo.getDeviceName());
        customEditDialog.show();
    }

    private CustomEditDialog showEditDlg(Context context, String title,
                                         String message, String buttonPos, DialogInterface.OnClickListener posListener,
                                         String buttonNeg, DialogInterface.OnClickListener negListener,
                                         boolean isCancelable) {
        // Returns null if building the dialog throws. A null button label skips that button. With
        // isCancelable false, neither the back key nor a touch outside closes the dialog.
        CustomEditDialog dialog = null;
        try {
            CustomEditDialog.Builder builder = new CustomEditDialog.Builder(
                    context);
            builder.setTitle(title).setMessage(message);
            if (buttonPos != null) {
                builder.setPositiveButton(buttonPos, posListener);
            }

            if (buttonNeg != null) {
                builder.setNegativeButton(buttonNeg, negListener);
            }
            dialog = builder.create();
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    private DialogInterface.OnClickListener positiveEditListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            CameraInfo cameraInfo = (CameraInfo) customEditDialog.getTag();
            String deviceName = customEditDialog.getMessage();
            // An empty name or one containing emoji shows a toast and leaves the dialog open; only
            // a valid name dismisses it, shows loading and asks the presenter to rename the
            // device.
            if (deviceName == null || deviceName.length() == 0) {
                showToast(getString(R.string.toast_alias_null));
            } else {
                if (EmojiFilter.containsEmoji(deviceName)) {
                    showToast(getString(R.string.toast_name_format_error));
                } else {
                    dialog.dismiss();
                    showLoading(getString(R.string.toast_wait));
                    presenter.renameDeviceNickname(cameraInfo, deviceName);
                }
            }
        }
    };

    private DialogInterface.OnClickListener negativeEditListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    };

    @Override
    public void goSingleVideoPlayActivity(Bundle extras) {
        // Opened for a result with request code 10.
        ARouterUtil.goActivityForResult("/app/device/single/video/activity", extras, this, 10);
    }

}
