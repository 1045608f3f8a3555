/*
 * Robolectric tests of the image-setup screen. Each test connects through HuntingRun, opens the
 * screen, and checks camera values in ShadowPrtpCameraPlayer with getDp and setDp. Taps and list
 * picks must become camera values, and values already in the camera must show on the screen. A
 * refused write must leave the switch and the camera unchanged, and a level the screen has no
 * label for must leave its text empty.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static com.fenrofen.device.hunting.HuntingRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntImageSetupActivity;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntImageSetupActivityTest {

    @Test
    public void reversalReachesTheCameraAndIrLedShowsThePickOnReturn() {
        HuntingRun.connect();
        // setup() creates, starts and resumes the screen. The controller is kept so that the
        // screen can be paused and resumed later, as happens when the chooser returns.
        ActivityController<HuntImageSetupActivity> c = Robolectric.buildActivity(HuntImageSetupActivity.class).setup();
        HuntImageSetupActivity image = c.get();
        CompoundButton reversal = image.findViewById(R.id.sb_picture_reversa);
        assertFalse(reversal.isChecked());
        tap(reversal);
        // tap moves the clock a second, clicks, then idles the main looper, so the write of value
        // 220 has finished before this check.
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(220));

        TextView irLed = image.findViewById(R.id.tv_ir_led);
        assertEquals("低亮", irLed.getText().toString());
        tap(image.findViewById(R.id.ll_ir_led));
        // next asserts that the screen's last started intent targets MoreChooseOneActivity, then
        // builds that screen from the intent.
        MoreChooseOneActivity chooser = next(image, MoreChooseOneActivity.class);
        tapRow(chooser.findViewById(R.id.rv_list), 1);
        // Returning from the chooser is played as a pause then a resume. Idling afterwards lets
        // posted work finish before the label is read again.
        c.pause().resume();
        HuntingRun.idle();
        assertEquals("高亮", irLed.getText().toString());
        // A fresh screen on the same connection shows the switch on, so the earlier write stayed
        // in the camera.
        assertTrue(((CompoundButton) HuntingRun.open(HuntImageSetupActivity.class)
                .findViewById(R.id.sb_picture_reversa)).isChecked());
    }

    @Test
    public void refusedWritePutsTheSwitchBack() {
        HuntImageSetupActivity image = HuntingRun.start(HuntImageSetupActivity.class);
        CompoundButton reversal = image.findViewById(R.id.sb_picture_reversa);
        // The next write fails with this message. The switch must flip back, value 220 must stay
        // 0, and the message must reach a toast.
        ShadowPrtpCameraPlayer.failNextSet("not now");
        tap(reversal);
        assertFalse(reversal.isChecked());
        assertEquals(0, ShadowPrtpCameraPlayer.getDp(220));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not now"));
    }

    @Test
    public void readingReversalOnWritesNothing() {
        HuntingRun.connect();
        ShadowPrtpCameraPlayer.setDp(220, 1);
        // A failing write is armed before the screen opens, yet the switch still shows on. Filling
        // the switch from the camera's value therefore does not go through the write path.
        ShadowPrtpCameraPlayer.failNextSet("not now");
        HuntImageSetupActivity image = HuntingRun.open(HuntImageSetupActivity.class);
        assertTrue(((CompoundButton) image.findViewById(R.id.sb_picture_reversa)).isChecked());
    }

    @Test
    public void anIrLedLevelNotListedLeavesItsLabelEmpty() {
        HuntingRun.connect();
        // Value 238 is 2, a level the screen has no label for. The label is expected to be empty
        // rather than stale or an error.
        ShadowPrtpCameraPlayer.setDp(238, 2);
        HuntImageSetupActivity image = HuntingRun.open(HuntImageSetupActivity.class);
        assertEquals("", ((TextView) image.findViewById(R.id.tv_ir_led)).getText().toString());
    }
}
