package com.fenrofen.base.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenrofen.base.R;
import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.base.view.widget.CustomDialog;
import com.fenrofen.base.view.widget.CustomInputDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.utils.MMKVUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Toasts on the app context, the confirm, message and loading dialogs, the "HH:mm" / "mm:ss" time
 * conversions, the camera's picture size, the language of the help pages, the user's order of
 * the device lists, the app's version, its caches and its permission to draw over other apps.
 */
public class CommonUtils {

    /** The loading dialog shown last by showLoadingDialog, which dismissLoading closes. */
    private static Dialog loadingDialog;

    public static void showToast(int resId) {
        Toast.makeText(FenrofenApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(FenrofenApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a dialog with title, message and two buttons, and returns it. Each button hands the
     * dialog to its listener, which dismisses it; without a listener the button just dismisses.
     */
    public static CustomDialog showDlg(Context context, String title, String msg, String okText,
                                       DialogInterface.OnClickListener okListener, String cancelText,
                                       DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        CustomDialog dialog = getDlg(context, title, msg, okText, okListener, cancelText, cancelListener, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * The dialog of showDlg, not shown yet.
     */
    public static CustomDialog getDlg(Context context, String title, String msg, String okText,
                                      DialogInterface.OnClickListener okListener, String cancelText,
                                      DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(context, title, msg, okText, okListener, cancelText, cancelListener);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Shows a message with one OK button, which hands the dialog to okListener.
     */
    public static CustomDialog showDialog(Context context, String msg, DialogInterface.OnClickListener okListener,
                                          boolean cancelable) {
        return showDlg(context, null, msg, context.getString(R.string.com_ok), okListener, null, null, cancelable);
    }

    /**
     * The dialog asking to confirm that a device's alarm pushes are to be turned off; as showDlg.
     */
    public static CustomDialog showSwitchPushDialog(Context context, String title, String des, String okText,
                                                    DialogInterface.OnClickListener okListener, String cancelText,
                                                    DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        return showDlg(context, title, des, okText, okListener, cancelText, cancelListener, cancelable);
    }

    /**
     * Shows a spinner with the message and returns it; dismissLoading closes the one shown last.
     */
    public static Dialog showLoadingDialog(Context context, CharSequence msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * The language of the platform's help pages for the phone's language: "zh" or "en".
     */
    public static String getLangType(Context context) {
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        return "zh".equals(language) ? "zh" : "en";
    }

    /**
     * Puts the devices in the order the user saved for this list (stored under key as device IDs
     * separated by commas); devices the saved order does not name follow, in their own order.
     */
    public static void getDeviceTypeListOrder(List<CameraInfo> list, String key) {
        List<String> order = Arrays.asList(MMKVUtil.getData(key).split(","));
        list.sort(Comparator.comparingInt(camera -> {
            int index = order.indexOf(camera.getDeviceID());
            return index < 0 ? Integer.MAX_VALUE : index;
        }));
    }

    /**
     * Same as showDlg.
     */
    public static CustomDialog showDlgs(Context context, String title, String msg, String okText,
                                        DialogInterface.OnClickListener okListener, String cancelText,
                                        DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        return showDlg(context, title, msg, okText, okListener, cancelText, cancelListener, cancelable);
    }

    /**
     * Seconds of the day to "HH:mm", e.g. 27000 -> "07:30".
     */
    public static String numberToHM(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /**
     * "HH:mm" to seconds of the day, e.g. "07:30" -> 27000.
     */
    public static int HmToSecond(String time) {
        String[] s = time.split(":");
        return Integer.parseInt(s[0].trim()) * 3600 + Integer.parseInt(s[1].trim()) * 60;
    }

    /**
     * The whole text of a raw resource, read as UTF-8; null when it cannot be read.
     */
    public static String getStringDataByResourceId(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Seconds to "mm:ss", e.g. 150 -> "02:30".
     */
    public static String numberToMS(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "mm:ss" to seconds, e.g. "02:30" -> 150.
     */
    public static int MsToSecond(String time) {
        String[] s = time.split(":");
        return Integer.parseInt(s[0].trim()) * 60 + Integer.parseInt(s[1].trim());
    }

    /**
     * The camera's stream the user chose last (0 main, 1 sub), kept in prefs under its device id;
     * 0 before any choice.
     */
    public static int getCurrentStreamId(SharedPreferences prefs, CameraInfo cameraInfo) {
        return prefs.getInt(cameraInfo.getDeviceID(), 0);
    }

    /**
     * Width and height of the stream's picture: 640 x 360 for the main stream, 320 x 180 for the
     * sub stream. The play mode (live or playback) does not change them.
     */
    public static ArrayList<Integer> getPixel(CameraInfo cameraInfo, int streamId, int playMode) {
        return new ArrayList<>(streamId == 1 ? Arrays.asList(320, 180) : Arrays.asList(640, 360));
    }

    /**
     * Whether the stream's picture is not 16:9.
     */
    public static boolean isNewPixel(CameraInfo cameraInfo, int streamId, int playMode) {
        ArrayList<Integer> pixel = getPixel(cameraInfo, streamId, playMode);
        return pixel.get(0) * 9 != pixel.get(1) * 16;
    }

    /**
     * Whether the camera's picture fills the top of the screen under a floating toolbar; no
     * camera the app handles does.
     */
    public static boolean isAdaptPreview(CameraInfo cameraInfo) {
        return false;
    }

    /**
     * Whether the text is Base64: groups of four of its letters, the last one maybe ending in "="
     * or "==".
     */
    public static boolean checkBase64(String text) {
        return text != null && !text.isEmpty() && text.length() % 4 == 0
                && text.matches("[A-Za-z0-9+/]*={0,2}");
    }

    /**
     * The app's version name (android:versionName).
     */
    public static String getVersion(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * The app's version code (android:versionCode).
     */
    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value of the app's meta-data key in the manifest; null when it has none.
     */
    public static String getStringMateData(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The size of the app's caches (internal and external), e.g. "0B", "12.5KB", "3.2MB".
     */
    public static String getALlCacheSize(Context context) {
        double size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.getDefault(), "%.1f%s", size, units[unit]);
    }

    /**
     * Deletes everything in the app's caches.
     */
    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static List<File> cacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        dirs.add(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Whether the app may draw over other apps (the floating preview window).
     */
    public static boolean isCanDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Shows a dialog asking for one line of text (hint in the empty field) and returns it; its
     * buttons hand the dialog to their listeners, which dismiss it.
     */
    public static CustomInputDialog showInputDlg(Context context, String title, String hint, String okText,
                                                 DialogInterface.OnClickListener okListener, String cancelText,
                                                 DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        CustomInputDialog dialog = new CustomInputDialog(context, title, hint, okText, okListener, cancelText,
                cancelListener);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * What the cloud's error code means, for the user; codes without their own text give the
     * code with a general message.
     */
    public static String getRequestDesc(Context context, int code) {
        switch (code) {
            case 1014:
                return context.getString(R.string.request_device_not_in_account);
            case 1301:
                return context.getString(R.string.request_activation_code_invalid);
            case 1302:
                return context.getString(R.string.request_package_not_found);
            case 1303:
                return context.getString(R.string.request_pay_channel_unavailable);
            default:
                return context.getString(R.string.request_failed_code, code);
        }
    }

    /**
     * The region of the signed-in account, a country code ("CN", "US").
     */
    public static String getCountryCode() {
        return FenrofenUser.getInstance().getUserInfo().getCountryCode();
    }

    /**
     * Hides the soft keyboard from the window the view is in.
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
