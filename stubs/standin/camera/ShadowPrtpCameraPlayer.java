// Stand-in for the native camera library PrtpCameraPlayer loads: Robolectric runs its natives here.
package standin.camera;

import android.app.ActivityThread;
import android.app.Application;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.PrtpCameraPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/**
 * Shadow of PrtpCameraPlayer's natives, answered by one HuntingCamera shared by every player: a
 * native returns 0 and answers its listener with success, or returns -1 and answers with the
 * camera's message. A new test (a new Application) gets a new camera, as does reset(). The natives
 * of the phone's own audio (setAudioBuffer, setVoiceType, setEnableVQEVoice) keep Robolectric's
 * default (they do nothing and return 0).
 */
@Implements(value = PrtpCameraPlayer.class, isInAndroidSdk = false)
public class ShadowPrtpCameraPlayer {

    private static HuntingCamera camera;
    private static Application cameraOwner;

    @RealObject
    private PrtpCameraPlayer player;

    /**
     * Puts the camera back to its factory state: unbound, no connection, default DPs.
     */
    @Resetter
    public static synchronized void reset() {
        camera = new HuntingCamera();
        cameraOwner = ActivityThread.currentApplication();
    }

    /**
     * The camera refuses its next DP write with this message.
     */
    public static void failNextSet(String message) {
        camera().failNextSet = message;
    }

    /**
     * The camera's value of a DP (Integer or String), or null for an unknown id.
     */
    public static Object getDp(int id) {
        return camera().dps.get(id);
    }

    /**
     * Sets a DP on the camera itself, unchecked, e.g. setDp(200, 5) for a low battery or
     * setDp(210, 0) to take the SD card out.
     */
    public static void setDp(int id, Object value) {
        camera().dps.put(id, value);
    }

    /**
     * The camera stops sending its live picture, as when its link or the stream breaks: the
     * players hear videoPlayCloseCallback(0).
     */
    public static void dropLive() {
        camera().dropLive();
    }

    /**
     * Whether the sound of the live picture (play mode 0) or of playback (1) is muted.
     */
    public static boolean isMuted(int playMode) {
        return camera().muted[playMode];
    }

    /**
     * The link loses this chunk (0 = the first) of the next download, so the player sees the
     * chunks out of order.
     */
    public static void loseDownloadChunk(int index) {
        camera().lostChunk = index;
    }

    /**
     * The content of a recording on the camera's SD card, e.g. "2024_05_01_06_12_30.jpg".
     */
    public static byte[] sdCardFile(String name) {
        return camera().sdCard.find(name).content();
    }

    private static synchronized HuntingCamera camera() {
        if (camera == null || cameraOwner != ActivityThread.currentApplication()) {
            reset();
        }
        return camera;
    }

    @Implementation
    protected int connectDevice(String ip, int port, String options) {
        return camera().connect(ip, port, player);
    }

    @Implementation
    protected int disconnectDevice(int prtpIndex) {
        return camera().disconnect(prtpIndex);
    }

    @Implementation
    protected int login(int prtpIndex, String account, String password, CameraPlayerListener listener) {
        camera().login(prtpIndex, account, listener);
        return 0;
    }

    @Implementation
    protected int logout(int prtpIndex, CameraPlayerListener listener) {
        camera().logout(prtpIndex, listener);
        return 0;
    }

    @Implementation
    protected int commonRequest(int prtpIndex, int cmd, byte[] cmdBuf, int cmdBufSize, int type,
                                CameraPlayerListener callback) {
        camera().request(prtpIndex, cmd, type, new String(cmdBuf, 0, cmdBufSize, StandardCharsets.UTF_8), callback);
        return 0;
    }

    @Implementation
    protected void setRenderBuffer(int prtpIndex, ByteBuffer y, ByteBuffer u, ByteBuffer v, int flag) {
        camera().setRenderBuffer(prtpIndex, y, u, v);
    }

