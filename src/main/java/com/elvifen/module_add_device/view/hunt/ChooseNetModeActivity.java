/*
 * Lets the user pick how a device is put on the network, then opens NetModeVideoActivity with a
 * "mode" extra of "qr" or "bt". The QR path opens that screen at once. The Bluetooth path first
 * makes sure location permission is held: a dialog explains why it is needed, then the system
 * request is made. If the request is refused, a second dialog offers either closing this screen or
 * opening the app's system settings page.
 */
package com.elvifen.module_add_device.view.hunt;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.util.CommonUtils;

public class ChooseNetModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_net_mode);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("选择配网模式");
    }

    /**
     * Bluetooth mode never opens the next screen directly; it goes through the permission check,
     * which opens it only once location access is held.
     */
    public void onClickBt(View view) {
        handleLocationPermission();
    }

    public void onClickQR(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", "qr");
        start2Activity(NetModeVideoActivity.class, bundle);
    }
    private void handleLocationPermission() {
        if (isLocationPermissionDenied()) {
            showLocationPermissionDesc();
        } else {
            permissionGranted();
        }
    }

    /**
     * From Android 10 (API 29) on, both fine and coarse location must be granted, so missing
     * either one counts as denied; on older versions only coarse location is checked.
     */
    private boolean isLocationPermissionDenied() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? (!rxPermissions.isGranted("android.permission.ACCESS_FINE_LOCATION") ||
                !rxPermissions.isGranted("android.permission.ACCESS_COARSE_LOCATION"))
                : !rxPermissions.isGranted("android.permission.ACCESS_COARSE_LOCATION");
    }
    /**
     * The system request is made only after the user taps this dialog's button, so the explanation
     * is always seen before the prompt.
     */
    private void showLocationPermissionDesc() {
        CommonUtils.showDialog(this, getString(R.string.com_need_location_permission),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestLocationPermission();
                    }
                }, false);
    }

    /**
     * Shared end point of both the already-granted path and the request callback.
     */
    protected void permissionGranted() {
        Bundle bundle = new Bundle();
        bundle.putString("mode", "bt");
        start2Activity(NetModeVideoActivity.class, bundle);
    }
    private void requestLocationPermission() {
        // Asks for both location permissions in one request; the callback forwards to this
        // activity's own granted and denied handlers.
        requestPermission(new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                ChooseNetModeActivity.this.permissionGranted();
            }

            @Override
            public void permissionDenied() {
                ChooseNetModeActivity.this.permissionDenied();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    @Override
    protected void permissionDenied() {
        showLocationPermissionDialog();
    }

    private void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_tips));
        builder.setMessage(getString(R.string.alert_guide_grant_permissions));
        // Either button ends this screen: cancel finishes it, and OK finishes it after opening
        // settings; the dialog cannot be cancelled any other way.
        builder.setNegativeButton(getString(R.string.com_cancel), (dialog, which) -> finish());
        builder.setPositiveButton(getString(R.string.com_ok), (dialog, which) -> startAppSettings());
        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the settings app at this app's own details page, where
        // permissions can be granted by hand.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        finish();
    }
}
