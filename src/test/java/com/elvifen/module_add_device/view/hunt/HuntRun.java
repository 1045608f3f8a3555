package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenrofen.base.R;
import com.fenrofen.sdk.ble.FenrofenBleDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Drives the hunting camera's add flow as the app does: screens started by the Intent the previous
 * one sends, permission answers, dialogs.
 */
final class HuntRun {

    /** The stand-in hunting camera as the Bluetooth scan finds it. */
    static final FenrofenBleDevice HUNTING_CAMERA = new FenrofenBleDevice("Hunting Camera", "AA:BB:CC:DD:EE:FF", "HC000001");

    private HuntRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The screen started by its own Intent, created and resumed. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
        idle();
        return activity;
    }

    /** The Intent that from started last, for screen. */
    static Intent started(Activity from, Class<?> screen) {
        return check(shadowOf(from).getNextStartedActivity(), screen);
    }

    /** The Intent that a route (ARouter, with the application) started last, for screen. */
    static Intent routed(Class<?> screen) {
        return check(shadowOf(app()).getNextStartedActivity(), screen);
    }

    private static Intent check(Intent intent, Class<?> screen) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that from started last, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    /** The user answers the permission request activity made last. */
    static void answerPermissions(Activity activity, boolean grant) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        if (grant) {
            shadowOf(app()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        idle();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    static void tapDialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        idle();
    }

    /** Runs the main looper until done holds (work started on other threads), at most 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
