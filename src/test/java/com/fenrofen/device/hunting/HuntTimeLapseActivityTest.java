/*
 * Tests of the time-lapse screen. The switch writes value 240. The time row opens a two-column pop
 * whose picked hour and minute are written to value 241 as seconds since midnight and shown as
 * HH:mm. Reopening shows both again.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntTimeLapseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntTimeLapseActivityTest {

    @Test
    public void switchAndShotTimeReachTheCameraAndShowOnReentry() {
        HuntTimeLapseActivity timeLapse = HuntingRun.start(HuntTimeLapseActivity.class);
        TextView time = timeLapse.findViewById(R.id.tv_time_lapse);
        // The label reads value 241 from the camera on opening.
        assertEquals("08:00", time.getText().toString());
        tap(timeLapse.findViewById(R.id.switch_time_lapse));
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(240));
        tap(timeLapse.findViewById(R.id.ll_time_lapse));
        HuntingRun.pickTime(17, 45);
        assertEquals("17:45", time.getText().toString());
        // 17:45 is 17 × 3600 + 45 × 60 = 63900 seconds.
        assertEquals(17 * 3600 + 45 * 60, ShadowPrtpCameraPlayer.getDp(241));

        // A fresh screen reads both values back from the camera.
        timeLapse = HuntingRun.open(HuntTimeLapseActivity.class);
        assertTrue(((CompoundButton) timeLapse.findViewById(R.id.switch_time_lapse)).isChecked());
        assertEquals("17:45", ((TextView) timeLapse.findViewById(R.id.tv_time_lapse)).getText().toString());
    }
}
