// Stand-in for the HeyTap (OPPO) push client: the answers of the push service to the app.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    /**
     * responseCode 0: registered, registerID is the app's id on this phone.
     */
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message);

    void onSetPushTime(int responseCode, String result);
}
