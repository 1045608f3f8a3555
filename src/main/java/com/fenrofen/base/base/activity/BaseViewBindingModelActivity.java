package com.fenrofen.base.base.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

/**
 * A BaseActivity whose content is a ViewBinding and whose state is held by a ViewModel. onCreate
 * takes the binding from getViewBinding, shows its root (the toolbar included, as in BaseActivity),
 * takes the view model from createViewModel, then calls initData and initView, in that order.
 */
public abstract class BaseViewBindingModelActivity<VB extends ViewBinding, VM extends ViewModel> extends BaseActivity {

    protected VB viewBinding;
    protected VM viewModel;

    /**
     * Inflates the screen's binding.
     */
    protected abstract VB getViewBinding();

    /**
     * The screen's view model, e.g. from viewModels().
     */
    protected abstract VM createViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = getViewBinding();
        setContentView(viewBinding.getRoot());
        viewModel = createViewModel();
        initData();
        initView();
    }

    public Context getContext() {
        return this;
    }
}
