/*
 * Shows the outcome of looking up a scanned device code: the device picture, its serial number,
 * and one of three layouts chosen by the integer extra "SCAN_SET_CODE". onCreate sets the layout
 * and calls initView, which binds every view and then calls initData to read the extras and decide
 * what is visible. The incoming extras bundle is kept in a field and handed on to the next
 * screens, carrying any keys added here. Two private helpers use the FenrofenUser SDK to query a
 * device's status or to add a 4G device, and open a further screen when the call succeeds.
 */
package com.elvifen.module_add_device.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.entity.add_device.GetScanCodeDeviceStatus;
import com.fenrofen.base.statistic.EventRecorder;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.GeneralGlideShowUtil;
import com.fenrofen.base.util.GsonUtil;
import com.fenrofen.base.util.NetUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public class ScanCodeResultShowActivity extends BaseActivity {
    private ImageView mSdvSketch;
    private TextView mTvSn;
    private TextView mTvStatus;
    private LinearLayout mLlStatus;
    private TextView mTvMsg;
    private LinearLayout mLlTip;
    private LinearLayout mLlBottom;
    private TextView mTvFeedback;
    private TextView mTvSet;
    //用户判断是用户绑定还是绑定成功跳转过去的
    private int setCode;
    private GetScanCodeDeviceStatus getScanCodeDeviceStatus;
    /**
     * The same Bundle object received in the intent is reused as the arguments for every screen
     * opened from here, so keys put into it ("SCAN_CODE", "SCAN_DEVICE_STATUS", "cameraInfo")
     * travel onward with the original extras.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_result_show);
        CustomUiManager.initStatusBar(this,this.toolbarLayout);
        // initView has to run after setContentView because its findViewById calls resolve against
        // this layout, and it calls initData only after every view field is assigned.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.com_connect_camera));
        mSdvSketch = findViewById(R.id.sdv_sketch);
        mTvSn = findViewById(R.id.tv_sn);
        mTvStatus = findViewById(R.id.tv_status);
        mLlStatus = findViewById(R.id.ll_status);
        mTvMsg = findViewById(R.id.tv_msg);
        mLlTip = findViewById(R.id.ll_tip);
        mLlBottom = findViewById(R.id.ll_bottom);
        mTvFeedback = findViewById(R.id.tv_feedback);
        mTvSet = findViewById(R.id.tv_set);
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // Precondition: the intent must carry extras with a serializable "SCAN_DEVICE_STATUS";
        // neither the bundle nor the status is null-checked before use.
        bundle = getIntent().getExtras();
        setCode = bundle.getInt("SCAN_SET_CODE",0);
        getScanCodeDeviceStatus = (GetScanCodeDeviceStatus) bundle.getSerializable("SCAN_DEVICE_STATUS");
        GeneralGlideShowUtil.toImgShow(mSdvSketch,getScanCodeDeviceStatus.getDeviceTypeName(),R.drawable.ic_default_ipc);
        // setCode 0 shows only the bottom button, labelled add_into_config; 1 shows only the tip
        // section; any other value, for example 2, shows the status and feedback views and swaps
        // the toolbar back arrow for a text button that leads to the main page.
        if (setCode==0){
            mLlStatus.setVisibility(View.GONE);
            mLlTip.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mTvFeedback.setVisibility(View.GONE);
            mTvSet.setText(getString(R.string.add_into_config));
        }else if (setCode==1){
            mLlStatus.setVisibility(View.GONE);
            mLlTip.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            // Only status 8 fills mTvMsg; for any other status the tip section keeps whatever text
            // the layout gives it.
            if (getScanCodeDeviceStatus.getStatus() == 8){
                String textStr = getString(R.string.device_already_be_add);
                String msgStr;
                // The account is preferred, and the nickname is used whenever the account is null
                // or empty, even if the nickname is empty too.
                if (!TextUtils.isEmpty(getScanCodeDeviceStatus.getUserAccount())){
                    msgStr = getScanCodeDeviceStatus.getUserAccount();
                }else {
                    msgStr = getScanCodeDeviceStatus.getNickName();
                }
                int colorInt = getResources().getColor(R.color.color_main);
                // account/nickname come from another user, so escape before rendering as HTML
                String resultStr = TextUtils.htmlEncode(String.valueOf(msgStr));
                // Because String.valueOf is applied to a String variable, a null nickname is shown
                // as the literal text "null". The colour is an ARGB int written into the tag as
                // its signed decimal value.
                String contentText = "<font color='" + colorInt + "'>" + resultStr + "</font>";
                // The resource string must hold a format placeholder for the coloured span.
                // Escaping happens before formatting, so only the account text is escaped and the
                // font tag is still read as markup by Html.fromHtml.
                textStr = String.format(""+textStr,contentText);
                mTvMsg.setText(Html.fromHtml(textStr));
            }
        }else {
            mLlStatus.setVisibility(View.VISIBLE);
            mLlTip.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mTvFeedback.setVisibility(View.VISIBLE);
            mTvSet.setText(getString(R.string.add_fail_change_other));
            // tvLeftSet and ivBack belong to BaseActivity's toolbar.
            tvLeftSet.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            tvLeftSet.setText(getString(R.string.add_back_main_page));
            tvLeftSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouterUtil.goActivity("/app/main/activity");
                }
            });
        }
        // The serial number is shown in all three layouts.
        mTvSn.setText("S/N: "+getScanCodeDeviceStatus.getSn());
        mTvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help screen receives the same shared bundle; the feedback text is visible
                // only in the third layout.
                start2Activity(AddCamera4GHelpActivity.class, bundle);
            }
        });
        mTvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any nonzero setCode, "SCAN_CODE" is set to 0 in the shared bundle before it
                // is passed on; with setCode 0 the bundle goes on as received. finish() after
                // starting the next screen removes this one from the back stack.
                if (setCode!=0){
                    bundle.putInt("SCAN_CODE", 0);
                }
                start2Activity(ExtraAddActivity.class,bundle);
                finish();
            }
        });
    }

    /**
     * When offline it shows a toast and returns before any loading indicator appears. Otherwise
     * the loading indicator shown here is dismissed in both callbacks.
     */
    private void getDeviceStatus(String sn){
        if (!NetUtil.isConnected(this)) {
            showToast(this.getString(R.string.toast_network_error));
            return;
        }
        showLoading();
        FenrofenUser.getInstance().getDeviceStatus(sn, new IStringResultCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)){
                    // A non-empty reply replaces the status field. Only status 1 updates the
                    // label, stores the new status in the bundle and opens SmartWiFiActivity;
                    // other statuses just dismiss loading.
                    getScanCodeDeviceStatus = GsonUtil.fromJson(data,GetScanCodeDeviceStatus.class);
                    if (getScanCodeDeviceStatus.getStatus() == 1){
                        mTvStatus.setText(getString(R.string.com_online));
                        bundle.putSerializable("SCAN_DEVICE_STATUS", getScanCodeDeviceStatus);
                        start2Activity(SmartWiFiActivity.class,bundle);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
            }
        });
    }

    /**
     * No loading indicator is shown. On a non-empty reply the parsed CameraInfo is put into the
     * bundle under "cameraInfo" and the room-setting screen opens. On error only an add-device
     * event with source "manual" and the error code is recorded, and nothing appears on screen.
     */
    private void add4gDevice(String sn){
        if (!NetUtil.isConnected(this)) {
            showToast(this.getString(R.string.toast_network_error));
            return;
        }
        FenrofenUser.getInstance().add4GDeviceNew(sn, new IStringResultCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)){
                    CameraInfo cameraInfo = JsonUtil.getCameraInfo(data);
                    bundle.putSerializable("cameraInfo",cameraInfo);
                    startActivity(AddDeviceSetRoomActivity.class,bundle);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                EventRecorder.recordActionAddDevice1(null,"manual",errorCode);
            }
        });
    }
}
