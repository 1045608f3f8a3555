package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The view the camera's video is drawn in. Its renderer holds the decoding mode and the Y, U and
 * V planes of the picture the native side hands over.
 */
public class PPSGLSurfaceView extends GLSurfaceView {

    public final VideoRenderer renderer = new VideoRenderer();
    /**
     * The kind of picture the view shows (1: a recording played back).
     */
    private int imageType;

    public PPSGLSurfaceView(Context context, int width, int height) {
        super(context);
        renderer.updateSoftWidthHeight(width, height);
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /**
     * Saves the picture on screen as a JPEG file at path. Fails while no picture is shown or when
     * the file cannot be written.
     */
    public void takephoto(String path, CameraPlayerListener listener) {
        if (!renderer.renderEnabled || renderer.width == 0 || renderer.height == 0) {
            listener.PPFailureError("no video frame to save");
            return;
        }
        Bitmap picture = renderer.toBitmap();
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            listener.PPFailureError("cannot save " + path);
            return;
        } finally {
            picture.recycle();
        }
        listener.PPSuccessHandler("success");
    }

    public static class VideoRenderer {
        public static final int SOFT_DECODE_MODE = 0;
        public static final int HARD_DECODE_MODE = 1;

        public int decode_mode = SOFT_DECODE_MODE;
        public ByteBuffer y;
        public ByteBuffer u;
        public ByteBuffer v;
        public boolean renderEnabled;
        private int width;
        private int height;

        public void enableRender(boolean enable) {
            renderEnabled = enable;
        }

        /**
         * Sizes the planes for a width x height YUV420 picture: Y is width*height bytes, U and V a
         * quarter of that each.
         */
        public void updateSoftWidthHeight(int width, int height) {
            this.width = width;
            this.height = height;
            int size = width * height;
            y = ByteBuffer.allocateDirect(size);
            u = ByteBuffer.allocateDirect(size / 4);
            v = ByteBuffer.allocateDirect(size / 4);
        }

        /**
         * The picture in the planes, converted from YUV (BT.601) to RGB.
         */
        Bitmap toBitmap() {
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    int chroma = (row / 2) * (width / 2) + column / 2;
                    int luma = y.get(row * width + column) & 0xFF;
                    int cb = (u.get(chroma) & 0xFF) - 128;
                    int cr = (v.get(chroma) & 0xFF) - 128;
                    pixels[row * width + column] = Color.rgb(clamp(luma + 1.402 * cr),
                            clamp(luma - 0.344 * cb - 0.714 * cr), clamp(luma + 1.772 * cb));
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }

        private static int clamp(double value) {
            return (int) Math.max(0, Math.min(255, Math.round(value)));
        }
    }
}
