package com.dormelin.weeye.presenter.user;

import android.content.Context;
import android.os.Bundle;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IBaseCallback;

/**
 * Carries the settings that live with the account to the cloud and tells the screen the outcome.
 */
public class SettingPresenter {

    private final SettingContract.View view;

    public SettingPresenter(SettingContract.View view) {
        this.view = view;
    }

    /**
     * The screen's launch extras; no setting depends on them.
     */
    public void initData(Context context, Bundle extras) {
    }

    /**
     * Asks the cloud to ring the phone for a doorbell's call (open) or to send it as a message.
     */
    public void switchCallRing(boolean open) {
        FenrofenUser.getInstance().setCallRing(open, new IBaseCallback() {
            @Override
            public void onSuccess() {
                view.showSwitchCallRing(true);
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                view.showSwitchCallRing(false);
            }
        });
    }
}
