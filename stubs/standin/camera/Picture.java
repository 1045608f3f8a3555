// Stand-in for the hunting camera behind PrtpCameraPlayer's native library: the plain pictures it sends.
package standin.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A picture of one solid colour: what the camera's lens sees, its recordings and their
 * thumbnails. It is sent as a JPEG file or drawn into a renderer's YUV 4:2:0 planes.
 */
final class Picture {

    final int width;
    final int height;
    final int colour;

    Picture(int width, int height, int colour) {
        this.width = width;
        this.height = height;
        this.colour = colour;
    }

    byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Fills the planes with this colour (BT.601), as far as each plane reaches.
     */
    void draw(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        int r = Color.red(colour);
        int g = Color.green(colour);
        int b = Color.blue(colour);
        fill(y, 0.299 * r + 0.587 * g + 0.114 * b);
        fill(u, -0.169 * r - 0.331 * g + 0.5 * b + 128);
        fill(v, 0.5 * r - 0.419 * g - 0.081 * b + 128);
    }

    private static void fill(ByteBuffer plane, double value) {
        byte level = (byte) Math.max(0, Math.min(255, Math.round(value)));
        for (int i = 0; i < plane.capacity(); i++) {
            plane.put(i, level);
        }
    }
}
