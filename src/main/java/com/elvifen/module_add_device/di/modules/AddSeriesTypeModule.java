/*
 * Carries the activity, which Android creates rather than Dagger, into the graph as the
 * presenter's view.
 */
package com.elvifen.module_add_device.di.modules;

import com.elvifen.module_add_device.contract.AddSeriesTypeContract;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the picker, as the presenter's view, to AddSeriesTypeComponent.
 */
@Module
public class AddSeriesTypeModule {
    /**
     * Set once in the constructor and shared by every injection from this module.
     */
    private final AddSeriesTypeContract.View view;

    public AddSeriesTypeModule(AddSeriesTypeContract.View view) {
        this.view = view;
    }

    /**
     * Unscoped, yet it returns the same stored instance on each call.
     */
    @Provides
    AddSeriesTypeContract.View provideView() {
        return view;
    }
}