    @Implementation
    protected int startLive(Object surface, Object codec, Object codecBuffer, Object track, Object trackBuffer,
                            int prtpIndex, int type, int screen, int stream, CameraPlayerListener listener) {
        return answer(listener, () -> camera().startLive(prtpIndex, screen, stream));
    }

    @Implementation
    protected int changeLive(int prtpIndex, int screen, int stream, CameraPlayerListener listener) {
        return answer(listener, () -> camera().changeLive(prtpIndex, screen, stream));
    }

    @Implementation
    protected int stoplive(int prtpIndex, int screen, int stream, CameraPlayerListener listener) {
        return answer(listener, () -> camera().stopLive(prtpIndex));
    }

    @Implementation
    protected int snapShot(int prtpIndex, String path, int playMode, CameraPlayerListener listener) {
        return answer(listener, () -> camera().snapShot(prtpIndex, path, playMode));
    }

    @Implementation
    protected int startRecord(int prtpIndex, String path, int playMode, CameraPlayerListener listener) {
        return answer(listener, () -> camera().startRecord(prtpIndex, path, playMode));
    }

    @Implementation
    protected int stopRecord(int prtpIndex, int playMode, CameraPlayerListener listener) {
        return answer(listener, () -> camera().stopRecord(prtpIndex, playMode));
    }

    @Implementation
    protected void setMuteEnable(int prtpIndex, int isEnable, int playMode) {
        camera().muted[playMode] = isEnable == 1;
    }

    @Implementation
    protected int startVoiceForVQE(int prtpIndex, String vendor, String model, CameraPlayerListener listener) {
        return answer(listener, () -> camera().startTalk(prtpIndex));
    }

    @Implementation
    protected int stopVoice(int prtpIndex, CameraPlayerListener listener) {
        return answer(listener, () -> camera().stopTalk(prtpIndex));
    }

    @Implementation
    protected int startPlayback(Object surface, Object codec, Object codecBuffer, Object track, Object trackBuffer,
                                int prtpIndex, String path, int startTime, int endTime, int stream,
                                CameraPlayerListener listener) {
        return answer(listener, () -> camera().startPlayback(prtpIndex, path, startTime));
    }

    @Implementation
    protected int stopPlayback(int prtpIndex, CameraPlayerListener listener) {
        return answer(listener, () -> camera().stopPlayback(prtpIndex));
    }

    @Implementation
    protected int ppspausePlayback(int prtpIndex, CameraPlayerListener listener) {
        return answer(listener, () -> camera().pausePlayback(prtpIndex));
    }

    @Implementation
    protected int ppscontinuePlayback(int prtpIndex, CameraPlayerListener listener) {
        return answer(listener, () -> camera().continuePlayback(prtpIndex));
    }

    @Implementation
    protected int ppseekPlayback(int prtpIndex, String time, CameraPlayerListener listener,
                                 CameraPlayerVideoSeekListener seekListener) {
        return answer(listener, () -> camera().seekPlayback(prtpIndex, time));
    }

    @Implementation
    protected int getCurrnetPlayTime(int prtpIndex) {
        return camera().playTime(prtpIndex);
    }

    @Implementation
    protected int discovery(int timeoutMs, CameraPlayerListener listener) {
        return answer(listener, () -> camera().discover());
    }

    @Implementation
    protected int stopDiscovery(int code, CameraPlayerListener listener) {
        return answer(listener, () -> camera().stopDiscovery());
    }

    @Implementation
    protected int startUpdateFirmware(int prtpIndex, String address, String version, CameraPlayerListener listener) {
        return answer(listener, () -> camera().startUpgrade(prtpIndex, address, version));
    }

    @Implementation
    protected int stopUpdateFirmware(int prtpIndex, CameraPlayerListener listener) {
        return answer(listener, () -> camera().stopUpgrade(prtpIndex));
    }

    private static int answer(CameraPlayerListener listener, Supplier<String> request) {
        String reply;
        try {
            reply = request.get();
        } catch (IllegalArgumentException refused) {
            listener.PPFailureError(refused.getMessage());
            return -1;
        }
        listener.PPSuccessHandler(reply);
        return 0;
    }
}
