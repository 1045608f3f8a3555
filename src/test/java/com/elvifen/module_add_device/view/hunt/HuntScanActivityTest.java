/*
 * Feeds generated QR images straight to the scanner's capture fragment. An unsupported code shows
 * a dialog and pauses recognition, so a supported code read while that dialog is open gives no
 * toast. After OK, scanning starts again and the supported code gives its toast without a new
 * dialog.
 */
package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.fenrofen.sdk.zxing.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuntScanActivityTest {

    private static void show(HuntScanActivity scanner, String text) {
        // CodeUtils renders the text as a 300 × 300 bitmap, and recognition decodes it as if the
        // camera had seen it, so no camera frames are needed.
        scanner.captureFragment.recognition(CodeUtils.createImage(text, 300, 300, null));
        HuntRun.idle();
    }

    @Test
    public void anUnsupportedCodeShowsItsDialogAndScanningRestarts() {
        shadowOf(HuntRun.app()).grantPermissions(Manifest.permission.CAMERA);
        HuntScanActivity scanner = HuntRun.start(HuntScanActivity.class, new Intent());
        show(scanner, "https://example.com/menu");
        assertEquals("对不起，暂不支持二维码", HuntRun.dialogMessage());
        show(scanner, "fenrofen_ble_xxx");
        assertNull(ShadowToast.getLatestToast());

        HuntRun.tapDialogOk();
        // Resetting here means that any dialog opened after OK would show as the latest one, which
        // the last assertion rules out.
        ShadowDialog.reset();
        show(scanner, "fenrofen_ble_xxx");
        assertEquals("有了", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
