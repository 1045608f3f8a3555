// Stand-in for the platform's device SDK: the hunting camera's controller, over PrtpCameraPlayer.
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hands every call on to one PrtpCameraPlayer and turns the camera's replies into DeviceParams
 * and CameraInfo. Callbacks arrive on the thread the player answers on; failures carry the
 * camera's message with code -1.
 */
public class PrtpDeviceController {

    private static final int ERROR = -1;

    private final PrtpCameraPlayer player = new PrtpCameraPlayer();
    private final Gson gson = new Gson();
    /** Every DP value read from or written to the camera so far, by id. */
    private final JsonObject knownDps = new JsonObject();
    private DeviceParams cachedDeviceParams;

    /**
     * initJson is {"ip":...,"port":...}.
     */
    public void startConnect(String initJson, FenrofenDeviceListener listener) {
        player.connect(initJson, toPlayerListener(listener));
    }

    /**
     * On success the camera's reply is a JSON object with the "token" of the binding.
     */
    public void bindDevice(String user, String token, FenrofenDeviceListener listener) {
        player.bindDevice(user, token, toPlayerListener(listener));
    }

    public void loginDevice(String user, String password, FenrofenDeviceListener listener) {
        player.login(user, password, toPlayerListener(listener));
    }

    public void logoutDevice(FenrofenDeviceListener listener) {
        player.logout(toPlayerListener(listener));
    }

    public void stopConnect(FenrofenDeviceListener listener) {
        player.disconnect(toPlayerListener(listener));
    }

    public boolean isConnected() {
        return player.isConnected();
    }

    /**
     * Sends a request on the SD card's files (cmd PPS_PRTP_SEARCH_DAY_REQ ...), the camera's reply
     * as it comes, on the main thread.
     */
    public void getHuntFile(String json, int cmd, CameraPlayerListener listener) {
        player.commonFunction(json, cmd, listener);
    }

    /**
     * Reads the DPs listed in dpIds ("246,238"; "0" = all) and answers with everything known of
     * the camera, these values included.
     */
    public void getDpImpl(String dpIds, IGetDeviceParamsCallback callback) {
        List<Integer> ids = new ArrayList<>();
        for (String id : dpIds.split(",")) {
            ids.add(Integer.valueOf(id.trim()));
        }
        player.getDeviceParam(ids, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String reply) {
                DeviceParams deviceParams;
                try {
                    deviceParams = remember(JsonParser.parseString(reply).getAsJsonObject());
                } catch (RuntimeException e) {
                    callback.onFailed(ERROR, "bad reply from the camera: " + reply);
                    return;
                }
                callback.onSuccess(deviceParams);
            }

            @Override
            public void PPFailureError(String msg) {
                callback.onFailed(ERROR, msg);
            }
        });
    }

    public void setDpImpl(String dpId, int value, ISetDeviceParamsCallback callback) {
        player.setDeviceParam(dpId, value, afterSet(dpId, new JsonPrimitive(value), callback));
    }

    void setDpImpl(String dpId, String value, ISetDeviceParamsCallback callback) {
        player.setDeviceParam(dpId, value, afterSet(dpId, new JsonPrimitive(value), callback));
    }

    public void getCapabilityImpl(IGetCapabilityCallback callback) {
        player.getDeviceCapability(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String reply) {
                CameraInfo cameraInfo;
                try {
                    cameraInfo = gson.fromJson(reply, CameraInfo.class);
                } catch (RuntimeException e) {
                    callback.onFailed(ERROR, "bad reply from the camera: " + reply);
                    return;
                }
                callback.onSuccess(cameraInfo);
            }

            @Override
            public void PPFailureError(String msg) {
                callback.onFailed(ERROR, msg);
            }
        });
    }

    /**
     * The parameters as last read or written; null before the first read.
     */
    DeviceParams getCachedDeviceParams() {
        return cachedDeviceParams;
    }

    private CameraPlayerListener afterSet(String dpId, JsonPrimitive value, ISetDeviceParamsCallback callback) {
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String reply) {
                JsonObject written = new JsonObject();
                written.add(dpId, value);
                if (cachedDeviceParams != null) {
                    remember(written);
                }
                callback.onSuccess();
            }

            @Override
            public void PPFailureError(String msg) {
                callback.onFailed(ERROR, msg);
            }
        };
    }

    private synchronized DeviceParams remember(JsonObject dps) {
        for (Map.Entry<String, JsonElement> dp : dps.entrySet()) {
            knownDps.add(dp.getKey(), dp.getValue());
        }
        cachedDeviceParams = gson.fromJson(knownDps, DeviceParams.class);
        return cachedDeviceParams;
    }

    private static CameraPlayerListener toPlayerListener(FenrofenDeviceListener listener) {
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String result) {
                listener.onSuccess(result);
            }

            @Override
            public void PPFailureError(String msg) {
                listener.onFailed(msg);
            }
        };
    }
}
