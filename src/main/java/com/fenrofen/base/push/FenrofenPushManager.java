package com.fenrofen.base.push;

import android.content.Context;

import com.fenrofen.base.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IBaseCallback;
import com.fenrofen.sdk.utils.Logger;
import com.heytap.msp.push.HeytapPushManager;

/**
 * The app's push: registers with the phone maker's push client (HeyTap for OPPO), whose callback
 * hands the token back here to be uploaded to the cloud, which then pushes the account's alarms
 * to this phone.
 */
public class FenrofenPushManager {

    private static final String TAG = FenrofenPushManager.class.getSimpleName();
    private static final FenrofenPushManager INSTANCE = new FenrofenPushManager();

    /**
     * The push client a token comes from.
     */
    public enum PushType {
        OPPO
    }

    public static FenrofenPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the push notification channel and registers with the HeyTap push client; its answer
     * reaches OppoPushCallBack.
     */
    public void init(Context context) {
        OppoPushCallBack.createChannel(context);
        HeytapPushManager.init(context, false);
        HeytapPushManager.register(context, context.getString(R.string.oppo_push_app_key),
                context.getString(R.string.oppo_push_app_secret), new OppoPushCallBack());
    }

    /**
     * Uploads the push client's token for this phone to the cloud.
     */
    public void uploadToken(Context context, String token, PushType pushType) {
        FenrofenUser.getInstance().uploadPushToken(token, pushType.name(), new IBaseCallback() {
            @Override
            public void onSuccess() {
                Logger.i(TAG, pushType + " token uploaded");
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                Logger.e(TAG, pushType + " token not uploaded: " + errorNo + " " + msg);
            }
        });
    }
}
