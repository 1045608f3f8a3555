/*
 * Checks the two set-up ways the mode chooser offers. The QR way opens the guide video at once
 * with mode "qr". The Bluetooth way first shows an explaining dialog, then asks for fine and
 * coarse location, and opens the video with mode "bt" only after both are granted. A refusal
 * instead shows a dialog that leads to the app's own details page in Settings and finishes the
 * chooser.
 */
package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvifen.module_add_device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseNetModeActivityTest {

    @Test
    public void qrGoesStraightOnAndBluetoothFirstExplainsThenAsksForLocation() {
        ChooseNetModeActivity modes = HuntRun.start(ChooseNetModeActivity.class, new Intent());
        modes.findViewById(R.id.tv_mode_qr).performClick();
        // HuntRun.started takes the last Intent the chooser sent and fails unless it targets the
        // video screen, so the mode extra is read from the right Intent.
        assertEquals("qr", HuntRun.started(modes, NetModeVideoActivity.class).getStringExtra("mode"));

        modes.findViewById(R.id.tv_mode_bt).performClick();
        assertEquals(modes.getString(R.string.com_need_location_permission), HuntRun.dialogMessage());
        HuntRun.tapDialogOk();
        // The request is read before any answer is given; assertArrayEquals also checks the order,
        // fine location first.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(modes).getLastRequestedPermission().requestedPermissions);
        // Granting marks both permissions held and reports an all-zero result array, and zero
        // equals PERMISSION_GRANTED.
        HuntRun.answerPermissions(modes, true);
        assertEquals("bt", HuntRun.started(modes, NetModeVideoActivity.class).getStringExtra("mode"));
    }

    @Test
    public void refusedLocationOffersTheAppSettingsAndCloses() {
        ChooseNetModeActivity modes = HuntRun.start(ChooseNetModeActivity.class, new Intent());
        modes.findViewById(R.id.tv_mode_bt).performClick();
        HuntRun.tapDialogOk();
        HuntRun.answerPermissions(modes, false);
        // The refusal is a platform AlertDialog, unlike the explaining dialog, so its text sits in
        // android.R.id.message rather than tv_dialog_message.
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = refusal.findViewById(android.R.id.message);
        assertEquals(modes.getString(R.string.alert_guide_grant_permissions), message.getText().toString());
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work the button posted run before the started Intent is read.
        HuntRun.idle();
        Intent settings = shadowOf(modes).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + modes.getPackageName(), settings.getDataString());
        assertTrue(modes.isFinishing());
    }
}
