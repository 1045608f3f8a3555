package com.fenrofen.base.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fenrofen.base.R;
import com.fenrofen.base.databinding.ActivityActionbarBinding;
import com.fenrofen.base.util.CommonUtils;

/**
 * Base of the app's screens: no window title, the toolbar of the included activity_actionbar
 * layout (its back icon finishes), ButterKnife binding, toasts, a loading dialog and a main-thread
 * handler that is null once the screen is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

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

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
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
            rightText = binding.tvRight;
            ivSubmit = binding.ivSubmit;
            ivBack.setOnClickListener(v -> finish());
        }
        ButterKnife.bind(this);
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

    public void showToast(String msg) {
        CommonUtils.showToast(msg);
    }

    public void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * Shows the loading dialog; cancelable says whether the back key closes it.
     */
    public void showLoading(boolean cancelable) {
        if (isViewClose()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.base_loading));
        }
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
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
