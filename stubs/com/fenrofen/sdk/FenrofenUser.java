// Stand-in for the platform's device SDK: the signed-in user's entry point to the cloud and the hunting camera.
package com.fenrofen.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudInfoBean;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.callback.IBaseCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudPackageCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback.OperationCallBack;
import com.fenrofen.sdk.utils.GsonUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudService;

/**
 * Holds the camera in use and its PrtpDeviceController. Each setter writes one DP through that
 * controller (the int channel argument is not used by the hunting camera); the camera's reply
 * decides onSuccess or onFailed(code, message). Without a controller they fail at once. While the
 * FenrofenDeviceController set is linked to its cloud device, the int setters and the cached
 * parameters are that device's.
 * The cloud requests go to the stand-in cloud (standin.cloud.CloudService); their answers are
 * posted to the main thread, as they come from the network.
 */
public class FenrofenUser {

    private static final FenrofenUser INSTANCE = new FenrofenUser();
    private static final String NO_DEVICE = "Please connect to a device";

    private PrtpDeviceController prtpDeviceController;
    private CameraInfo cameraInfo;
    private FenrofenDeviceController controller;

    public static FenrofenUser getInstance() {
        return INSTANCE;
    }

    public PrtpDeviceController getPrtpDeviceController() {
        return prtpDeviceController;
    }

