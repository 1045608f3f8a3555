// Stand-in for the platform's cloud service behind FenrofenUser's cloud calls: its state and answers.
package standin.cloud;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Base64;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudInfoBean;
import com.fenrofen.sdk.bean.CloudPackageInfo;
import com.fenrofen.sdk.bean.CloudPriceInfo;
import com.fenrofen.sdk.bean.CloudServiceInfo;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.callback.IBaseCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudPackageCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The cloud's state, in memory, starting from cloud.json (beside this class on the class path)
 * for each new Application (each start of the app, each test): the signed-in user, the devices
 * of the account, the devices the cloud knows by the code on them (sn -> deviceTypeName,
 * deviceTypeID, status: 1 online and free, 7 bound to another account whose userAccount and
 * nickName it holds, 8 in this account, 2 not yet online), the SIM cards of 4G devices (sn -> usage,
 * or the error code and message of a card the cloud cannot serve), the devices that come online
 * for this account once set up (by deviceTypeID) and the image shown for every device it knows.
 * For the home list it also holds the user's families and their rooms (a device is in the room its
 * roomId names), the status of each device of the account (deviceStatus: "1" online, "0" offline,
 * "2" asleep to save battery), the parameters of the devices that report them (deviceParams), the
 * cloud storage plans in use (cloudPlans) and the customer service of each product (by tp).
 * Each request is answered at once, on the caller's thread; what it hands out is a copy, as if it
 * had come over the network.
 */
public final class CloudService {

    private static final int STATUS_IN_ACCOUNT = 8;
    private static final int STATUS_BOUND_ELSEWHERE = 7;
    private static final int ERROR_ALREADY_BOUND = 1013;
    private static final int ERROR_NOT_IN_ACCOUNT = 1014;
    private static final int ERROR_UNSUPPORTED_CODE = 1202;
    private static final int ERROR_OFFLINE = 1203;
    private static final int ERROR_NOT_SUPPORTED = 1015;
    private static final String STATUS_OFFLINE = "0";
    private static final String STATUS_ONLINE = "1";
    private static final int TOKEN_VALID_SECONDS = 600;
    private static final Gson GSON = new Gson();

    private static CloudService cloud;
    private static Application cloudOwner;

    private UserInfo user;
    private List<CameraInfo> devices;
    private Map<String, JsonObject> deviceCodes;
    private Map<String, JsonObject> simCards;
    private Map<Integer, List<CameraInfo>> newDevices;
    private String deviceImage;
    private List<FenrofenFamily> families;
    private Map<String, String> deviceStatus;
    private List<DeviceParams> deviceParams;
    private List<CloudInfoBean> cloudPlans;
    private Map<String, CustomerInfo> customerService;

