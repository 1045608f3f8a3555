/*
 * Drives the QR log-in flow under Robolectric. A code image is either handed to the scanner's
 * capture fragment or picked from the gallery. The Intent the scanner starts for a result is then
 * replayed into a newly built confirmation screen. That screen's button is tapped, and toasts,
 * view visibility and result codes are checked. code() and loginCode() build the scanned text, and
 * idle() drains the main looper after each step so that queued work has run before anything is
 * asserted.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelin.weeye.R;
import com.elvifen.module_add_device.view.ScanRun;
import com.fenrofen.sdk.zxing.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * QR log-in authorization: ScanMainActivity reads the code another client shows and hands it to
 * AuthorizedLoginMainActivity, which lets the cloud log that client in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    /**
     * One hour in milliseconds, subtracted from the current time to build a code that has already
     * expired.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * A fixed expiry far ahead (2100): a code's text must not change with the clock, as ZXing
     * cannot read back the QR images of some texts.
     */
    private static final long VALID_UNTIL = 4_102_444_800_000L;

    /**
     * Serves as the Context for Intents, for the cache directory and for granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The code a client shows: Base64 of its JSON. */
    private static String code(String json) {
        // Encodes the UTF-8 bytes of the JSON as standard Base64; for example "{}" becomes "e30=".
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String loginCode(String sourceApp, long expireAt) {
        // sourceApp is pasted into the JSON unescaped, so it must not contain a quote; expireAt is
        // compared in the same epoch milliseconds as System.currentTimeMillis().
        return code("{\"sourceApp\":\"" + sourceApp + "\",\"expireAt\":" + expireAt + ",\"phoneType\":\"web\"}");
    }

    private static void idle() {
        // Runs every task already queued on the main looper, which Robolectric otherwise holds
        // back until asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<ScanMainActivity> scanner() {
        // setup() takes the scanner through create, start and resume, so its views and capture
        // fragment exist when the test uses them.
        return Robolectric.buildActivity(ScanMainActivity.class, new Intent(app, ScanMainActivity.class)).setup();
    }

    /** The confirmation screen, started as the scanner starts it. */
    private static AuthorizedLoginMainActivity confirmation(ShadowActivity.IntentForResult started) {
        // Fails the test if the scanner started any other screen, or used a request code other
        // than 1000, before the Intent is used to build the confirmation.
        assertEquals(AuthorizedLoginMainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        return Robolectric.buildActivity(AuthorizedLoginMainActivity.class, started.intent).setup().get();
    }

    private static AuthorizedLoginMainActivity confirmation(String scanResult) {
        // Builds the confirmation straight from a "ScanResult" extra, skipping the scanner, for
        // tests that only concern what the confirmation does with the text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizedLoginMainActivity.class)
                .putExtra("ScanResult", scanResult);
        return Robolectric.buildActivity(AuthorizedLoginMainActivity.class, intent).setup().get();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    @Test
    public void acceptedCodeSeenByTheCameraLogsTheClientInAndClosesBothScreens() {
        ScanMainActivity scanner = scanner().get();
        // Renders a valid log-in code as a 400 by 400 QR bitmap and passes it to recognition, as
        // if the camera had seen it.
        scanner.captureFragment.recognition(CodeUtils.createImage(loginCode("80", VALID_UNTIL), 400, 400, null));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(scanner).getNextStartedActivityForResult();
        AuthorizedLoginMainActivity confirm = confirmation(started);
        // A code whose sourceApp is "80" shows the authorization layout instead of the raw decoded
        // text.
        assertTrue(confirm.findViewById(R.id.layout_authorized).isShown());
        assertFalse(confirm.findViewById(R.id.tv_scan_result).isShown());

        tap(confirm, R.id.tv_authorized_login);
        assertEquals(confirm.getString(R.string.toast_operation_success), ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Hands the confirmation's result back to the scanner; the scanner finishing only after
        // this step shows that it closes on the OK result, not on its own.
        shadowOf(scanner).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void turnedConfirmationStillOffersTheLogIn() {
        Intent intent = new Intent(app, AuthorizedLoginMainActivity.class).putExtra("ScanResult", loginCode("80", VALID_UNTIL));
        ActivityController<AuthorizedLoginMainActivity> confirm = Robolectric.buildActivity(AuthorizedLoginMainActivity.class, intent).setup();
        // recreate() destroys and rebuilds the activity from the same Intent, so the authorization
        // layout must come back from the extra alone.
        confirm.recreate();
        assertTrue(confirm.get().findViewById(R.id.layout_authorized).isShown());
    }

    @Test
    public void expiredCodeShowsTheExpiredStateWhoseButtonCloses() {
        // expireAt one hour before now makes the code already expired when the button is tapped.
        AuthorizedLoginMainActivity confirm = confirmation(loginCode("80", System.currentTimeMillis() - HOUR));
        // The first tap does not log in: it turns the description into the red expired text, hides
        // cancel and keeps the screen open.
        tap(confirm, R.id.tv_authorized_login);
        TextView des = confirm.findViewById(R.id.tv_des);
        assertEquals(confirm.getString(R.string.scan_qrcode_login_expired), des.getText().toString());
        assertEquals(ContextCompat.getColor(confirm, R.color.red), des.getCurrentTextColor());
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_cancel_authorized).getVisibility());
        assertFalse(confirm.isFinishing());

        // In the expired state the same button closes the screen with RESULT_CANCELED.
        tap(confirm, R.id.tv_authorized_login);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
    }

    @Test
    public void codeTheCloudCannotReadShowsFailedAndStays() {
        // The JSON lacks expireAt; the failure toast appears and the screen stays open for another
        // try.
        AuthorizedLoginMainActivity confirm = confirmation(code("{\"sourceApp\":\"80\"}"));
        tap(confirm, R.id.tv_authorized_login);
        assertEquals(confirm.getString(R.string.toast_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void codeOfAnotherAppPickedFromTheGalleryShowsItsDecodedText() throws Exception {
        // sourceApp "81" differs from the "80" accepted above, so the confirmation is expected to
        // show the decoded JSON as text.
        String json = "{\"sourceApp\":\"81\",\"expireAt\":" + VALID_UNTIL + "}";
        File image = new File(app.getCacheDir(), "Android/data/login.png");
        // The nested folder must exist before FileOutputStream can create the file.
        image.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(image)) {
            CodeUtils.createImage(code(json), 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both read permissions are granted up front, so tapping the gallery button goes straight
        // to the picker rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<ScanMainActivity> controller = scanner();
        tap(controller.get(), R.id.iv_scan_select_pic);
        ShadowActivity.IntentForResult gallery = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Pausing before delivering the picked image and resuming after it follows the lifecycle
        // order of returning from a real picker.
        controller.pause();
        shadowOf(controller.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(image.getPath())));
        controller.resume();
        ScanRun.awaitGalleryPick();

        AuthorizedLoginMainActivity confirm = confirmation(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals(json, ((TextView) confirm.findViewById(R.id.tv_scan_result)).getText().toString());
        assertFalse(confirm.findViewById(R.id.layout_authorized).isShown());
    }

    @Test
    public void torchSwitchesOnAndOff() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" as having a flash, so the torch button has a camera whose torch
        // mode it can set.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        ScanMainActivity scanner = scanner().get();
        // Each tap flips the torch mode: the first turns it on and the second turns it off.
        tap(scanner, R.id.iv_scan_light);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tap(scanner, R.id.iv_scan_light);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
