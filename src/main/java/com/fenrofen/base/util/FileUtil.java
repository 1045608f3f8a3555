package com.fenrofen.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenrofen.base.app.FenrofenApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files the app writes for the user.
 */
public class FileUtil {

    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The folder of the snapshots and recordings taken in the app, one sub-folder per device id:
     * "ScreenShots" in the app's external files.
     */
    public String getScreenshotsVideosPath() {
        return new File(FenrofenApplication.getInstance().getExternalFilesDir(null), "ScreenShots").getPath();
    }

    /**
     * The folder of the app's videos: "video" in the app's external Downloads files.
     */
    public static String getVideoFileDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video").getPath();
    }

    /**
     * Saves the bitmap as a PNG picture in the phone's gallery. Returns 1 when saved, 0 when not.
     */
    public static int bitmapToImage(Bitmap bitmap, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return 0;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return 1;
            }
        } catch (IOException e) {
            // the gallery entry is removed below
        }
        resolver.delete(uri, null, null);
        return 0;
    }
}
