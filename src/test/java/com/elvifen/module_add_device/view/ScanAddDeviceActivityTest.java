/*
 * Robolectric tests of the QR scanner's decisions for each kind of code. ScanRun opens the scanner
 * with the picker extras and feeds it QR images, either shown to the camera or picked from the
 * gallery, and HuntingRun reads the screen it opens. The uid codes stand for separate cloud
 * answers that these tests rely on: 000001 is an online new device, 000002 is bound elsewhere,
 * 000003 is not online and 000004 leads to the already-added result, while 999999 and non-device
 * text are unsupported. After refusing a code the scanner waits one second on the RxJava
 * computation scheduler before reading again, and the tests replace that scheduler with a
 * TestScheduler so they control the wait.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import com.dormelin.weeye.view.activity.setting.TrafficManagerActivity;
import com.elvifen.module_add_device.R;
import com.fenrofen.base.entity.add_device.GetScanCodeDeviceStatus;
import com.fenrofen.device.hunting.HuntingRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class ScanAddDeviceActivityTest {

    /** The clock of the scanner's one-second restart timer. */
    private final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        // Every computation-scheduler lookup returns the test clock, so the restart delay only
        // passes when a test advances timer.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
    }

    @After
    public void tearDown() {
        // Removes the scheduler hook so the next test class gets the real RxJava schedulers back.
        RxJavaPlugins.reset();
    }

    /**
     * Takes the extras of an intent the scanner started and copies the serial number from its
     * serialized GetScanCodeDeviceStatus in under "sn". This lets the tests assert on it like any
     * other extra.
     */
    private static Bundle status(Intent next) {
        Bundle extras = next.getExtras();
        GetScanCodeDeviceStatus status = (GetScanCodeDeviceStatus) extras.getSerializable("SCAN_DEVICE_STATUS");
        extras.putString("sn", status.getSn());
        return extras;
    }

    /**
     * Confirms the refusal dialog and then lets the one-second restart pass, so the next code
     * shown is actually read.
     */
    private void confirmAndWaitForTheRestart() {
        ScanRun.tap(ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok));
        timer.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test
    public void onlineNewCodePickedFromTheGalleryOpensWiFiSetUp() throws Exception {
        ActivityController<ScanAddDeviceActivity> scanner = ScanRun.scanner(ScanRun.pickerExtras());
        // Goes through the gallery path: ScanRun writes the QR as a PNG, taps the picture button,
        // pauses the scanner while the gallery result is delivered, then resumes it and waits out
        // the hand-over.
        ScanRun.pick(scanner, "fenrofen://device?uid=FF4G000001");
        SmartWiFiActivity wifi = HuntingRun.next(scanner.get(), SmartWiFiActivity.class);
        Bundle extras = status(wifi.getIntent());
        assertEquals(1, extras.getInt("SCAN_CODE"));
        assertEquals("FF4G000001", extras.getString("sn"));
        assertEquals("FF4G000001", extras.getString("SCAN_CODE_UUID"));
        assertTrue(scanner.get().isFinishing());
        // The Wi-Fi set-up is the only screen started; the scanner finishes and starts nothing
        // after it.
        assertNull(shadowOf(scanner.get()).getNextStartedActivity());
    }

    @Test
    public void codeBoundToAnotherAccountIsRefusedThenTheScannerReadsTheNextCode() {
        ScanAddDeviceActivity scanner = ScanRun.scanner(ScanRun.pickerExtras()).get();
        // A code bound to another account gets the already-bound dialog and opens no screen.
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G000002");
        assertEquals(scanner.getString(R.string.device_already_be_bind), ScanRun.dialogMessage());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        confirmAndWaitForTheRestart();
        // After the restart the scanner reads again, and code 000004 opens the result screen with
        // set code 1.
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G000004");
        Bundle extras = status(HuntingRun.next(scanner, ScanCodeResultShowActivity.class).getIntent());
        assertEquals(1, extras.getInt("SCAN_SET_CODE"));
        assertEquals("FF4G000004", extras.getString("sn"));
    }

    @Test
    public void newCodeOfADeviceNotOnlineShowsTheResultToConfigure() {
        ScanAddDeviceActivity scanner = ScanRun.scanner(ScanRun.pickerExtras()).get();
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G000003");
        Bundle extras = status(HuntingRun.next(scanner, ScanCodeResultShowActivity.class).getIntent());
        assertEquals(1, extras.getInt("SCAN_CODE"));
        // With a default of -1, a 0 here shows the scanner wrote set code 0 on purpose rather than
        // leaving the key out.
        assertEquals(0, extras.getInt("SCAN_SET_CODE", -1));
    }

    @Test
    public void oldFormatCodeShowsTheResultAsNotFromANewCode() {
        ScanAddDeviceActivity scanner = ScanRun.scanner(ScanRun.pickerExtras()).get();
        // A bare serial with no scheme is the old format: scan code 0 and no set-code key, but the
        // serial still reaches the result screen.
        ScanRun.show(scanner, "FF4G000001");
        Bundle extras = status(HuntingRun.next(scanner, ScanCodeResultShowActivity.class).getIntent());
        assertEquals(0, extras.getInt("SCAN_CODE", -1));
        assertFalse(extras.containsKey("SCAN_SET_CODE"));
        assertEquals("FF4G000001", extras.getString("sn"));
    }

    @Test
    public void codesThatAreNoDeviceOrUnknownToTheCloudAreUnsupported() {
        ScanAddDeviceActivity scanner = ScanRun.scanner(ScanRun.pickerExtras()).get();
        ScanRun.show(scanner, "https://example.com/menu");
        assertEquals(scanner.getString(R.string.device_no_support_code), ScanRun.dialogMessage());
        confirmAndWaitForTheRestart();
        // Clears the recorded dialogs, so the message read next comes from the second code's
        // dialog and not from the first one.
        ShadowDialog.reset();
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G999999");
        assertEquals(scanner.getString(R.string.device_no_support_code), ScanRun.dialogMessage());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void rescanOverA4GLinkChecksTheSimCardAndOpensTheDataPlan() {
        Bundle extras = ScanRun.pickerExtras();
        // isNetWorkBad switches to the rescan-over-4G mode. The cannot-find link is hidden, and
        // the same codes get other answers: 000003 reports no SIM card and 000002 is unsupported
        // rather than already bound.
        extras.putBoolean("isNetWorkBad", true);
        ActivityController<ScanAddDeviceActivity> controller = ScanRun.scanner(extras);
        ScanAddDeviceActivity scanner = controller.get();
        assertFalse(scanner.findViewById(R.id.tv_cannot_find_qrcode).isShown());
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G000003");
        assertEquals(scanner.getString(R.string.device_alert_no_card), ScanRun.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // The dialogs are dismissed here rather than confirmed, and the one-second restart is
        // still needed before the next code is read.
        timer.advanceTimeBy(1, TimeUnit.SECONDS);
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G000002");
        assertEquals(scanner.getString(R.string.device_no_support_code), ScanRun.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        timer.advanceTimeBy(1, TimeUnit.SECONDS);
        // An online code in this mode opens TrafficManagerActivity for a result with request code
        // 40 and the uid, and the scanner finishes.
        ScanRun.show(scanner, "fenrofen://device?uid=FF4G000001");
        ShadowActivity.IntentForResult traffic = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(TrafficManagerActivity.class.getName(), traffic.intent.getComponent().getClassName());
        assertEquals(40, traffic.requestCode);
        assertEquals("FF4G000001", traffic.intent.getStringExtra("SCAN_CODE_UUID"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void torchWaitsForTheCameraGrantThenSwitches() {
        CameraManager cameras = (CameraManager) ScanRun.app().getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" with a flash, so the scanner has a torch to switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        Intent intent = new Intent(ScanRun.app(), ScanAddDeviceActivity.class).putExtras(ScanRun.pickerExtras());
        ScanAddDeviceActivity scanner = Robolectric.buildActivity(ScanAddDeviceActivity.class, intent).setup().get();
        // Before the grant, this tap only requests the camera permission. After the grant and
        // result are delivered and the looper is idle, each tap flips the torch: the first turns
        // it on, the second turns it off.
        ScanRun.tap(scanner.findViewById(R.id.ivScanLight));
        shadowOf(ScanRun.app()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ScanRun.idle();
        ScanRun.tap(scanner.findViewById(R.id.ivScanLight));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        ScanRun.tap(scanner.findViewById(R.id.ivScanLight));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void cannotFindTheCodeOpensTheManualAdd() {
        ScanAddDeviceActivity scanner = ScanRun.scanner(ScanRun.pickerExtras()).get();
        ScanRun.tap(scanner.findViewById(R.id.tv_cannot_find_qrcode));
        // For device type 7 the cannot-find link opens the manual add with scan code 0 and the
        // same device type.
        ExtraAddActivity manual = HuntingRun.next(scanner, ExtraAddActivity.class);
        assertEquals(0, manual.getIntent().getIntExtra("SCAN_CODE", -1));
        assertEquals(7, manual.getIntent().getIntExtra("deviceTypeID", 0));
    }

    @Test
    public void cannotFindTheCodeOpensNothingForAnotherType() {
        Bundle extras = ScanRun.pickerExtras();
        extras.putInt("deviceTypeID", 2);
        ScanAddDeviceActivity scanner = ScanRun.scanner(extras).get();
        // With unresolvable intents rejected, type 2's tap must still leave nothing started.
        shadowOf(ScanRun.app()).checkActivities(true);
        ScanRun.tap(scanner.findViewById(R.id.tv_cannot_find_qrcode));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
