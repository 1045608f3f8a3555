package com.fenrofen.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.fenrofen.base.R;

import java.io.File;

/**
 * Hands a file of the app to the app the user picks in the system share sheet, through the app's
 * FileProvider (authority: the package name + ".fileprovider").
 */
public class ShareUtil {

    public static void shareImage(Activity activity, File file, String title) {
        share(activity, file, "image/*", title);
    }

    public static void shareVideo(Activity activity, File file, String title) {
        share(activity, file, "video/*", title);
    }

    /**
     * A file that is not there is not offered: the user is told it failed.
     */
    private static void share(Activity activity, File file, String type, String title) {
        if (!file.isFile()) {
            CommonUtils.showToast(R.string.toast_fail);
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
