/*
 * Checks the Bluetooth link to a hunting camera passed in as "camearInfo". A countdown from 02:10
 * runs while the link is made, and a connection stops it. If the countdown reaches 00:00, the
 * screen opens the search-failed screen with values it passes on. Leaving the screen ends the link
 * and shows a disconnect toast.
 */
package com.elvifen.module_add_device.view.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.elvifen.module_add_device.R;
import com.elvifen.module_add_device.view.SearchDeviceFailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuntDevLinkActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<HuntDevLinkActivity> linkTo(boolean bluetoothOn) {
        // The adapter state decides the outcome: off makes the link fail so the countdown runs
        // out, on lets it connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        ActivityController<HuntDevLinkActivity> link = Robolectric.buildActivity(HuntDevLinkActivity.class,
                new Intent(HuntRun.app(), HuntDevLinkActivity.class).putExtra("camearInfo", HuntRun.HUNTING_CAMERA)).setup();
        HuntRun.idle();
        return link;
    }

    @Test
    public void theLinkCountsDownAndAtItsEndTheSearchFailedScreenShowsWhatItWasHanded() {
        HuntDevLinkActivity link = linkTo(false).get();
        // No dialog is left showing once the link attempt has begun.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        HuntRun.idleFor(1);
        // One second after start the timer reads 02:09, so it counts down from 130 s.
        assertEquals("02:09", text(link, R.id.tv_time));

        // each one-second tick is handed over a frame (15 ms) late here: 129 more take about 131 s
        HuntRun.idleFor(131);
        assertEquals("00:00", text(link, R.id.tv_time));
        SearchDeviceFailedActivity failed = HuntRun.next(link, SearchDeviceFailedActivity.class);
        // The failed screen's text is expected to be built from the two numbers the link screen
        // passed on, 16 and 1.
        assertEquals(failed.getString(R.string.add_search_failed_info, 16, 1), text(failed, R.id.tv_search_failed_info));
    }

    @Test
    public void aConnectionStopsTheCountdown() {
        HuntDevLinkActivity link = linkTo(true).get();
        // 140 s is more than the 130 s countdown plus its per-tick delay, so nothing started means
        // the connection stopped the countdown.
        HuntRun.idleFor(140);
        assertNull(shadowOf(link).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenEndsTheLink() {
        linkTo(true).pause().stop().destroy();
        HuntRun.idle();
        // Destroying the screen ends the link, and the test expects the disconnect toast text.
        assertEquals("设备蓝牙断开连接", ShadowToast.getTextOfLatestToast());
    }
}
