/*
 * Declares the Dagger graph for the search screen; its one module supplies the view that
 * SearchDevicePresenter's constructor needs.
 */
package com.elvifen.module_add_device.di.components;

import com.elvifen.module_add_device.di.modules.SearchDeviceModule;
import com.elvifen.module_add_device.view.SearchDeviceActivity;

import dagger.Component;

/**
 * Injects SearchDeviceActivity's presenter; Dagger generates DaggerSearchDeviceComponent.
 */
@Component(modules = SearchDeviceModule.class)
public interface SearchDeviceComponent {
    void inject(SearchDeviceActivity activity);
}
