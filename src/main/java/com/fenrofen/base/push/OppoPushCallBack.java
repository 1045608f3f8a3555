/*
 * Receives result callbacks from the OPPO (heytap) push SDK through ICallBackResultService. When
 * registration succeeds with code 0, it hands the register ID to FenrofenPushManager.uploadToken,
 * tagged as PushType.OPPO and using the application instance. The other callbacks only write log
 * lines. The static createChannel is separate from the callbacks: it sets up the notification
 * channel that OPPO pushes can use on Android 8.0 and later.
 */
package com.fenrofen.base.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.sdk.utils.Logger;

//OPPO推送
public class OppoPushCallBack implements ICallBackResultService {
    /**
     * Logs from this callback are tagged with FenrofenPushManager's simple name, so they appear under
     * the same tag as that class's push logs.
     */
    private static final String TAG = FenrofenPushManager.class.getSimpleName();

    /**
     * 注册结果返回
     * @param responseCode    code=0时注册成功
     * @param registerID    注册ID
     */
    @Override
    public void onRegister(int responseCode, String registerID) {
        // Only response code 0 uploads the ID. Any other code only logs, so no token reaches
        // FenrofenPushManager for that registration.
        if(responseCode == 0){
            Logger.i(TAG,"push-oppo-注册开始: code: " + responseCode + "--RegisterID: "+ registerID);
            // 上传推送token
            FenrofenPushManager.getInstance().uploadToken(FenrofenApplication.getInstance(), registerID, FenrofenPushManager.PushType.OPPO);
            // This line is logged once uploadToken returns, and nothing here checks that call's
            // outcome, so it marks that registration finished rather than that the upload
            // succeeded.
            Logger.i(TAG,"push-oppo-注册成功: code: " + responseCode + "--RegisterID: "+ registerID);
        }else{
            // 注册失败
            Logger.i(TAG, "push-oppo-注册失败: code: " + responseCode + "--s: " + registerID);
        }
    }

    /**
     * 注销结果返回
     */
    @Override
    public void onUnRegister(int responseCode) {
        if (responseCode == 0) {
            Logger.i(TAG, "push-oppo-注销成功: code=" + responseCode);
        } else {
            Logger.i(TAG, "push-oppo-注销失败: code=" + responseCode);
        }
    }

    /**
     * 查询推送服务状态结果返回
     */
    @Override
    public void onGetPushStatus(int responseCode, int status) {
        // Push is reported healthy only when both values are 0. For example, code 0 with status 1
        // falls to the error branch.
        if (responseCode == 0 && status == 0) {
            Logger.i(TAG, "push-oppo-Push状态正常: code=" + responseCode + ",status=" + status);
        } else {
            Logger.i(TAG, "push-oppo-Push状态错误: code=" + responseCode + ",status=" + status);
        }

    }

    /**
     * 查询通知栏状态结果返回
     */
    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        // The same rule as the push status check applies: both responseCode and status must be 0
        // for the notification state to count as normal.
        if (responseCode == 0 && status == 0) {
            Logger.i(TAG, "push-oppo-通知状态正常: code=" + responseCode + ",status=" + status);
        } else {
            Logger.i(TAG, "push-oppo-通知状态错误: code=" + responseCode + ",status=" + status);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        Logger.i(TAG, "push-oppo-错误: code: " + errorCode + "--RegisterID: " + message);
    }

    /**
     * 设置推送时间结果返回
     * @param responseCode    返回码
     * @param result    返回结果
     */
    @Override
    public void onSetPushTime(int responseCode, String result) {
        Logger.i(TAG, "push-oppo-SetPushTime: code=" + responseCode + ",result:" + result);
    }

    /**
     * Call this before any push notification must show on API 26+, because such notifications need
     * an existing channel. Creating a channel that already exists with the same id and values has
     * no effect, so repeated calls are harmless.
     */
    public static void createChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O (API 26) there are no notification channels, so the method does nothing
        // there apart from fetching the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建OPPO推送通知渠道
            NotificationChannel notificationChannel = new NotificationChannel("push_oppo_channel", "OPPO推送",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
