package com.elvifen.module_add_device.presenter;

import android.content.Context;
import android.os.Bundle;

import com.elvifen.module_add_device.contract.AddSeriesTypeContract;

import javax.inject.Inject;

/**
 * Presenter of the device-type picker: keeps the extras the picker was started with.
 */
public class AddSeriesTypePresenter implements AddSeriesTypeContract.Presenter {

    private final AddSeriesTypeContract.View view;
    private Bundle extras;

    @Inject
    public AddSeriesTypePresenter(AddSeriesTypeContract.View view) {
        this.view = view;
    }

    @Override
    public void initData(Context context, Bundle extras) {
        this.extras = extras;
    }
}
