package com.elvifen.module_add_device.contract;

import android.content.Context;
import android.os.Bundle;

public interface AddSeriesTypeContract {
    /**
     * The device-type picker. It builds its lists itself, so the presenter asks nothing of it.
     */
    interface View {
    }

    interface Presenter {
        /**
         * extras are the picker's launch extras, or its saved state when it is recreated; may be null.
         */
        void initData(Context context, Bundle extras);
    }
}
