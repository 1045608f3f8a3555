/*
 * Tests of a screen whose two lists, front and side, together encode camera value 221 as front ×
 * 10 + side. checkedRow finds the row showing its check mark. Tapping a row writes the combined
 * value at once, unless the camera's value gives the other list no valid row; in that case the
 * write waits until the other list is picked too.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.tapRow;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntPirSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntPirSetActivityTest {

    /**
     * Idles first so that the rows are laid out. It returns the first row whose check icon is
     * visible, or -1 if none is. A row not laid out has no view holder, and the lookup would
     * throw.
     */
    private static int checkedRow(RecyclerView list) {
        HuntingRun.idle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_check).getVisibility()
                    == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void frontAndSideAreOneValueFrontTimesTenPlusSide() {
        HuntPirSetActivity pir = HuntingRun.start(HuntPirSetActivity.class);
        RecyclerView front = pir.findViewById(R.id.rv_front);
        RecyclerView side = pir.findViewById(R.id.rv_side);
        assertEquals(2, checkedRow(front));   // camera's 22
        assertEquals(2, checkedRow(side));
        tapRow(front, 3);
        // Front row 3 with side still 2 gives 3 × 10 + 2 = 32. Then side row 0 gives 3 × 10 + 0 =
        // 30.
        assertEquals(32, ShadowPrtpCameraPlayer.getDp(221));
        tapRow(side, 0);
        assertEquals(30, ShadowPrtpCameraPlayer.getDp(221));

        pir = HuntingRun.open(HuntPirSetActivity.class);
        // Reopening reads 30 back as front 3, side 0.
        assertEquals(3, checkedRow(pir.findViewById(R.id.rv_front)));
        assertEquals(0, checkedRow(pir.findViewById(R.id.rv_side)));
    }

    @Test
    public void aTapInOneListWaitsForTheOtherWhenTheCameraLevelIsNotListed() {
        HuntingRun.connect();
        // 40 splits into front 4, which has no row in the front list. A tap in side alone must
        // leave 40 unchanged. Once front row 1 is picked, the value becomes 1 × 10 + 2 = 12.
        ShadowPrtpCameraPlayer.setDp(221, 40);
        HuntPirSetActivity pir = HuntingRun.open(HuntPirSetActivity.class);
        tapRow(pir.findViewById(R.id.rv_side), 2);
        assertEquals(40, ShadowPrtpCameraPlayer.getDp(221));
        tapRow(pir.findViewById(R.id.rv_front), 1);
        assertEquals(12, ShadowPrtpCameraPlayer.getDp(221));
    }
}
