package com.fenrofen.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

    /*
     * Alarm pictures and videos. The cloud marks the URL of a picture the camera stored encrypted
     * with DEC_INFO_FLAG at its end. An encrypted file is 16 bytes of IV, then AES-128-CBC
     * (PKCS5 padding) with the MD5 of a key text: the camera's serial number for a picture, the
     * camera's video password for a video.
     */
    private static final String DEC_INFO_FLAG = "#decinfo";
    private static final int REQUEST_STORAGE = 2;

    /**
     * The URI Fresco loads a picture from: a local path becomes a file URI, a URL stays as it is.
     */
    public static Uri getFileUri(Context context, String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }

    /**
     * True when the URL is marked as an encrypted picture.
     */
    public static boolean isDecError(String url) {
        return url.endsWith(DEC_INFO_FLAG);
    }

    public static String removeDecInfoFlag(String url) {
        return isDecError(url) ? url.substring(0, url.length() - DEC_INFO_FLAG.length()) : url;
    }

    /**
     * Fetches the file at the URL, waiting for it.
     */
    public static byte[] getImgFromNetSync(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        }
    }

    /**
     * Decrypts the picture fetched from url with the camera's serial number sn: [0] is the
     * picture, or null when it cannot be decrypted.
     */
    public static Object[] handleEncodedImage(String url, byte[] data, String sn) {
        byte[] image = decryptData(data, sn);
        if (image == null) {
            Logger.e("FileUtil", "cannot decrypt " + url);
        }
        return new Object[]{image};
    }

    /**
     * The data decrypted with the key text, or null when it does not decrypt.
     */
    public static byte[] decryptData(byte[] data, String key) {
        if (data == null || data.length <= 16) {
            return null;
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * The folder of the decrypted alarm pictures: "AlertImage" in the app's external files.
     */
    public String getAlertImagePath() {
        return new File(FenrofenApplication.getInstance().getExternalFilesDir(null), "AlertImage").getPath();
    }

    /**
     * Saves the picture fetched from url in dir, as a JPEG named after the URL's file; replace
     * says whether an earlier copy is written over. Returns the file.
     */
    public static File saveImage(File dir, boolean replace, String url, byte[] data) throws IOException {
        String name = Uri.parse(url).getLastPathSegment().replaceFirst("\\.[^.]*$", "");
        File file = new File(dir, name + ".jpg");
        if (replace || !file.exists()) {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        }
        return file;
    }

    /**
     * True when files may be put in the shared storage: always from Android 10 (the gallery takes
     * them through MediaStore); before that once the user allowed it, else this asks and answers
     * false.
     */
    public static boolean checkAndRequestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }

    /**
     * Copies the local file (a file URI) into the phone's gallery as name.mp4 (a video) or
     * name.jpg; a copy that fails leaves no gallery entry.
     */
    public static void saveFile2Gallery(Context context, boolean isVideo, Uri fileUri, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + (isVideo ? ".mp4" : ".jpg"));
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        Uri item = resolver.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (item == null) {
            return;
        }
        try (InputStream in = new FileInputStream(fileUri.getPath()); OutputStream out = resolver.openOutputStream(item)) {
            out.write(readAll(in));
        } catch (IOException e) {
            resolver.delete(item, null, null);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
