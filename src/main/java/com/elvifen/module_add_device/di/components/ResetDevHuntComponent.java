/*
 * Declares the Dagger graph for the reset guide; its one module supplies the view that
 * ResetDevicePresenter's constructor needs.
 */
package com.elvifen.module_add_device.di.components;

import com.elvifen.module_add_device.di.modules.ResetDevHuntModule;
import com.elvifen.module_add_device.view.ResetDevHuntActivity;

import dagger.Component;

/**
 * Injects ResetDevHuntActivity's presenter; Dagger generates DaggerResetDevHuntComponent.
 */
@Component(modules = ResetDevHuntModule.class)
public interface ResetDevHuntComponent {
    void inject(ResetDevHuntActivity activity);
}
