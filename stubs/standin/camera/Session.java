// Stand-in for the hunting camera behind PrtpCameraPlayer's native library: one connection of a player.
package standin.camera;

import com.dormelin.ppsplayer.PrtpCameraPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * One PrtpCameraPlayer's connection to the camera and what the camera sends it. The camera
 * reaches the player as its native library does, through the Java callbacks the player declares
 * (reinited, enableRender, startPlaySuccessCallback, commonCallback ...).
 */
final class Session {

    final PrtpCameraPlayer player;
    boolean loggedIn;
    /** Live stream sent (0 main, 1 sub), or -1. */
    int liveStream = -1;
    /** The picture on the player's screen, by play mode (0 live, 1 playback); null when none. */
    final Picture[] shown = new Picture[2];
    /** MP4 records being written, by play mode. */
    final Record[] records = new Record[2];
    Playback playback;
    boolean talking;
    /** The renderer's planes, as the player last handed them to setRenderBuffer. */
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;

    Session(PrtpCameraPlayer player) {
        this.player = player;
    }

    void setRenderBuffer(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        this.y = y;
        this.u = u;
        this.v = v;
    }

    /**
     * Puts a picture on the player's screen as the decoder does: reinited sizes the renderer's
     * planes and hands them over, the picture is drawn into them, rendering is switched on.
     */
    void show(int mode, Picture picture) {
        shown[mode] = picture;
        y = null;
        call("reinited", picture.width, picture.height);
        if (y != null) {
            picture.draw(y, u, v);
        }
        call("enableRender", true);
    }

    /**
     * Hands data over as the native side does: copied into the player's shared buffer, then
     * commonCallback(type, data1, data2, size).
     */
    void commonCallback(int type, long data1, String data2, byte[] data) {
        try {
            Field buffer = PrtpCameraPlayer.class.getDeclaredField("buffer");
            buffer.setAccessible(true);
            System.arraycopy(data, 0, (byte[]) buffer.get(player), 0, data.length);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        call("commonCallback", type, data1, data2, data.length);
    }

    /** Calls the player's Java callback of this name (the player declares one of each). */
    void call(String callback, Object... arguments) {
        for (Method method : PrtpCameraPlayer.class.getDeclaredMethods()) {
            if (method.getName().equals(callback)) {
                method.setAccessible(true);
                try {
                    method.invoke(player, arguments);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                }
                return;
            }
        }
        throw new IllegalArgumentException("PrtpCameraPlayer has no callback " + callback);
    }

    /** An MP4 record: its file and when it began (uptime ms). */
    static final class Record {
        final String path;
        final Picture picture;
        final long began;

        Record(String path, Picture picture, long began) {
            this.path = path;
            this.picture = picture;
            this.began = began;
        }
    }

    /** A recording played back: its position (ms) as of {@code since} (uptime ms). */
    static final class Playback {
        final SdCard.Recording recording;
        long positionMs;
        long since;
        boolean paused;
        boolean ended;
        /** Sends the end of the recording when its time comes. */
        Runnable end;

        Playback(SdCard.Recording recording) {
            this.recording = recording;
        }
    }
}
