// Stand-in for the platform's device SDK: the hunting camera's controller, over PrtpCameraPlayer.
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.dormelin.ppsplayer.PrtpDownloadCallback;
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
     * Plays a recording of the SD card on the surface from startTime (seconds; the player sends
     * startTime as the end too); onSuccess comes with its first picture.
     */
    public void startPlayback(PPSGLSurfaceView surfaceView, int streamId, String recordName, String startTime,
                              String endTime, FenrofenDeviceListener listener) {
        player.setPlayMode(PrtpCameraPlayer.MODE_PLAYBACK);
        player.startPlayback(surfaceView, streamId, recordName, startTime, endTime, toPlayerListener(listener));
    }

    public void stopPlayback(FenrofenDeviceListener listener) {
        player.stopPlayback(toPlayerListener(listener));
    }

    /**
     * The listener hears when the camera ends the recording played back.
     */
    public void setPlaybackVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        player.setPlaybackVideoCloseCallback(listener);
    }

    /**
     * PrtpCameraPlayer.SD_PLAYBACK_SEEK (to the second in time), SD_PLAYBACK_PASUE or
     * SD_PLAYBACK_RESUME.
     */
    public void sendPlaybackCmd(int command, String time, CameraPlayerListener listener,
                                CameraPlayerVideoSeekListener seekListener) {
        player.sendPlaybackCmd(command, time, listener, seekListener);
    }

    /**
     * Length in seconds of the recording played back.
     */
    public long getCurPlaybackDuration() {
        return player.getCurPlaybackDuration();
    }

    /**
     * Position in seconds of the recording played back; -1 when none is.
     */
    public int getCurrentTime() {
        return player.getCurrentTime();
    }

    /**
     * Asks the camera's SD card with a request of type cmdId (200106: a page of its files).
     */
    public void getHuntFile(String request, int cmdId, CameraPlayerListener listener) {
        player.commonFunction(request, cmdId, listener);
    }

    /**
     * Waits (up to 30 s) for the thumbnail of the SD-card file at path, number seq in the
     * camera's list; null when none comes.
     */
    public byte[] getThumbnailDataSync(int type, String path, int channel, int seq) {
        return player.getThumbnailDataSync(type, path, channel, seq);
    }

    /**
     * Has the camera send the SD-card file recordName in chunks to the callback.
     */
    public void downloadSource(int type, String recordName, PrtpDownloadCallback callback) {
        player.downloadSource(type, recordName, callback);
    }

    /**
     * Drops the rest of the download of recordName.
     */
    public void stopDownloadSource(int type, String recordName) {
        player.stopDownloadSource(type, recordName);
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
