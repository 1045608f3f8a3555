package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrofen.base.R;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.sdk.zxing.CodeUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Drives the QR-scan add flow as the app does: the device picker's extras, the camera grant, codes
 * shown to the scanner or picked from the gallery as QR images.
 */
public final class ScanRun {

    private ScanRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The extras the device picker (series 10) starts the scanner with. */
    static Bundle pickerExtras() {
        Bundle extras = new Bundle();
        extras.putInt("deviceTypeID", 7);
        extras.putInt("DistributionType", 3);
        extras.putInt("SCAN_CODE", 1);
        return extras;
    }

    /** The scanner started with extras, the camera granted. */
    static ActivityController<ScanAddDeviceActivity> scanner(Bundle extras) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app(), ScanAddDeviceActivity.class).putExtras(extras);
        ActivityController<ScanAddDeviceActivity> controller = Robolectric.buildActivity(ScanAddDeviceActivity.class, intent).setup();
        idle();
        return controller;
    }

    static Bitmap qr(String text) {
        return CodeUtils.createImage(text, 300, 300, null);
    }

    /** The camera sees the QR code of text. */
    static void show(ScanAddDeviceActivity scanner, String text) {
        scanner.captureFragment.recognition(qr(text));
        idle();
    }

    /** Picks the QR image of text from the gallery: the scanner pauses while the gallery shows. */
    static void pick(ActivityController<ScanAddDeviceActivity> controller, String text) throws IOException {
        File image = new File(app().getCacheDir(), "Android/data/qr.png");
        image.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(image)) {
            qr(text).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        tap(controller.get().findViewById(com.elvifen.module_add_device.R.id.ivScanSelectPic));
        ShadowActivity.IntentForResult gallery = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertNotNull("gallery not opened", gallery);
        shadowOf(controller.get()).clearNextStartedActivities();
        controller.pause();
        shadowOf(controller.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(image.getPath())));
        controller.resume();
        awaitGalleryPick();
    }

    /** Lets the scanner's 200 ms hand-over of a picked picture run. */
    public static void awaitGalleryPick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A tap long after the last one (NoDoubleClickUtil's memory outlives a test). */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ReflectionHelpers.setStaticField(NoDoubleClickUtil.class, "lastClickTime", 0L);
        view.performClick();
        idle();
    }

    /** The message of the dialog that is showing. */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