    public void setPrtpDeviceController(PrtpDeviceController prtpDeviceController) {
        this.prtpDeviceController = prtpDeviceController;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setController(FenrofenDeviceController controller) {
        this.controller = controller;
    }

    public UserInfo getUserInfo() {
        return CloudService.get().getUserInfo();
    }

    /**
     * The status of the device with this code (sn): a JSON object {deviceTypeName, status,
     * userAccount, nickName, sn}; an unknown code fails.
     */
    public void getDeviceStatus(String sn, IStringResultCallback callback) {
        post(() -> CloudService.get().getDeviceStatus(sn, callback));
    }

    /**
     * Adds the 4G device with this code to the account; answers it as a CameraInfo JSON object.
     * A device bound already fails with 1013.
     */
    public void add4GDeviceNew(String sn, IStringResultCallback callback) {
        post(() -> CloudService.get().add4GDevice(sn, callback));
    }

    /**
     * The data usage of the 4G device's SIM card, as a JSON object; fails with 1201 when the device
     * has no SIM card, 1202 when its card or code is not supported. iccid is not used here.
     */
    public void get4GDeviceFlow(String uuid, String iccid, IStringResultCallback callback) {
        post(() -> CloudService.get().get4GDeviceFlow(uuid, callback));
    }

    /**
     * A token for a device being set up to join this account.
     */
    public void getToken(IGetTokenCallback callback) {
        post(() -> CloudService.get().getToken(callback));
    }

    /**
     * The image URL of a device (by its sn) or device type (by its name); null when the cloud has none.
     */
    public String getDeviceImageUrl(String snOrTypeName) {
        return CloudService.get().getDeviceImageUrl(snOrTypeName);
    }

    /**
     * The devices of this type that came online for the account after being set up, as a JSON
     * array of CameraInfo; they join the account's devices.
     */
    public void getNewAddDevice(int deviceTypeID, IStringResultCallback callback) {
        post(() -> CloudService.get().getNewAddDevice(deviceTypeID, callback));
    }

    /**
     * Renames a device of the account; answers it as a CameraInfo JSON object.
     */
    public void modifyDeviceName(String deviceID, String name, IStringResultCallback callback) {
        post(() -> CloudService.get().modifyDeviceName(deviceID, name, callback));
    }

    /**
     * The user's families, each with all its devices and its rooms.
     */
    public void getFamilyList(IBaseModelCallback<List<FenrofenFamily>> callback) {
        post(() -> CloudService.get().getFamilyList(callback));
    }

    /**
     * deviceID -> "1" online, "0" offline, "2" asleep (a battery device saving power).
     */
    public void getDevicesStatus(IBaseModelCallback<Map<String, String>> callback) {
        post(() -> CloudService.get().getDevicesStatus(callback));
    }

    /**
     * The parameters of the account's devices that report them (deviceID, sleepMode).
     */
    public void getDevicesParams(IBaseModelCallback<List<DeviceParams>> callback) {
        post(() -> CloudService.get().getDevicesParams(callback));
    }

    /**
     * The cloud storage plans of the account's devices.
     */
    public void getCloudInfoList(IBaseModelCallback<List<CloudInfoBean>> callback) {
        post(() -> CloudService.get().getCloudInfoList(callback));
    }

    /**
     * Takes the device out of the account.
     */
    public void deleteDevice(String deviceID, IBaseCallback callback) {
        post(() -> CloudService.get().deleteDevice(deviceID, callback));
    }

    /**
     * Switches the camera off (sleepMode 1) or on (0).
     */
    public void setDeviceSleep(String deviceID, int sleepMode, IBaseCallback callback) {
        post(() -> CloudService.get().setDeviceSleep(deviceID, sleepMode, callback));
    }

    /**
     * closePush 1 stops the device's alarm pushes, 0 starts them again.
     */
    public void setAlarmPush(String deviceID, int closePush, IBaseCallback callback) {
        post(() -> CloudService.get().setAlarmPush(deviceID, closePush, callback));
    }

    /**
     * Wakes a battery device through the cloud so that it can be watched.
     */
    public void remoteWakeUp(String deviceID, IBaseCallback callback) {
        post(() -> CloudService.get().remoteWakeUp(deviceID, callback));
    }

    /**
     * The customer service of the product tp (sn is the device asking); customerId is empty when
     * there is none.
     */
    public void getCustomerServiceInfo(String sn, String tp, IBaseModelCallback<CustomerInfo> callback) {
        post(() -> CloudService.get().getCustomerServiceInfo(tp, callback));
    }

    /**
     * True for a device that runs on batteries and sleeps between uses.
     */
    public boolean isLowPowerDevice(CameraInfo cameraInfo) {
        return cameraInfo.isLowPower();
    }

    /**
     * The camera's parameters as last read or written through the controller (the linked cloud
     * device's, else the hunting camera's); null before.
     */
    public DeviceParams getCachedDeviceParams() {
        if (isControllerLinked()) {
            return controller.getCachedDeviceParams();
        }
        return prtpDeviceController == null ? null : prtpDeviceController.getCachedDeviceParams();
    }

    public void getCapability(int channel, IGetCapabilityCallback callback) {
        if (prtpDeviceController == null) {
            callback.onFailed(-1, NO_DEVICE);
            return;
        }
        prtpDeviceController.getCapabilityImpl(callback);
    }

    /**
     * 1 starts formatting; follow it with getSDCardFormatPercent.
     */
    public void setFormatSdCard(int format, int channel, ISetDeviceParamsCallback callback) {
        setDp("213", format, callback);
    }

    public void getSDCardFormatPercent(ISDCardFormatPercentCallback callback) {
        if (prtpDeviceController == null) {
            callback.onFailed(-1, NO_DEVICE);
            return;
        }
        prtpDeviceController.getDpImpl("214", new IGetDeviceParamsCallback() {
            @Override
            public void onSuccess(DeviceParams deviceParams) {
                callback.onSuccess(deviceParams.getSdFormatProgress());
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void setPictureReversalSwitch(boolean on, int channel, ISetDeviceParamsCallback callback) {
        setDp("220", on ? 1 : 0, callback);
    }

    public void setDoublePir(int front, int side, int channel, ISetDeviceParamsCallback callback) {
        setDp("221", front * 10 + side, callback);
    }

    /**
     * json is {"ssid":...,"psk":...}.
     */
    public void setWifiAccountAndPassword(String json, int channel, ISetDeviceParamsCallback callback) {
        setDp("223", json, callback);
    }

    public void setPowerUpPasswordEnable(boolean on, int channel, ISetDeviceParamsCallback callback) {
        setDp("222", on ? 1 : 0, callback);
    }

    public void setSoundSwitch(boolean on, int channel, ISetDeviceParamsCallback callback) {
        setDp("230", on ? 1 : 0, callback);
    }

    public void setSoundDate(int volume, int channel, ISetDeviceParamsCallback callback) {
        setDp("231", volume, callback);
    }

    public void setMicroPhone(int on, ISetDeviceParamsCallback callback) {
        setDp("232", on, callback);
    }

    /**
     * Recording with sound on (1) or off (0), like setRecordVoiceSwitch.
     */
    public void setRae(int on, ISetDeviceParamsCallback callback) {
        setDp("233", on, callback);
    }

    public void setSpeaker(int on, ISetDeviceParamsCallback callback) {
        setDp("234", on, callback);
    }

    public void setSpeakVolume(int volume, ISetDeviceParamsCallback callback) {
        setDp("235", volume, callback);
    }

    /**
     * true puts every setting of the camera back to its factory value.
     */
    public void setRestoreFactory(boolean restore, int channel, ISetDeviceParamsCallback callback) {
        setDp("250", restore ? 1 : 0, callback);
    }

    public void setTimingShotSwitch(boolean on, int channel, ISetDeviceParamsCallback callback) {
        setDp("240", on ? 1 : 0, callback);
    }

    /**
     * secondOfDay: the time of the daily shot, 0-86399.
     */
    public void setTimingShot(int secondOfDay, int channel, ISetDeviceParamsCallback callback) {
        setDp("241", secondOfDay, callback);
    }

    public void setMonitorTimeSwitch(boolean on, int channel, ISetDeviceParamsCallback callback) {
        setDp("242", on ? 1 : 0, callback);
    }

    /**
     * json is [{"start_time":s,"stop_time":e},...], seconds of the day, at most 3 periods.
     */
    public void setMonitorTime(String json, int channel, ISetDeviceParamsCallback callback) {
        setDp("243", json, callback);
    }

    public void setRecordDuration(int seconds, int channel, OperationCallBack callback) {
        setDp("244", seconds, toSetCallback(callback));
    }

    public void setRecordVoiceSwitch(boolean on, int channel, OperationCallBack callback) {
        setDp("233", on ? 1 : 0, toSetCallback(callback));
    }

    public void setOSDEnable(boolean on, int channel, OperationCallBack callback) {
        setDp("245", on ? 1 : 0, toSetCallback(callback));
    }

    // App settings and push: the app's release, the account's language, call ring, push token.

    /**
     * The app's current release.
     */
    public void getAppVersion(IBaseModelCallback<VersionInfo> callback) {
        post(() -> CloudService.get().getAppVersion(callback));
    }

    /**
     * The language (a key such as "en", "zh-", "pt-") the cloud writes to this account in; a
     * language it does not serve is refused.
     */
    public void setChangeLanguage(String language, IStringResultCallback callback) {
        post(() -> CloudService.get().setChangeLanguage(language, callback));
    }

    /**
     * Whether a doorbell's call rings on the phone like a call (true) or comes as a message.
     */
    public void setCallRing(boolean open, IBaseCallback callback) {
        post(() -> CloudService.get().setCallRing(open, callback));
    }

    /**
     * The token a push client (pushType, e.g. "OPPO") gave this phone; the cloud pushes the
     * account's messages to it.
     */
    public void uploadPushToken(String token, String pushType, IBaseCallback callback) {
        post(() -> CloudService.get().uploadPushToken(token, pushType, callback));
    }

    private void setDp(String dpId, int value, ISetDeviceParamsCallback callback) {
        if (isControllerLinked()) {
            controller.setDpImpl(dpId, value, callback);
            return;
        }
        if (prtpDeviceController == null) {
            callback.onFailed(-1, NO_DEVICE);
            return;
        }
        prtpDeviceController.setDpImpl(dpId, value, callback);
    }

    private void setDp(String dpId, String value, ISetDeviceParamsCallback callback) {
        if (prtpDeviceController == null) {
            callback.onFailed(-1, NO_DEVICE);
            return;
        }
        prtpDeviceController.setDpImpl(dpId, value, callback);
    }

    /**
     * The cloud's AI recognition on the device's account, as {"result": {packageAiType ("0": no AI
     * package), projects}}.
     */
    public void getAiProjects(String deviceID, IStringResultCallback callback) {
        post(() -> CloudService.get().getAiProjects(deviceID, callback));
    }

    /**
     * Deletes the device's alarm messages of these event times from the cloud.
     */
    public void delAlertEventByIndex(String deviceID, List<String> eventTimes, IResultCallback callback) {
        post(() -> CloudService.get().delAlertEventByIndex(deviceID, eventTimes, callback));
    }

    /**
     * Whether the controller set is linked to its cloud device (the doorbell), which then takes
     * the parameter calls in place of the hunting camera.
     */
    private boolean isControllerLinked() {
        return controller != null && controller.isConnected();
    }

    private static void post(Runnable request) {
        new Handler(Looper.getMainLooper()).post(request);
    }

    private static ISetDeviceParamsCallback toSetCallback(OperationCallBack callback) {
        return new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        };
    }

    // ---- The account: verification codes, e-mail binding, password sign-in, QR log-in ----

    /**
     * Sends a verification code to the e-mail address; answers the seconds until another may be
     * asked for.
     */
    public void getValidateCodeNew(String countryCode, String phoneCode, String email, IValidateCallback callback) {
        post(() -> CloudService.get().getValidateCode(countryCode, phoneCode, email, callback));
    }

    /**
     * Checks the code sent to the e-mail address that a user signed in through another service
     * binds.
     */
    public void checkThirdLoginEmailCode(String email, String code, IStringResultCallback callback) {
        post(() -> CloudService.get().checkEmailCode(email, code, callback));
    }

    /**
     * Checks the password of the account that the e-mail address belongs to.
     */
    public void checkThirdLoginEmailPwd(String email, String password, IStringResultCallback callback) {
        post(() -> CloudService.get().checkEmailPassword(email, password, callback));
    }

    /**
     * Binds the e-mail address (with the code sent to it) and a password to the account.
     */
    public void bindThirdLoginEmail(String email, String code, String password, IStringResultCallback callback) {
        post(() -> CloudService.get().bindEmail(email, code, password, callback));
    }

    /**
     * Signs in with account (or e-mail address) and password; answers the user as JSON.
     */
    public void login(String account, String password, IStringResultCallback callback) {
        post(() -> CloudService.get().login(account, password, callback));
    }

    /**
     * Lets the client that shows the scanned log-in code log in to this account; fails with 1207
     * once the code has expired.
     */
    public void authorizedLogin(String code, IStringResultCallback callback) {
        post(() -> CloudService.get().authorizedLogin(code, callback));
    }

    // ---- Cloud storage plans, activation codes and orders ----

    /**
     * The cloud storage plans on offer for the camera in the currency of this pay type (1 Alipay,
     * 2 PayPal); the plans are sorted into their lists by JsonUtil.dealPackageInfo.
     */
    public void getCloud1PackageInfo(int payType, String deviceId, ICloudPackageCallback callback) {
        post(() -> CloudService.get().getCloud1PackageInfo(payType, deviceId, callback));
    }

    /**
     * The kinds of cloud recording on offer for the camera, in the user's currency.
     */
    public void getCloudServiceInfo(String deviceId, ICloudServiceCallback callback) {
        post(() -> CloudService.get().getCloudServiceInfo(deviceId, callback));
    }

    /**
     * The plans of another pay type matching plan packageId (servicePackageType and countryCode
     * name the kind of plan and the user's region; the cloud knows both already).
     */
    public void switchingPackage(int servicePackageType, String packageId, int payType, String countryCode,
                                 IServicePackageCallback callback) {
        post(() -> CloudService.get().switchingPackage(packageId, payType, callback));
    }

    /**
     * Redeems an activation code: the camera has the code's plan.
     */
    public void requestActive(String code, String deviceId, IResultCallback callback, Context context) {
        post(() -> CloudService.get().requestActive(code, deviceId, callback));
    }

    /**
     * Creates an unpaid order and answers its payUrl (for PayPal, the web page of the payment).
     * The cloud prices the order itself: money and currencySymbol are the app's view of it.
     */
    public void createPaymentOrder(int servicePackageType, String money, int payType, int quantity, String packageId,
                                   List<String> deviceIds, String currencySymbol, IStringResultCallback callback) {
        post(() -> CloudService.get().createOrder(payType, packageId, deviceIds, quantity, new IPayCallback() {
            @Override
            public void onSuccess(OrderInfo info) {
                callback.onSuccess(info.getPayUrl());
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        }));
    }

    /**
     * Creates an unpaid Alipay order of a cloud storage plan for the cameras.
     */
    public void createCloudAliPayOrder(int bindDeviceNum, List<String> deviceIds, String packageId, String money,
                                       int quantity, IPayCallback callback) {
        post(() -> CloudService.get().createOrder(1, packageId, deviceIds, quantity, callback));
    }

    /**
     * Creates an unpaid Alipay order of an AI plan for the cameras.
     */
    public void createAiAliPayOrder(int bindDeviceNum, List<String> deviceIds, String packageId, String money,
                                    int quantity, IPayCallback callback) {
        post(() -> CloudService.get().createOrder(1, packageId, deviceIds, quantity, callback));
    }

    /**
     * Creates an unpaid Alipay order of a data plan for a 4G camera; answers it as JSON
     * {orderNum, payMoney, payUrl}.
     */
    public void postTrafficPayOrderV2(String deviceId, String uuid, String packageId, String money, String quantity,
                                      IStringResultCallback callback) {
        post(() -> CloudService.get().createOrder(1, packageId, Collections.singletonList(deviceId),
                Integer.parseInt(quantity), new IPayCallback() {
                    @Override
                    public void onSuccess(OrderInfo info) {
                        callback.onSuccess(GsonUtil.toJson(info));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onError(code, msg);
                    }
                }));
    }

    /**
     * The client token that lets the PayPal (Braintree) client start a payment.
     */
    public void getPayPalToken(IStringResultCallback callback) {
        post(() -> CloudService.get().getPayPalToken(callback));
    }

    /**
     * Charges the PayPal payment of nonce and makes it an order of a cloud storage plan.
     */
    public void createCloudPayPalOrderNew(int bindDeviceNum, List<String> deviceIds, String packageId, String money,
                                          int quantity, String nonce, IPayCallback callback) {
        post(() -> CloudService.get().payChannelUnavailable("PayPal", callback));
    }

    /**
     * Charges the PayPal payment of nonce and makes it an order of an AI plan.
     */
    public void createAiPayPalOrderNew(int bindDeviceNum, List<String> deviceIds, String packageId, String money,
                                       int quantity, String nonce, IPayCallback callback) {
        post(() -> CloudService.get().payChannelUnavailable("PayPal", callback));
    }

    /**
     * Makes a Google Play purchase (its token) an order of the plan for the cameras.
     */
    public void createGooglePayOrder(int servicePackageType, String packageId, List<String> deviceIds, String price,
                                     String purchaseToken, IPayCallback callback) {
        post(() -> CloudService.get().payChannelUnavailable("Google Play", callback));
    }
}
