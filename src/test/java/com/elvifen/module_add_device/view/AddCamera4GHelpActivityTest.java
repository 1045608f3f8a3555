/*
 * Drives the 4G camera help screen under Robolectric. The screen is opened with the extras of a
 * scanned code, and each of its three actions is checked by the activity it starts and the extras
 * it carries. The second test builds the nested hunting-connect screen on its own and checks that
 * its Wi-Fi button starts the system Wi-Fi settings action.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.dormelin.weeye.view.activity.user.ProblemFeedbackActivity;
import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.view.chime.ChimeScanCodeActivity;
import com.fenrofen.device.hunting.HuntingRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddCamera4GHelpActivityTest {

    @Test
    public void feedbackRescanAndApnFromTheScanResult() {
        // The uid in the scanned URI is the serial number the feedback screen is expected to
        // receive, so the snNum asserted below has to match it.
        Intent scanned = ScanCodeResultShowActivityTest.resultOf("fenrofen://device?uid=FF4G000003");
        Intent intent = new Intent(ScanRun.app(), AddCamera4GHelpActivity.class).putExtras(scanned);
        AddCamera4GHelpActivity help = Robolectric.buildActivity(AddCamera4GHelpActivity.class, intent).setup().get();

        ScanRun.tap(help.findViewById(R.id.tv_feedback));
        // The feedback screen is read from the application's queue of started activities, not from
        // the help activity's queue.
        Intent feedback = shadowOf(ScanRun.app()).getNextStartedActivity();
        assertEquals(ProblemFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("FF4G000003", feedback.getStringExtra("snNum"));
        assertEquals(1, feedback.getIntExtra("KEY_CUS_CLOUDTYPE", 0));
        assertTrue(feedback.getBooleanExtra("isFail", false));

        ScanRun.tap(help.findViewById(R.id.tv_scan));
        // The rescan screen is expected to carry the isNetWorkBad flag set to true.
        ChimeScanCodeActivity rescan = HuntingRun.next(help, ChimeScanCodeActivity.class);
        assertTrue(rescan.getIntent().getBooleanExtra("isNetWorkBad", false));

        ScanRun.tap(help.findViewById(R.id.rl_four));
        // The APN screen is started for a result. Cancelling it is expected to finish the help
        // screen, so isFinishing is checked once before and once after the cancelled result is
        // delivered by hand.
        ShadowActivity.IntentForResult apn = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(ApnInfoActivity.class.getName(), apn.intent.getComponent().getClassName());
        assertFalse(help.isFinishing());
        shadowOf(help).receiveResult(apn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(help.isFinishing());
    }

    @Test
    public void huntConnectOpensTheWiFiSettings() {
        AddCamera4GHelpActivity.HuntConnectActivity hunt =
                Robolectric.buildActivity(AddCamera4GHelpActivity.HuntConnectActivity.class).setup().get();
        ScanRun.tap(hunt.findViewById(R.id.tv_wifi_set));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(hunt).getNextStartedActivity().getAction());
    }
}
