package com.dormelin.weeye.presenter.user;

/**
 * The app's settings screen and the presenter that carries its changes to the cloud.
 */
public interface SettingContract {

    /**
     * What the presenter tells the settings screen, on the main thread.
     */
    interface View {

        /**
         * The change of the time format was taken (true) or refused.
         */
        void showSwitchTimeFormat(boolean res);

        /**
         * The change of the doorbell call ring was taken (true) or refused.
         */
        void showSwitchCallRing(boolean res);
    }
}
