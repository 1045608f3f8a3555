// Stand-in for the HeyTap (OPPO) push client: registration of the app with the push service.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * The push service gives the app one registration id on this phone, kept from then on; its
 * answers come on the main thread, as from the service.
 */
public class HeytapPushManager {

    private static final String FILE_NAME = "heytap_push";
    private static final String KEY_REGISTER_ID = "register_id";
    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    /**
     * Answers onRegister(0, registration id); onError when init was not called first.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!initialized) {
            main.post(() -> callback.onError(-1, "HeytapPushManager.init was not called"));
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String registerId = preferences.getString(KEY_REGISTER_ID, null);
        if (registerId == null) {
            registerId = "OPPO_" + UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTER_ID, registerId).apply();
        }
        String answer = registerId;
        main.post(() -> callback.onRegister(0, answer));
    }
}
