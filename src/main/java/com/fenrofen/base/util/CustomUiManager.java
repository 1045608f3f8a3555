package com.fenrofen.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;

import com.fenrofen.base.R;
import com.fenrofen.base.app.FenrofenApplication;

/**
 * The app's UI choices, read from resources (config_base.xml), and the status bar that goes with a
 * screen's toolbar.
 */
public class CustomUiManager {

    /**
     * Gives the status bar the toolbar's colour, with dark icons on a light one (Android 6 and
     * later, which can darken the icons).
     */
    public static void initStatusBar(Activity activity, View toolbar) {
        if (toolbar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !(toolbar.getBackground() instanceof ColorDrawable)) {
            return;
        }
        int color = ((ColorDrawable) toolbar.getBackground()).getColor();
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * True when the app has no families and rooms: added devices go straight to the home list.
     */
    public static boolean isNoFamilyUI() {
        return FenrofenApplication.getInstance().getResources().getBoolean(R.bool.no_family_ui);
    }

    /**
     * 1 when the add-device guides offer voice prompts.
     */
    public static int getAddDeviceVoice(Context context) {
        return context.getResources().getInteger(R.integer.add_device_voice);
    }

    /**
     * True when the home list offers the quick set-up guide.
     */
    public static boolean isShowInstruction(Context context) {
        return context.getResources().getBoolean(R.bool.show_instruction);
    }

    /**
     * This brand's own help page of that number (1 camera, 2 doorbell, 3 battery camera, 6 4G
     * camera), absolute or relative to the platform's server; null when it uses the platform's.
     */
    public static String getHelpAndProblemFeedback(Context context, int type) {
        String[] urls = context.getResources().getStringArray(R.array.help_and_problem_feedback);
        return type < urls.length ? urls[type] : null;
    }

    /**
     * Not 0 when the device's "more" dialog offers help and feedback.
     */
    public static int getShowFeedback(Context context) {
        return context.getResources().getInteger(R.integer.show_feedback);
    }

    /**
     * Columns of the device's "more" dialog.
     */
    public static int getCameraSettingDialogColumnCount() {
        return FenrofenApplication.getInstance().getResources().getInteger(R.integer.camera_setting_dialog_column_count);
    }

    /**
     * The brand's UI style (integer/ui_type): 2 gives the web pages their own layout, 5 shows
     * their title bar.
     */
    public static int getUIType() {
        return FenrofenApplication.getInstance().getResources().getInteger(R.integer.ui_type);
    }

    /**
     * Gives the settings screen (SettingActivity) its content view, this brand's settings layout.
     */
    public static void setMineSettingView(Activity activity) {
        activity.setContentView(R.layout.activity_setting);
    }

    /**
     * 0 hides the settings' message pop-up switch.
     */
    public static int getShowDialogWithReceiveMsg(Context context) {
        return context.getResources().getInteger(R.integer.show_dialog_with_receive_msg);
    }

    /**
     * 0 hides the settings' doorbell call ring switch.
     */
    public static int getShowBellCallRing(Context context) {
        return context.getResources().getInteger(R.integer.show_bell_call_ring);
    }

    /**
     * 0 hides the settings' "delete account" row.
     */
    public static int getShowWriteOff(Context context) {
        return context.getResources().getInteger(R.integer.show_write_off);
    }

    /**
     * 1 when the cloud plan screen offers redeeming an activation code.
     */
    public static int getShowCloudStorageActivationCode(Context context) {
        return context.getResources().getInteger(R.integer.show_cloud_storage_activation_code);
    }
}
