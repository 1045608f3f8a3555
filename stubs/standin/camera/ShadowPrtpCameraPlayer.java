// Stand-in for the native camera library PrtpCameraPlayer loads: Robolectric runs its natives here.
package standin.camera;

import android.app.ActivityThread;
import android.app.Application;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.PrtpCameraPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;

/**
 * Shadow of PrtpCameraPlayer's connection, login and request natives, answered by one
 * HuntingCamera shared by every player. A new test (a new Application) gets a new camera, as does
 * reset(). The other natives keep Robolectric's default (they do nothing and return 0).
 */
@Implements(value = PrtpCameraPlayer.class, isInAndroidSdk = false)
public class ShadowPrtpCameraPlayer {

    private static HuntingCamera camera;
    private static Application cameraOwner;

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

    private static synchronized HuntingCamera camera() {
        if (camera == null || cameraOwner != ActivityThread.currentApplication()) {
            reset();
        }
        return camera;
    }

    @Implementation
    protected int connectDevice(String ip, int port, String options) {
        return camera().connect(ip, port);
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
}
