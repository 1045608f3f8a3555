package com.fenrofen.base.util.utils;

import com.fenrofen.base.app.FenrofenApplication;

import java.io.File;
import java.util.Locale;

/**
 * Video times as the players show them, and the files of the cloud's short videos on the phone:
 * a video kept for the next time is in "CloudVideoCache" in the app's external files, one held
 * only while it plays in "CloudVideoTemp" in the app's cache. A file is named after the alarm's
 * time, yyyyMMddHHmmss, with ".mp4".
 */
public class CloudVideoCacheUtil {

    /**
     * 75 gives "01:15"; an hour or more, "01:00:05".
     */
    public static String secondToTime(int sec) {
        if (sec >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
        }
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    public static File getCacheFile(String name) {
        return file(new File(FenrofenApplication.getInstance().getExternalFilesDir(null), "CloudVideoCache"), name);
    }

    public static File getTempFile(String name) {
        return file(new File(FenrofenApplication.getInstance().getCacheDir(), "CloudVideoTemp"), name);
    }

    /**
     * The path of the kept video of that name, "" while there is none.
     */
    public static String getCachePath(String name) {
        return pathIfThere(getCacheFile(name));
    }

    /**
     * The path of the video of that name held while it plays, "" while there is none.
     */
    public static String getTempPath(String name) {
        return pathIfThere(getTempFile(name));
    }

    private static File file(File folder, String name) {
        folder.mkdirs();
        return new File(folder, name + ".mp4");
    }

    private static String pathIfThere(File file) {
        return file.isFile() ? file.getPath() : "";
    }
}
