/*
 * Carries the activity, which Android creates rather than Dagger, into the graph as the reset
 * presenter's view.
 */
package com.elvifen.module_add_device.di.modules;

import com.elvifen.module_add_device.contract.ResetDeviceContract;

import dagger.Module;
import dagger.Provides;

/**
 * Gives ResetDevicePresenter the screen it talks to.
 */
@Module
public class ResetDevHuntModule {

    private final ResetDeviceContract.View view;

    public ResetDevHuntModule(ResetDeviceContract.View view) {
        this.view = view;
    }

    /**
     * Unscoped, yet it returns the same stored instance on each call.
     */
    @Provides
    ResetDeviceContract.View provideView() {
        return view;
    }
}
