package com.dormelin.weeye.presenter.device;

import android.text.TextUtils;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.json.JSONException;

/**
 * The step before logging in to a connected hunting camera, shared by the home list and the live
 * view: a token stored for this user and camera means the camera is bound already; with none the
 * camera is bound to the signed-in user first and the token it answers is stored.
 */
public final class HuntingBindHelper {

    private HuntingBindHelper() {
    }

    /**
     * onSuccess at once when a token is stored, else once the camera took the binding; onFailed
     * when it refused it.
     */
    public static void bindIfNoToken(String deviceID, FenrofenDeviceListener listener) {
        // The token key is userID, then deviceID, then the MMKV_TOKEN_HUNTING suffix. The home
        // list's onDelete clears the same key, so both places must build it in the same order.
        String key = FenrofenUser.getInstance().getUserInfo().getUserID() + deviceID + MMKVUtil.MMKV_TOKEN_HUNTING;
        String stored = MMKVUtil.getData(key);
        if (!TextUtils.isEmpty(stored)) {
            listener.onSuccess(stored);
            return;
        }
        //绑定设备
        FenrofenUser.getInstance().getPrtpDeviceController().bindDevice(String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()), "1111111111111111", new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String data) {
                BaseJSONObject object = null;
                Logger.i("PrtpDeviceController bindDevice:", data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        object = new BaseJSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A parse failure leaves object null, so token is null and
                    // nothing is stored. The caller still moves on to login,
                    // even without a token.
                    String token = object != null ? object.optString("token") : null;
                    if (!TextUtils.isEmpty(token)) {
                        MMKVUtil.setData(key, token);
                    }
                }
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
    }
}
