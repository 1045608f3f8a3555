/*
 * Robolectric test of the screen shown when a QR code can't be scanned: opened with no extras, it
 * hides the view-help link, and its other-mode button opens problem feedback with a cloud type of
 * 1 and buildDefault set to "Y".
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormelin.weeye.view.activity.user.ProblemFeedbackActivity;
import com.elvifen.module_add_device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanQRFailedActivityTest {

    @Test
    public void otherModeOpensTheFeedback() {
        ScanQRFailedActivity help = Robolectric.buildActivity(ScanQRFailedActivity.class).setup().get();
        assertFalse(help.findViewById(R.id.tv_view_help).isShown());
        ScanRun.tap(help.findViewById(R.id.tv_other_mode));
        // The feedback intent is read from the application's shadow, where this start is recorded.
        Intent feedback = shadowOf(ScanRun.app()).getNextStartedActivity();
        assertEquals(ProblemFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(1, feedback.getIntExtra("KEY_CUS_CLOUDTYPE", 0));
        assertEquals("Y", feedback.getStringExtra("buildDefault"));
    }
}
