// Stand-in for the platform's device SDK: the controller of one device of the user.
package com.fenrofen.sdk;

import android.os.Handler;
import android.os.Looper;

import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.OperationCallBack;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.MMKVUtil;

import java.nio.ByteBuffer;

import standin.cloud.CloudService;

/**
 * The link to a device that reports to the cloud (the doorbell, the cloud cameras), answered from
 * the stand-in cloud's state of that device (standin.cloud.CloudService): the link needs the device
 * online, the live picture the video password the user saved for it (MMKVUtil.DEVICE_VIDEO_PASSWORD
 * + S/N), talk its speaker on. The live picture is one plain frame drawn into the surface's
 * renderer. A camera's detection areas and arming time are written through the cloud, linked or
 * not. Answers are posted to the main thread.
 */
public class FenrofenDeviceController {

    /** Whether the SDK's players decode the cameras' pictures in hardware; the app sets it. */
    private static boolean hardDecodingGlobal;
    /** The video password saved for the device is missing or wrong. */
    public static final int ERROR_VIDEO_PASSWORD = 1301;
    public static final int ERROR_NOT_LINKED = 1302;
    private static final int FRAME_WIDTH = 160;
    private static final int FRAME_HEIGHT = 90;

    private final CameraInfo cameraInfo;
    private boolean connected;
    private DeviceParams cachedDeviceParams;
    private PPSGLSurfaceView surfaceView;
    private boolean talking;

    public FenrofenDeviceController(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public static void enableHardDecodingGlobal(boolean enable) {
        hardDecodingGlobal = enable;
    }

    /**
     * The sessions open with the device, one bit each (0x10: two-way talk). This stand-in opens
     * none (the hunting camera talks through PrtpDeviceController), so no bit is set.
     */
    public int getStatus() {
        return 0;
    }

    /**
     * Links to the device and reads its parameters; fails when it is offline.
     */
    public void startConnect(FenrofenDeviceListener listener) {
        post(() -> {
            CloudService cloud = CloudService.get();
            if (!cloud.isDeviceReachable(cameraInfo.getDeviceID())) {
                listener.onFailed("The device is offline");
                return;
            }
            connected = true;
            cachedDeviceParams = cloud.getDeviceParams(cameraInfo.getDeviceID());
            listener.onSuccess(cameraInfo.getDeviceID());
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Shows the device's live picture on the surface.
     */
    public void startPreview(PPSGLSurfaceView surfaceView, OperationCallBack callback) {
        post(() -> {
            if (!connected) {
                callback.onFailed(ERROR_NOT_LINKED, "Not linked to the device");
                return;
            }
            String password = cachedDeviceParams == null ? null : cachedDeviceParams.getVideoPassword();
            if (password != null && !password.equals(MMKVUtil.getData(MMKVUtil.DEVICE_VIDEO_PASSWORD + cameraInfo.getSnNum()))) {
                callback.onFailed(ERROR_VIDEO_PASSWORD, "Wrong video password");
                return;
            }
            this.surfaceView = surfaceView;
            PPSGLSurfaceView.VideoRenderer renderer = surfaceView.renderer;
            renderer.updateSoftWidthHeight(FRAME_WIDTH, FRAME_HEIGHT);
            fill(renderer.y, 120);
            fill(renderer.u, 160);
            fill(renderer.v, 110);
            renderer.enableRender(true);
            callback.onSuccess(null);
        });
    }

    public void stopPreview() {
        if (surfaceView != null) {
            surfaceView.stopRendering();
            surfaceView = null;
        }
    }

    /**
     * Mutes or unmutes the live picture's sound (the device's microphone); 0 when done, -1 when no
     * picture is shown.
     */
    public int enableMute(boolean isMute) {
        if (surfaceView == null) {
            return -1;
        }
        return 0;
    }

    /**
     * Starts two-way talk with echo cancelling; the device must have its speaker on.
     */
    public void startVoiceTalkForVQE(FenrofenDeviceListener listener) {
        post(() -> {
            if (surfaceView == null || cachedDeviceParams == null || cachedDeviceParams.getSpeaker() == 0) {
                listener.onFailed("The device cannot talk now");
                return;
            }
            talking = true;
            listener.onSuccess(cameraInfo.getDeviceID());
        });
    }

    public void stopVoiceTalk() {
        talking = false;
    }

    /**
     * The voice changer of the talk: 0 the user's own voice, 1 uncle, 2 joker; false while not
     * talking or for another type.
     */
    public boolean setSoundTouch(int type) {
        return talking && type >= 0 && type <= 2;
    }

    /**
     * Ends talk, picture and link.
     */
    public void stopConnect() {
        stopVoiceTalk();
        stopPreview();
        connected = false;
    }

    DeviceParams getCachedDeviceParams() {
        return cachedDeviceParams;
    }

    /**
     * Writes one parameter of the device (DP id, as in DeviceParams).
     */
    void setDpImpl(String dpId, int value, ISetDeviceParamsCallback callback) {
        post(() -> {
            CloudService cloud = CloudService.get();
            if (!connected || !cloud.setDeviceParam(cameraInfo.getDeviceID(), dpId, value)) {
                callback.onFailed(ERROR_NOT_LINKED, "Not linked to the device");
                return;
            }
            cachedDeviceParams = cloud.getDeviceParams(cameraInfo.getDeviceID());
            callback.onSuccess();
        });
    }

    /**
     * Writes the camera's detection areas, [{"type":1,"points":[x,y,...]}] in percent of the
     * picture; fails when the camera cannot be reached or refuses them.
     */
    public void setPolygonRoi(String polygonRoi, ISetDeviceParamsCallback callback) {
        setTextParam("polygonRoi", polygonRoi, callback);
    }

    /**
     * Writes the camera's arming time, [{"start_time":"HH:mm","stop_time":"HH:mm"}]; fails when
     * the camera cannot be reached or refuses it.
     */
    public void setSmartDetDeploymentTime(String deploymentTime, ISetDeviceParamsCallback callback) {
        setTextParam("smartDetDeploymentTime", deploymentTime, callback);
    }

    private void setTextParam(String name, String value, ISetDeviceParamsCallback callback) {
        post(() -> {
            CloudService cloud = CloudService.get();
            int error = cloud.setDeviceTextParam(cameraInfo.getDeviceID(), name, value);
            if (error != 0) {
                callback.onFailed(error, "The device did not take its " + name);
                return;
            }
            if (connected) {
                cachedDeviceParams = cloud.getDeviceParams(cameraInfo.getDeviceID());
            }
            callback.onSuccess();
        });
    }

    private static void fill(ByteBuffer plane, int level) {
        for (int i = 0; i < plane.capacity(); i++) {
            plane.put(i, (byte) level);
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
