package com.elvifen.module_add_device.contract;

import android.content.Context;
import android.os.Bundle;

/**
 * Guide voice of the add-device screens: the voice plays while the user's setting is on, and the
 * sound icon shows that setting.
 */
public interface AddPlaySoundContract {

    interface View {
        void switchSoundIcon(boolean play);
    }

    interface Presenter {
        /**
         * bundle: the screen's extras or saved state; may be null.
         */
        void initData(Context context, Bundle bundle);

        /**
         * Shows the setting on the icon and, while it is on, plays the voice.
         */
        void initSoundIcon();

        /**
         * Turns the setting over: plays or stops the voice.
         */
        void switchSound();

        void releasePool();
    }
}
