/*
 * Checks that the recording screen writes sound, clip duration and video resolution to the camera
 * and shows them again when reopened. Each control takes its own path. The sound switch writes at
 * once, the duration goes through a minutes-and-seconds picker, and the resolution goes through
 * the single-choice list. A refused write must put the switch back. A resolution value the screen
 * cannot show must not keep the duration from showing.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;
import com.fenrofen.device.hunting.view.RecordMgrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class RecordMgrActivityTest {

    @Test
    public void soundDurationAndResolutionReachTheCamera() {
        RecordMgrActivity record = HuntingRun.start(RecordMgrActivity.class);
        TextView duration = record.findViewById(R.id.tv_record_size);
        assertEquals("00:10", duration.getText().toString());
        assertEquals("1080P", ((TextView) record.findViewById(R.id.tv_record_px)).getText().toString());
        tap(record.findViewById(R.id.switch_record));
        assertEquals(0, ShadowPrtpCameraPlayer.getDp(233));
        tap(record.findViewById(R.id.ll_record_size));
        HuntingRun.pickTime(59, 59);
        // The picker's minutes and seconds reach the camera as one count of seconds: 59 × 60 + 59
        // = 3599, which the reopened screen shows as 59:59.
        assertEquals(59 * 60 + 59, ShadowPrtpCameraPlayer.getDp(244));
        tap(record.findViewById(R.id.ll_record_px));
        HuntingRun.tapRow(next(record, MoreChooseOneActivity.class).findViewById(R.id.rv_list), 2);

        // Opened afresh so the texts come from the camera's stored values rather than from what
        // the first screen last set.
        record = HuntingRun.open(RecordMgrActivity.class);
        assertFalse(((CompoundButton) record.findViewById(R.id.switch_record)).isChecked());
        assertEquals("59:59", ((TextView) record.findViewById(R.id.tv_record_size)).getText().toString());
        assertEquals("480P", ((TextView) record.findViewById(R.id.tv_record_px)).getText().toString());
    }

    @Test
    public void refusedSoundWritePutsTheSwitchBack() {
        RecordMgrActivity record = HuntingRun.start(RecordMgrActivity.class);
        CompoundButton sound = record.findViewById(R.id.switch_record);
        // The switch starts checked, so this tap would turn sound off; the failing write must
        // leave it checked.
        ShadowPrtpCameraPlayer.failNextSet("card busy");
        tap(sound);
        assertTrue(sound.isChecked());
        assertEquals("card busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResolutionNotListedStillShowsTheDuration() {
        HuntingRun.connect();
        ShadowPrtpCameraPlayer.setDp(249, 3);
        RecordMgrActivity record = HuntingRun.open(RecordMgrActivity.class);
        assertEquals("00:10", ((TextView) record.findViewById(R.id.tv_record_size)).getText().toString());
    }
}
