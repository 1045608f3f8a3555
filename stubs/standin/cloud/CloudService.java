// Stand-in for the platform's cloud service behind FenrofenUser's cloud calls: its state and answers.
package standin.cloud;

import android.app.ActivityThread;
import android.app.Application;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The cloud's state, in memory, starting from cloud.json (beside this class on the class path)
 * for each new Application (each start of the app, each test): the signed-in user, the devices
 * of the account, the devices the cloud knows by the code on them (sn -> deviceTypeName,
 * deviceTypeID, status: 1 online and free, 7 bound to another account whose userAccount and
 * nickName it holds, 8 in this account, 2 not yet online), the SIM cards of 4G devices (sn -> usage,
 * or the error code and message of a card the cloud cannot serve), the devices that come online
 * for this account once set up (by deviceTypeID) and the image shown for every device it knows.
 * Each request is answered at once, on the caller's thread.
 */
public final class CloudService {

    private static final int STATUS_IN_ACCOUNT = 8;
    private static final int STATUS_BOUND_ELSEWHERE = 7;
    private static final int ERROR_ALREADY_BOUND = 1013;
    private static final int ERROR_NOT_IN_ACCOUNT = 1014;
    private static final int ERROR_UNSUPPORTED_CODE = 1202;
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
        camera.setDeviceID(sn);
        camera.setSnNum(sn);
        camera.setDeviceName(code.get("deviceTypeName").getAsString());
        camera.setDevTypeID(code.get("deviceTypeID").getAsInt());
        addToAccount(camera);
        callback.onSuccess(GSON.toJson(camera));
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

    private void addToAccount(CameraInfo camera) {
        devices.add(camera);
        JsonObject code = deviceCodes.get(camera.getSnNum());
        if (code != null) {
            code.addProperty("status", STATUS_IN_ACCOUNT);
        }
    }
}
