/*
 * Final screen after a 4G camera is added: it shows the UID from the extras as text and as a 284
 * by 284 QR image, and lets the user tick whether to save that code block as a picture. OK either
 * saves and then leaves, asking for storage permissions first when needed, or leaves at once.
 * Leaving runs through goBackHome, which for device type 12 offers a doorbell pairing dialog and
 * otherwise routes by device type 9 or the chime flag. cameraInfo, isChimeChild and isSave are the
 * state these steps share.
 */
package com.elvifen.module_add_device.view;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.view.dialog.PicDoorBellAddDialog;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.AppUtil;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.zxing.CodeUtils;

/**
 * 4G相机配置成功
 */
public class AddCameraSuccessActivity extends BaseActivity {

    private LinearLayout mLlCode;
    private TextView mTvSn;
    private ImageView mIvCheck;
    private ImageView mQrCodeImage;
    private TextView mTvOk;
    /**
     * Starts true so OK saves unless the user unticks; each tap on mIvCheck flips it and swaps the
     * icon.
     */
    private boolean isSave = true;
    private Bundle bundle;
    private CameraInfo cameraInfo;
    private boolean isChimeChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_success);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.add_4G_camera));
        mLlCode = (LinearLayout) findViewById(R.id.ll_code);
        mTvSn = (TextView) findViewById(R.id.tv_sn);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
        mQrCodeImage = (ImageView) findViewById(R.id.qr_code_image);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        bundle = getIntent().getExtras();
        // cameraInfo may be absent; goBackHome and realGoBackHome check for null before reading
        // it.
        cameraInfo = (CameraInfo) bundle.getSerializable("cameraInfo");
        isChimeChild = bundle.getBoolean("FLAG_CHIME", false);
        // A missing UID becomes an empty string, shown as UID: and still passed to the QR encoder.
        String uid = bundle.getString("SCAN_CODE_UUID", "");
        mTvSn.setText("UID:"+uid);
        Bitmap bitmap = CodeUtils.createImage(uid, 284, 284, null);
        mQrCodeImage.setImageBitmap(bitmap);
        // mLlCode is the view that saveCode turns into the saved bitmap.
        mLlCode.setDrawingCacheEnabled(true);

        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSave){
                    isSave = false;
                    mIvCheck.setImageResource(R.drawable.icon_alert_no_select);
                } else {
                    isSave = true;
                    mIvCheck.setImageResource(R.drawable.icon_alert_selected);
                }
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NoDoubleClickUtil.isDoubleClick()){
                    if(isSave){
                        save();
                    }else {
                        goBackHome();
                    }
                }
            }
        });
    }

    private void save() {
        boolean hasWritePermission = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasReadPermission = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The explanation dialog appears when either permission is missing. If both are held, the
        // code is saved at once.
        if (!hasWritePermission || !hasReadPermission) {
            //未授权
            showWriteAndReadPermissionDesc();
        } else {
            //已授权
            saveCode();
        }
    }
    private void showWriteAndReadPermissionDesc() {
        CommonUtils.showDialog(this,
                getString(R.string.com_need_read_write_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing first takes the explanation off screen before the system
                        // permission prompt is requested.
                        requestWriteAndReadPermission();
                    }
                }, false);
    }
    private void requestWriteAndReadPermission() {
        // Granting both leads to saveCode and then home; denial goes to the activity's
        // permissionDenied, and this path does not call goBackHome.
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                saveCode();
            }

            @Override
            public void permissionDenied() {
                AddCameraSuccessActivity.this.permissionDenied();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void saveCode() {
        Bitmap viewBitmap = AppUtil.createViewBitmap(mLlCode);
        int result = FileUtil.bitmapToImage(viewBitmap, this);
        // A result of 0 counts as failure and any other value as success; either way goBackHome
        // follows, so a failed save still leaves the screen.
        if(result == 0){
            showToast(getString(R.string.save_fail));
        }else {
            showToast(getString(R.string.save_success));
        }
        goBackHome();
    }

    public void goBackHome() {
        // Type 12 posts a device refresh and waits on the doorbell dialog instead of leaving;
        // cameraInfo is non-null whenever that dialog's handlers run.
        if (cameraInfo != null && cameraInfo.getDevTypeID() == 12) {
            RxBus.getInstance().post(new RxEvent.RefreshDevices(true));
            showJingle4DoorBellDialog();
        } else {
            realGoBackHome();
        }
    }

    private void showJingle4DoorBellDialog() {
        new PicDoorBellAddDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming refreshes again, closes this screen and opens the doorbell add screen
                // with this camera's deviceID and snNum.
                RxBus.getInstance().post(new RxEvent.RefreshDevices(true));
                finish();

                Bundle bundle = new Bundle();
                bundle.putString("deviceID", cameraInfo.getDeviceID());
                bundle.putString("snNum", cameraInfo.getSnNum());
                ARouterUtil.goActivity("/module_device/pic_door_bell/add",bundle);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Declining takes the ordinary route home.
                realGoBackHome();
            }
        }).show();
    }

    private void realGoBackHome() {
        // The flag is cleared before any navigation, on every route out of this method.
        MMKVUtil.setData(MMKVUtil.ENTER_CODE_REFRESH, false);
        // Type 9 stores the camera on FenrofenUser before opening the chime main screen.
        if (cameraInfo != null && cameraInfo.getDevTypeID() == 9) {
            FenrofenUser.getInstance().setCameraInfo(cameraInfo);
            ARouterUtil.goActivity("/app/chime/main/activity");
        } else {
            // With a cameraInfo of another type, a chime child opens the chime screen and then
            // also the main screen; a non-chime device opens only the main screen.
            if (isChimeChild) {
                ARouterUtil.goActivity("/app/chime/main/activity");
            }
            // The Handler binds to the calling thread's looper, here the UI thread of the click,
            // and posts the refresh 500 ms later, after the navigation calls below have been
            // issued.
            new Handler().postDelayed(
                    () -> RxBus.getInstance().post(new RxEvent.RefreshDevices(true)),
                    500);
            // Without cameraInfo, chime children get only the delayed refresh and the chime
            // screen; the main screen is not opened for them.
            if(cameraInfo == null && isChimeChild) return;
            ARouterUtil.goActivity("/app/main/activity");
        }
    }
}
