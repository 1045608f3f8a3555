package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

/**
 * The view the camera's video is drawn in. Its renderer holds the decoding mode and, for soft
 * decoding, the Y, U and V planes the native side fills.
 */
public class PPSGLSurfaceView extends GLSurfaceView {

    public final VideoRenderer renderer = new VideoRenderer();

    public PPSGLSurfaceView(Context context, int width, int height) {
        super(context);
        renderer.updateSoftWidthHeight(width, height);
    }

    /**
     * Saving the picture on screen is not supported by this view: it fails with a message.
     */
    public void takephoto(String path, CameraPlayerListener listener) {
        listener.PPFailureError("no video frame to save");
    }

    public static class VideoRenderer {
        public static final int SOFT_DECODE_MODE = 0;
        public static final int HARD_DECODE_MODE = 1;

        public int decode_mode = SOFT_DECODE_MODE;
        public ByteBuffer y;
        public ByteBuffer u;
        public ByteBuffer v;
        public boolean renderEnabled;

        public void enableRender(boolean enable) {
            renderEnabled = enable;
        }

        /**
         * Sizes the planes for a width x height YUV420 picture: Y is width*height bytes, U and V a
         * quarter of that each.
         */
        public void updateSoftWidthHeight(int width, int height) {
            int size = width * height;
            y = ByteBuffer.allocateDirect(size);
            u = ByteBuffer.allocateDirect(size / 4);
            v = ByteBuffer.allocateDirect(size / 4);
        }
    }
}