    public static synchronized CloudService get() {
        Application app = ActivityThread.currentApplication();
        if (cloud == null || cloudOwner != app) {
            try (Reader seed = new InputStreamReader(CloudService.class.getResourceAsStream("cloud.json"),
                    StandardCharsets.UTF_8)) {
                cloud = GSON.fromJson(seed, CloudService.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cloudOwner = app;
        }
        return cloud;
    }

    public UserInfo getUserInfo() {
        return user;
    }

    /**
     * Answers {deviceTypeName, deviceTypeID, status, userAccount, nickName, sn}; the account is
     * this user's for status 8, the other one's for status 7.
     */
    public void getDeviceStatus(String sn, IStringResultCallback callback) {
        JsonObject code = deviceCodes.get(sn);
        if (code == null) {
            callback.onError(ERROR_UNSUPPORTED_CODE, "Unknown device code");
            return;
        }
        JsonObject status = code.deepCopy();
        status.addProperty("sn", sn);
        if (status.get("status").getAsInt() == STATUS_IN_ACCOUNT) {
            status.addProperty("userAccount", user.getAccount());
            status.addProperty("nickName", user.getNickName());
        }
        callback.onSuccess(status.toString());
    }

    /**
     * Adds the device of a code to the account, unless it is bound already (here or elsewhere),
     * and answers it as a CameraInfo.
     */
    public void add4GDevice(String sn, IStringResultCallback callback) {
        JsonObject code = deviceCodes.get(sn);
        if (code == null) {
            callback.onError(ERROR_UNSUPPORTED_CODE, "Unknown device code");
            return;
        }
        int status = code.get("status").getAsInt();
        if (status == STATUS_IN_ACCOUNT || status == STATUS_BOUND_ELSEWHERE) {
            callback.onError(ERROR_ALREADY_BOUND, "The device is bound to an account already");
            return;
        }
        CameraInfo camera = new CameraInfo();
        camera.setDeviceID(String.valueOf(nextDeviceID()));
        camera.setSnNum(sn);
        camera.setDeviceName(code.get("deviceTypeName").getAsString());
        camera.setDevTypeID(code.get("deviceTypeID").getAsInt());
        addToAccount(camera);
        callback.onSuccess(GSON.toJson(camera));
    }

    /**
     * The cloud numbers its devices: one more than the highest number it has given.
     */
    private long nextDeviceID() {
        long highest = 20000;
        for (CameraInfo camera : devices) {
            highest = Math.max(highest, Long.parseLong(camera.getDeviceID()));
        }
        return highest + 1;
    }

    /**
     * Answers the usage of the device's SIM card, or the card's error (1201 no card, 1202 a card
     * or code not supported).
     */
    public void get4GDeviceFlow(String sn, IStringResultCallback callback) {
        JsonObject card = simCards.get(sn);
        if (card == null) {
            callback.onError(ERROR_UNSUPPORTED_CODE, "Unknown device code");
        } else if (card.has("error")) {
            callback.onError(card.get("error").getAsInt(), card.get("message").getAsString());
        } else {
            callback.onSuccess(card.toString());
        }
    }

    public void getToken(IGetTokenCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString().replace("-", ""), user.getUserID(), TOKEN_VALID_SECONDS);
    }

    /**
     * The image of a device known by its code, or of a device type known by its name; null for
     * others.
     */
    public String getDeviceImageUrl(String snOrTypeName) {
        if (deviceCodes.containsKey(snOrTypeName)) {
            return deviceImage;
        }
        for (JsonObject code : deviceCodes.values()) {
            if (code.get("deviceTypeName").getAsString().equals(snOrTypeName)) {
                return deviceImage;
            }
        }
        return null;
    }

    /**
     * Answers, as a JSON array of CameraInfo, the devices of this type that came online for the
     * account since the last ask, and adds them to the account.
     */
    public void getNewAddDevice(int deviceTypeID, IStringResultCallback callback) {
        List<CameraInfo> online = newDevices.remove(deviceTypeID);
        if (online == null) {
            online = new ArrayList<>();
        }
        for (CameraInfo camera : online) {
            addToAccount(camera);
        }
        callback.onSuccess(GSON.toJson(online));
    }

    /**
     * Renames a device of the account and answers it as a CameraInfo.
     */
    public void modifyDeviceName(String deviceID, String name, IStringResultCallback callback) {
        for (CameraInfo camera : devices) {
            if (camera.getDeviceID().equals(deviceID)) {
                camera.setDeviceName(name);
                callback.onSuccess(GSON.toJson(camera));
                return;
            }
        }
        callback.onError(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
    }

    /**
     * The user's families, each with all the account's devices and its rooms with the devices
     * placed in them (the room's name written on each of these devices).
     */
    public void getFamilyList(IBaseModelCallback<List<FenrofenFamily>> callback) {
        List<FenrofenFamily> answer = copy(families, new TypeToken<List<FenrofenFamily>>() { }.getType());
        Type deviceList = new TypeToken<List<CameraInfo>>() { }.getType();
        for (FenrofenFamily family : answer) {
            List<CameraInfo> all = copy(devices, deviceList);
            for (FenrofenRoom room : family.getRoomList()) {
                List<CameraInfo> inRoom = new ArrayList<>();
                for (CameraInfo camera : all) {
                    if (camera.getRoomId() == room.getRoomId()) {
                        camera.setRoomName(room.getRoomName());
                        inRoom.add(copy(camera, CameraInfo.class));
                    }
                }
                room.setRoomDeviceList(inRoom);
            }
            family.setDeviceList(all);
        }
        callback.onSuccess(answer);
    }

    /**
     * deviceID -> status of each device of the account; a device the cloud has not heard from is
     * offline.
     */
    public void getDevicesStatus(IBaseModelCallback<Map<String, String>> callback) {
        Map<String, String> answer = new HashMap<>();
        for (CameraInfo camera : devices) {
            String status = deviceStatus.get(camera.getDeviceID());
            answer.put(camera.getDeviceID(), status == null ? STATUS_OFFLINE : status);
        }
        callback.onSuccess(answer);
    }

    public void getDevicesParams(IBaseModelCallback<List<DeviceParams>> callback) {
        callback.onSuccess(copy(deviceParams, new TypeToken<List<DeviceParams>>() { }.getType()));
    }

    public void getCloudInfoList(IBaseModelCallback<List<CloudInfoBean>> callback) {
        callback.onSuccess(copy(cloudPlans, new TypeToken<List<CloudInfoBean>>() { }.getType()));
    }

    /**
     * Takes the device out of the account, with its status, parameters and plan; its code is free
     * to be added again.
     */
    public void deleteDevice(String deviceID, IBaseCallback callback) {
        CameraInfo camera = device(deviceID);
        if (camera == null) {
            callback.onFailed(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
            return;
        }
        devices.remove(camera);
        deviceStatus.remove(deviceID);
        deviceParams.removeIf(params -> deviceID.equals(params.getDeviceID()));
        cloudPlans.removeIf(plan -> deviceID.equals(plan.getDeviceID()));
        JsonObject code = deviceCodes.get(camera.getSnNum());
        if (code != null) {
            code.addProperty("status", 1);
        }
        callback.onSuccess();
    }

    /**
     * Switches the camera off (sleepMode 1) or on (0); only a camera that reports its parameters
     * and may be put to sleep by this user.
     */
    public void setDeviceSleep(String deviceID, int sleepMode, IBaseCallback callback) {
        CameraInfo camera = device(deviceID);
        if (camera == null) {
            callback.onFailed(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
            return;
        }
        for (DeviceParams params : deviceParams) {
            if (deviceID.equals(params.getDeviceID()) && camera.getSlp() == 1 && camera.isAllowControl()) {
                params.setSleepMode(sleepMode);
                callback.onSuccess();
                return;
            }
        }
        callback.onFailed(ERROR_NOT_SUPPORTED, "The device cannot be switched off");
    }

    /**
     * closePush 1 stops the alarm pushes of the device, 0 starts them again.
     */
    public void setAlarmPush(String deviceID, int closePush, IBaseCallback callback) {
        CameraInfo camera = device(deviceID);
        if (camera == null) {
            callback.onFailed(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
            return;
        }
        camera.setClosePush(closePush);
        callback.onSuccess();
    }

    /**
     * Wakes a device asleep to save battery; an offline device cannot be reached.
     */
    public void remoteWakeUp(String deviceID, IBaseCallback callback) {
        if (device(deviceID) == null) {
            callback.onFailed(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
        } else if (STATUS_OFFLINE.equals(deviceStatus.getOrDefault(deviceID, STATUS_OFFLINE))) {
            callback.onFailed(ERROR_OFFLINE, "The device is offline");
        } else {
            deviceStatus.put(deviceID, STATUS_ONLINE);
            callback.onSuccess();
        }
    }

    /**
     * The customer service of the product tp; one with an empty customerId when it has none.
     */
    public void getCustomerServiceInfo(String tp, IBaseModelCallback<CustomerInfo> callback) {
        CustomerInfo info = customerService.get(tp);
        callback.onSuccess(info == null ? new CustomerInfo() : copy(info, CustomerInfo.class));
    }

    private CameraInfo device(String deviceID) {
        for (CameraInfo camera : devices) {
            if (camera.getDeviceID().equals(deviceID)) {
                return camera;
            }
        }
        return null;
    }

    private static <T> T copy(Object value, Type type) {
        return GSON.fromJson(GSON.toJson(value), type);
    }

    private void addToAccount(CameraInfo camera) {
        devices.add(camera);
        JsonObject code = deviceCodes.get(camera.getSnNum());
        if (code != null) {
            code.addProperty("status", STATUS_IN_ACCOUNT);
        }
    }

    // ---- The account: verification codes, e-mail binding, password sign-in, QR log-in ----

    private static final int ERROR_INVALID_EMAIL = 1204;
    private static final int ERROR_WRONG_VALIDATE_CODE = 1205;
    private static final int ERROR_WRONG_PASSWORD = 1206;
    private static final int ERROR_LOGIN_CODE_EXPIRED = 1207;
    private static final int VALIDATE_CODE_RESEND_SECONDS = 60;

    /** The password of the signed-in account. */
    private String password;
    /** e-mail address -> the verification code sent to it last (the mailbox the user reads). */
    private final Map<String, String> sentCodes = new HashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * Sends a new six-digit verification code to the e-mail address and answers the seconds until
     * another may be asked for. The region (countryCode, phoneCode) does not change the code.
     */
    public void getValidateCode(String countryCode, String phoneCode, String email, IValidateCallback callback) {
        if (email == null || !email.contains("@")) {
            callback.onError(ERROR_INVALID_EMAIL, "Invalid e-mail address");
            return;
        }
        sentCodes.put(email, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        callback.onSuccess(VALIDATE_CODE_RESEND_SECONDS);
    }

    /**
     * The verification code last sent to the e-mail address, as its owner reads it; null if none.
     */
    public String sentCode(String email) {
        return sentCodes.get(email);
    }

    /**
     * Succeeds when code is the one last sent to the e-mail address.
     */
    public void checkEmailCode(String email, String code, IStringResultCallback callback) {
        if (code == null || !code.equals(sentCodes.get(email))) {
            callback.onError(ERROR_WRONG_VALIDATE_CODE, "Wrong verification code");
        } else {
            callback.onSuccess("");
        }
    }

    /**
     * Succeeds when the e-mail address is the account's and the password is its password.
     */
    public void checkEmailPassword(String email, String password, IStringResultCallback callback) {
        if (email == null || !email.equals(user.getEmail()) || !this.password.equals(password)) {
            callback.onError(ERROR_WRONG_PASSWORD, "Wrong e-mail address or password");
        } else {
            callback.onSuccess("");
        }
    }

    /**
     * Binds the e-mail address, with the code sent to it, to the account, which takes the new
     * password; the code is used up.
     */
    public void bindEmail(String email, String code, String password, IStringResultCallback callback) {
        if (code == null || !code.equals(sentCodes.get(email))) {
            callback.onError(ERROR_WRONG_VALIDATE_CODE, "Wrong verification code");
            return;
        }
        sentCodes.remove(email);
        user.setEmail(email);
        this.password = password;
        callback.onSuccess("");
    }

    /**
     * The sign-in with account (or e-mail address) and password; answers the user as JSON.
     */
    public void login(String account, String password, IStringResultCallback callback) {
        boolean known = account.equals(user.getAccount()) || account.equals(user.getEmail());
        if (!known || !this.password.equals(password)) {
            callback.onError(ERROR_WRONG_PASSWORD, "Wrong account or password");
        } else {
            callback.onSuccess(GSON.toJson(user));
        }
    }

    /**
     * Lets another client log in to this account with the code it shows: Base64 of a JSON object
     * whose expireAt (milliseconds since 1970) says until when the code is good.
     */
    public void authorizedLogin(String code, IStringResultCallback callback) {
        long expireAt;
        try {
            JsonObject login = GSON.fromJson(new String(Base64.decode(code, Base64.DEFAULT),
                    StandardCharsets.UTF_8), JsonObject.class);
            expireAt = login.get("expireAt").getAsLong();
        } catch (RuntimeException e) {
            callback.onError(ERROR_UNSUPPORTED_CODE, "Unknown log-in code");
            return;
        }
        if (System.currentTimeMillis() < expireAt) {
            callback.onSuccess("");
        } else {
            callback.onError(ERROR_LOGIN_CODE_EXPIRED, "The log-in code has expired");
        }
    }

    // App settings and push: the app's current release (appVersion), the languages the
    // cloud writes in (languages) and the account's (language), whether a doorbell's call rings on
    // the phone (callRing), and the push token of this phone by push client (pushTokens).

    private static final int ERROR_LANGUAGE_NOT_SERVED = 1016;

    private VersionInfo appVersion;
    private List<String> languages;
    private String language;
    private boolean callRing;
    private Map<String, String> pushTokens = new HashMap<>();

    public void getAppVersion(IBaseModelCallback<VersionInfo> callback) {
        callback.onSuccess(copy(appVersion, VersionInfo.class));
    }

    /**
     * Takes the language for the account, if the cloud writes in it; answers it.
     */
    public void setChangeLanguage(String language, IStringResultCallback callback) {
        if (!languages.contains(language)) {
            callback.onError(ERROR_LANGUAGE_NOT_SERVED, "The language is not supported");
            return;
        }
        this.language = language;
        callback.onSuccess(language);
    }

    public void setCallRing(boolean open, IBaseCallback callback) {
        callRing = open;
        callback.onSuccess();
    }

    public void uploadPushToken(String token, String pushType, IBaseCallback callback) {
        pushTokens.put(pushType, token);
        callback.onSuccess();
    }

    /**
     * The account's language, as last taken.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Where the cloud pushes to through that push client; null before the phone uploaded a token.
     */
    public String getPushToken(String pushType) {
        return pushTokens.get(pushType);
    }

    /*
     * Alarm messages: each device's messages (alarmMessages, by deviceID), the pictures and short
     * videos they name (files in media/ beside this class, served at their URL there; a message may
     * name a file the cloud no longer keeps) and the AI recognition on each device's account
     * (aiProjects, by deviceID: packageAiType, "0" for none, and the things it recognises).
     */
    private Map<String, List<DeviceAlarmMessage>> alarmMessages;
    private Map<String, JsonObject> aiProjects;

    /**
     * The device's alarm messages, as the message list asks for them, with the URLs of their
     * pictures and videos at this cloud.
     */
    public void getAlarmMessages(String deviceID, IBaseModelCallback<List<DeviceAlarmMessage>> callback) {
        List<DeviceAlarmMessage> answer = copy(alarmMessages.getOrDefault(deviceID, new ArrayList<>()),
                new TypeToken<List<DeviceAlarmMessage>>() { }.getType());
        String media = CloudService.class.getResource("media/").toString();
        for (DeviceAlarmMessage message : answer) {
            message.setImageUrl1(media + message.getImageUrl1());
            List<String> videos = new ArrayList<>();
            for (String video : message.getVideoUrl()) {
                videos.add(media + video);
            }
            message.setVideoUrl(videos);
        }
        callback.onSuccess(answer);
    }

    /**
     * {"result": the AI recognition on the device's account}; {} as the result when it has none.
     */
    public void getAiProjects(String deviceID, IStringResultCallback callback) {
        JsonObject answer = new JsonObject();
        answer.add("result", aiProjects.getOrDefault(deviceID, new JsonObject()).deepCopy());
        callback.onSuccess(answer.toString());
    }

    /**
     * Deletes the device's alarm messages of these event times.
     */
    public void delAlertEventByIndex(String deviceID, List<String> eventTimes, IResultCallback callback) {
        if (device(deviceID) == null) {
            callback.onError(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
            return;
        }
        alarmMessages.getOrDefault(deviceID, new ArrayList<>()).removeIf(message -> eventTimes.contains(message.getEventTime()));
        callback.onSuccess();
    }

    // ---- Cloud storage plans, activation codes and orders (the cloud plan and order screens) ----

    private static final int ERROR_ACTIVATION_CODE_INVALID = 1301;
    private static final int ERROR_NO_SUCH_PACKAGE = 1302;
    private static final int ERROR_PAY_CHANNEL_UNAVAILABLE = 1303;
    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_PAYPAL = 2;

    /**
     * The plans on offer, each in one pay type's currency (the fields of ServicePackageBean, and
     * currencyCode).
     */
    private List<JsonObject> servicePackages;
    /**
     * Unused activation codes: code -> {planName, days} of the plan it gives a camera.
     */
    private Map<String, JsonObject> activationCodes;
    private final List<OrderInfo> orders = new ArrayList<>();

    /**
     * The plans of this pay type, offered for any camera of the account.
     */
    public void getCloud1PackageInfo(int payType, String deviceID, ICloudPackageCallback callback) {
        if (device(deviceID) == null) {
            callback.onError(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
            return;
        }
        callback.onSuccess(new CloudPackageInfo(packages(payType)));
    }

    /**
     * The kinds of recording on offer for the camera in the currency of the user's pay channel
     * (Alipay in China, else PayPal).
     */
    public void getCloudServiceInfo(String deviceID, ICloudServiceCallback callback) {
        if (device(deviceID) == null) {
            callback.onError(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
            return;
        }
        int payType = "CN".equals(user.getCountryCode()) ? PAY_TYPE_ALIPAY : PAY_TYPE_PAYPAL;
        CloudPriceInfo event = null;
        CloudPriceInfo allDay = null;
        JsonObject any = null;
        for (JsonObject plan : servicePackages) {
            if (plan.get("payType").getAsInt() == payType) {
                any = plan;
                if (plan.get("storageType").getAsInt() == 0) {
                    event = new CloudPriceInfo();
                } else {
                    allDay = new CloudPriceInfo();
                }
            }
        }
        callback.onSuccess(new CloudServiceInfo(event, allDay,
                any == null ? "" : any.get("currencySymbol").getAsString(),
                any == null ? "" : any.get("currencyCode").getAsString()));
    }

    /**
     * The plans of another pay type that match this one: same recording, period, days kept and
     * renewal.
     */
    public void switchingPackage(String packageId, int payType, IServicePackageCallback callback) {
        ServicePackageBean from = servicePackage(packageId);
        if (from == null) {
            callback.onError(ERROR_NO_SUCH_PACKAGE, "The package does not exist");
            return;
        }
        List<ServicePackageBean> matching = new ArrayList<>();
        for (ServicePackageBean plan : packages(payType)) {
            if (plan.getStorageType() == from.getStorageType() && plan.getMealType().equals(from.getMealType())
                    && plan.getStorageTime() == from.getStorageTime() && plan.isSubscribe() == from.isSubscribe()) {
                matching.add(plan);
            }
        }
        callback.onSuccess(new ServicePackageInfo(matching));
    }

    /**
     * Redeems an activation code for a camera of the account: the camera has the code's plan from
     * now for the code's days, and the code is used up.
     */
    public void requestActive(String code, String deviceID, IResultCallback callback) {
        CameraInfo camera = device(deviceID);
        JsonObject grant = activationCodes.get(code);
        if (camera == null) {
            callback.onError(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
        } else if (grant == null) {
            callback.onError(ERROR_ACTIVATION_CODE_INVALID, "The activation code is invalid");
        } else {
            activationCodes.remove(code);
            JsonObject plan = new JsonObject();
            plan.addProperty("deviceID", deviceID);
            plan.addProperty("planName", grant.get("planName").getAsString());
            plan.addProperty("expireTime", System.currentTimeMillis() + grant.get("days").getAsLong() * 86_400_000L);
            cloudPlans.removeIf(old -> deviceID.equals(old.getDeviceID()));
            cloudPlans.add(GSON.fromJson(plan, CloudInfoBean.class));
            camera.setCloudStatus(1);
            callback.onSuccess();
        }
    }

    /**
     * Creates an unpaid order of a plan for the account's cameras, priced by the cloud (the
     * discount price during a sale, times quantity). Its payUrl is what the pay channel takes:
     * Alipay's order text, or for PayPal the web page of the payment. Only cloud storage plans are
     * on offer here; AI and data plans are unknown packages.
     */
    public void createOrder(int payType, String packageId, List<String> deviceIDs, int quantity,
                            IPayCallback callback) {
        ServicePackageBean plan = servicePackage(packageId);
        if (plan == null || plan.getPayType() != payType) {
            callback.onError(ERROR_NO_SUCH_PACKAGE, "The package does not exist");
            return;
        }
        for (String deviceID : deviceIDs) {
            if (device(deviceID) == null) {
                callback.onError(ERROR_NOT_IN_ACCOUNT, "The device is not in this account");
                return;
            }
        }
        String orderNum = String.format(Locale.US, "CP%06d", orders.size() + 1);
        BigDecimal money = (plan.isDiscountSale() ? plan.getDiscountPrice() : plan.getPrice())
                .multiply(BigDecimal.valueOf(quantity));
        String payUrl;
        if (payType == PAY_TYPE_ALIPAY) {
            JsonObject content = new JsonObject();
            content.addProperty("out_trade_no", orderNum);
            content.addProperty("total_amount", money.toPlainString());
            content.addProperty("subject", packageId);
            payUrl = "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(content.toString(), StandardCharsets.UTF_8);
        } else {
            payUrl = "https://pay.example.com/checkout?orderNum=" + orderNum;
        }
        OrderInfo order = new OrderInfo(orderNum, money, payUrl);
        orders.add(order);
        callback.onSuccess(copy(order, OrderInfo.class));
    }

    /**
     * A PayPal client token needs the cloud's merchant account with PayPal: this cloud has none.
     */
    public void getPayPalToken(IStringResultCallback callback) {
        callback.onError(ERROR_PAY_CHANNEL_UNAVAILABLE, "PayPal is not available");
    }

    /**
     * Charging a PayPal payment or taking a Google Play purchase needs the cloud's merchant
     * accounts: this cloud has none, so no order is made.
     */
    public void payChannelUnavailable(String channel, IPayCallback callback) {
        callback.onError(ERROR_PAY_CHANNEL_UNAVAILABLE, channel + " is not available");
    }

    private List<ServicePackageBean> packages(int payType) {
        List<ServicePackageBean> offer = new ArrayList<>();
        for (JsonObject plan : servicePackages) {
            if (plan.get("payType").getAsInt() == payType) {
                offer.add(GSON.fromJson(plan, ServicePackageBean.class));
            }
        }
        return offer;
    }

    private ServicePackageBean servicePackage(String packageId) {
        for (JsonObject plan : servicePackages) {
            if (plan.get("id").getAsString().equals(packageId)) {
                return GSON.fromJson(plan, ServicePackageBean.class);
            }
        }
        return null;
    }

    // ---- The devices that report to the cloud themselves (the doorbell): reach, parameters ----

    /**
     * Whether the device of the account can be reached: online, or asleep and woken on demand.
     */
    public boolean isDeviceReachable(String deviceID) {
        return device(deviceID) != null && !STATUS_OFFLINE.equals(deviceStatus.getOrDefault(deviceID, STATUS_OFFLINE));
    }

    /**
     * The device going online ("1"), offline ("0") or to sleep ("2"), as the cloud hears of it.
     */
    public void setDeviceStatus(String deviceID, String status) {
        deviceStatus.put(deviceID, status);
    }

    /**
     * The parameters the device reported; null for a device that reports none.
     */
    public DeviceParams getDeviceParams(String deviceID) {
        CameraInfo camera = device(deviceID);
        return camera == null || camera.getDeviceParams() == null ? null : copy(camera.getDeviceParams(), DeviceParams.class);
    }

    /**
     * Writes one parameter (by its DP id) of a device that reports them; false for another.
     */
    public boolean setDeviceParam(String deviceID, String dpId, int value) {
        CameraInfo camera = device(deviceID);
        if (camera == null || camera.getDeviceParams() == null) {
            return false;
        }
        JsonObject params = GSON.toJsonTree(camera.getDeviceParams()).getAsJsonObject();
        params.addProperty(dpId, value);
        camera.setDeviceParams(GSON.fromJson(params, DeviceParams.class));
        return true;
    }

    // ---- A camera's detection areas and arming time, checked as the camera checks them ----

    private static final int ERROR_BAD_VALUE = 1208;

    /**
     * Writes a text parameter of a device that reports them, its detection areas (polygonRoi) or
     * arming time (smartDetDeploymentTime): 0 when written, ERROR_OFFLINE when the device cannot be
     * reached, ERROR_BAD_VALUE when it refuses the value. A camera takes up to six areas of three
     * or more corners, each x,y a whole percent of the picture (0 to 100), and windows of
     * "HH:mm" times that stop after they start.
     */
    public int setDeviceTextParam(String deviceID, String name, String value) {
        if (!isDeviceReachable(deviceID)) {
            return ERROR_OFFLINE;
        }
        CameraInfo camera = device(deviceID);
        try {
            if (camera.getDeviceParams() == null
                    || !("polygonRoi".equals(name) ? isPolygonRoi(value) : isDeploymentTime(value))) {
                return ERROR_BAD_VALUE;
            }
        } catch (org.json.JSONException e) {
            return ERROR_BAD_VALUE;
        }
        JsonObject params = GSON.toJsonTree(camera.getDeviceParams()).getAsJsonObject();
        params.addProperty(name, value);
        camera.setDeviceParams(GSON.fromJson(params, DeviceParams.class));
        return 0;
    }

    private static boolean isPolygonRoi(String value) throws org.json.JSONException {
        org.json.JSONArray areas = new org.json.JSONArray(value);
        if (areas.length() > 6) {
            return false;
        }
        for (int i = 0; i < areas.length(); i++) {
            org.json.JSONArray points = areas.getJSONObject(i).getJSONArray("points");
            if (points.length() < 6 || points.length() % 2 != 0) {
                return false;
            }
            for (int j = 0; j < points.length(); j++) {
                if (points.getInt(j) < 0 || points.getInt(j) > 100) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isDeploymentTime(String value) throws org.json.JSONException {
        org.json.JSONArray windows = new org.json.JSONArray(value);
        for (int i = 0; i < windows.length(); i++) {
            String start = windows.getJSONObject(i).getString("start_time");
            String stop = windows.getJSONObject(i).getString("stop_time");
            String time = "([01]\\d|2[0-3]):[0-5]\\d";
            if (!start.matches(time) || !stop.matches(time) || stop.compareTo(start) <= 0) {
                return false;
            }
        }
        return windows.length() > 0;
    }
}
