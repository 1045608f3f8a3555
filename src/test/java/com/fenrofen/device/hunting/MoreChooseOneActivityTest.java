/*
 * Drives the hunting camera's settings hub into the single-choice list for the work mode and
 * checks the round trip to the camera, whose values the tests read, and make fail, through
 * ShadowPrtpCameraPlayer. A pick must land in DP 246 and close the chooser. The hub, once resumed,
 * then reads the camera again, so reopening the chooser must show the new row checked. A refused
 * write must leave the camera value, the old check and the open chooser as they were, and toast
 * the camera's own message.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.hub;
import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.camera.ShadowPrtpCameraPlayer;

/** The work mode, as the hub hands it to the chooser. */
@RunWith(RobolectricTestRunner.class)
public class MoreChooseOneActivityTest {

    /**
     * Settles the main looper before looking up the row's holder, so the list has laid out its
     * rows; a row counts as checked when its iv_check view is visible.
     */
    private static boolean checked(MoreChooseOneActivity chooser, int row) {
        RecyclerView list = chooser.findViewById(R.id.rv_list);
        HuntingRun.idle();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_check).getVisibility()
                == View.VISIBLE;
    }

    @Test
    public void pickIsWrittenToTheCameraAndCheckedOnReentry() {
        ActivityController<HuntCameraSettingActivity> c = hub();
        HuntCameraSettingActivity hub = c.get();
        tapRow(hub.findViewById(R.id.rv_top), 0);
        MoreChooseOneActivity chooser = next(hub, MoreChooseOneActivity.class);
        assertTrue(checked(chooser, 1));   // camera's work mode 1
        // Row 0 stands for value 2 and row 1 for value 1, so row order is not value order: tapping
        // row 0 must write 2.
        tapRow(chooser.findViewById(R.id.rv_list), 0);
        assertEquals(2, ShadowPrtpCameraPlayer.getDp(246));
        assertTrue(chooser.isFinishing());

        c.pause().resume();  // back on the hub, which reads the camera again
        HuntingRun.idle();
        tapRow(hub.findViewById(R.id.rv_top), 0);
        chooser = next(hub, MoreChooseOneActivity.class);
        assertTrue(checked(chooser, 0));
        assertFalse(checked(chooser, 1));
    }

    @Test
    public void refusedPickKeepsTheCheckAndShowsTheCameraMessage() {
        HuntCameraSettingActivity hub = hub().get();
        tapRow(hub.findViewById(R.id.rv_top), 0);
        MoreChooseOneActivity chooser = next(hub, MoreChooseOneActivity.class);
        ShadowPrtpCameraPlayer.failNextSet("camera busy");
        tapRow(chooser.findViewById(R.id.rv_list), 2);
        assertEquals("camera busy", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(246));
        assertTrue(checked(chooser, 1));
        assertFalse(checked(chooser, 2));
        assertFalse(chooser.isFinishing());
    }
}
