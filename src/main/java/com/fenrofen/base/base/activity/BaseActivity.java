package com.fenrofen.base.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.fenrofen.base.R;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.databinding.ActivityActionbarBinding;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.LanguageUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: in the language picked in the app, no window title, the toolbar of
 * the included activity_actionbar layout (its back icon calls onBackClick, which finishes),
 * ButterKnife binding, toasts, a loading dialog, runtime permission requests and a main-thread
 * handler that is null once the screen is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Log tag: the screen's class name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Main-thread handler for device callbacks. Null after onDestroy, so late callbacks can tell.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set to false by screens that colour the toolbar themselves; the base never restyles it.
     */
    protected boolean isChangeToolbar = true;
    protected View toolbarLayout;
    protected TextView title;
    protected ImageView ivBack;
    protected TextView rightText;
    protected ImageView ivSubmit;
    /**
     * Text at the toolbar's left, hidden until a screen shows it (in place of the back icon).
     */
    protected TextView tvLeftSet;
    protected RxPermissions rxPermissions;
    /**
     * The screen's orientation (Configuration.ORIENTATION_*) when it was created.
     */
    protected int currentOrientation;
    /**
     * A subscription the screen holds for its whole life; disposed in onDestroy.
     */
    protected Disposable disposable;

    private ProgressDialog loadingDialog;
    private PermissionCallBack permissionCallBack;

    /**
     * The screen is in the language the user picked in the app, if any.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        currentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindToolbarAndViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindToolbarAndViews();
    }

    /**
     * Takes the toolbar views from the included activity_actionbar (id tool_bar), if the layout
     * has one, then binds the ButterKnife fields.
     */
    private void bindToolbarAndViews() {
        View toolBar = findViewById(R.id.tool_bar);
        if (toolBar != null) {
            ActivityActionbarBinding binding = ActivityActionbarBinding.bind(toolBar);
            toolbarLayout = binding.getRoot();
            title = binding.tvTitle;
            ivBack = binding.ivBack;
            rightText = binding.tvRightText;
            tvLeftSet = binding.tvLeftSet;
            ivSubmit = binding.ivSubmit;
            ivBack.setOnClickListener(this::onBackClick);
        }
        ButterKnife.bind(this);
    }

    /**
     * The toolbar's back icon: closes the screen. Screens with steps override it.
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Overridable; subclasses call it themselves after setContentView.
     */
    public void initView() {
    }

    /**
     * Overridable; subclasses call it themselves after setContentView.
     */
    public void initData() {
    }

    /**
     * Overridable; subclasses call it with their saved state or launch extras.
     */
    public void initData(Bundle bundle) {
    }

    /**
     * Overridable; subclasses call it to look up their views after setContentView.
     */
    public void findView() {
    }

    /**
     * Shows the text in the toolbar title.
     */
    public void setTitle(String text) {
        super.setTitle(text);
        if (title != null) {
            title.setText(text);
        }
    }

    public void start2Activity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void start2Activity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void start2ActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Next step of a set-up flow: opens cls for a result, handing on the bundle.
     */
    public void intoNextStep(Class<?> cls, Bundle bundle, int requestCode) {
        start2ActivityForResult(cls, bundle, requestCode);
    }

    /**
     * Asks for the permissions the screen still lacks. The callback hears permissionGranted() at
     * once when all are held, else after the user's answer: granted only if all were allowed.
     */
    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.permissionGranted();
            return;
        }
        permissionCallBack = callBack;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallBack == null) {
            return;
        }
        PermissionCallBack callBack = permissionCallBack;
        permissionCallBack = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.permissionGranted();
        } else {
            callBack.permissionDenied();
        }
    }

    /**
     * What a screen does when a permission it needs was refused: tells the user so.
     */
    protected void permissionDenied() {
        showToast(R.string.base_permission_denied);
    }

    /**
     * Colours the status bar with the colour resource.
     */
    public void setStatusBarColorSingle(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Colours the toolbar with the colour resource, if the screen has one.
     */
    public void setToolBarColorSingle(int colorRes) {
        if (toolbarLayout != null) {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void showToast(String msg) {
        CommonUtils.showToast(msg);
    }

    public void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    /**
     * Tells the user what the cloud's error code means.
     */
    public void showErrorToast(int code) {
        showToast(CommonUtils.getRequestDesc(this, code));
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * Shows the loading dialog; cancelable says whether the back key closes it.
     */
    public void showLoading(boolean cancelable) {
        showLoading(getString(R.string.base_loading), cancelable);
    }

    /**
     * Shows the loading dialog with the given text; the back key closes it.
     */
    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    private void showLoading(String msg, boolean cancelable) {
        if (isViewClose()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets the state without the change counting as the user's: listeners that act only while
     * the switch is enabled see it disabled.
     */
    public void setSwitch(CompoundButton button, boolean checked) {
        button.setEnabled(false);
        button.setChecked(checked);
        button.setEnabled(true);
    }

    /**
     * Flips the switch back, the same way as setSwitch, after a write failed.
     */
    public void setSwitchBack(CompoundButton button) {
        setSwitch(button, !button.isChecked());
    }

    public boolean isViewClose() {
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (disposable != null) {
            disposable.dispose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
