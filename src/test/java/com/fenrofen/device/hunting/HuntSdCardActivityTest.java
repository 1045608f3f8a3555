/*
 * Tests of the SD-card screen: capacity labels built from camera values, and formatting after the
 * dialog is confirmed. Formatting shows a progress layout, then a success toast, then the
 * remaining capacity equals the total. When value 210 is 0, the remaining row is hidden and
 * formatting fails.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntSdCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntSdCardActivityTest {

    private static String text(HuntSdCardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void formatAfterConfirmingRunsToTheEndAndFreesTheCard() {
        HuntSdCardActivity sd = HuntingRun.start(HuntSdCardActivity.class);
        // Sizes show with two decimals and a GB unit.
        assertEquals("32.00 GB", text(sd, R.id.tv_capacity));
        assertEquals("20.00 GB", text(sd, R.id.tv_remaining_capacity));
        tap(sd.findViewById(R.id.btn_format));
        HuntingRun.confirm();
        // The progress layout appears right after confirming, before the clock moves.
        assertEquals(View.VISIBLE, sd.findViewById(R.id.layout_format_sd).getVisibility());
        // Five seconds of main-looper time let the format finish.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(sd.getString(R.string.hunt_sd_format_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sd.findViewById(R.id.layout_format_sd).getVisibility());
        assertEquals("32.00 GB", text(sd, R.id.tv_remaining_capacity));
        // Four more minutes pass and the latest toast is still the success text, so no later
        // failure or timeout toast appears.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        assertEquals(sd.getString(R.string.hunt_sd_format_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACardFormatFails() {
        HuntingRun.connect();
        // With 210 set to 0, the screen treats the card as absent.
        ShadowPrtpCameraPlayer.setDp(210, 0);
        HuntSdCardActivity sd = HuntingRun.open(HuntSdCardActivity.class);
        assertEquals(View.GONE, sd.findViewById(R.id.layout_remaining_capacity).getVisibility());
        tap(sd.findViewById(R.id.btn_format));
        HuntingRun.confirm();
        assertEquals(sd.getString(R.string.hunt_sd_format_fail), ShadowToast.getTextOfLatestToast());
    }
}
