/*
 * Carries the activity, which Android creates rather than Dagger, into the graph as the search
 * presenter's view.
 */
package com.elvifen.module_add_device.di.modules;

import com.elvifen.module_add_device.contract.SearchDeviceContract;

import dagger.Module;
import dagger.Provides;

/**
 * Gives SearchDevicePresenter the screen it talks to.
 */
@Module
public class SearchDeviceModule {

    private final SearchDeviceContract.View view;

    public SearchDeviceModule(SearchDeviceContract.View view) {
        this.view = view;
    }

    /**
     * Unscoped, yet it returns the same stored instance on each call.
     */
    @Provides
    SearchDeviceContract.View provideView() {
        return view;
    }
}
