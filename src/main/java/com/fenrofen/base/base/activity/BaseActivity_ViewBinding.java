package com.fenrofen.base.base.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * ButterKnife binding of BaseActivity, the base of the screens' own *_ViewBinding classes.
 * BaseActivity has no bound fields (its toolbar views come from ActivityActionbarBinding), so this
 * only keeps the target until unbind(), which may run once.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
