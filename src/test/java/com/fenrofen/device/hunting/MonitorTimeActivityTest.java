/*
 * Tests of the monitoring-time screen. The motion switch writes value 242. Each start or end row
 * opens the time pop, and every pick sends all three periods to value 243 as one JSON array of
 * objects holding start_time and stop_time in seconds since midnight. Reopening the screen turns
 * those seconds back into HH:mm labels.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.MonitorTimeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class MonitorTimeActivityTest {

    /**
     * Reads a label's text as a plain string.
     */
    private static String label(MonitorTimeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void periodsGoToTheCameraAsJsonAndComeBackAsLabels() {
        MonitorTimeActivity monitor = HuntingRun.start(MonitorTimeActivity.class);
        assertEquals("08:00", label(monitor, R.id.text_start_time1));
        assertEquals("18:00", label(monitor, R.id.text_end_time1));
        tap(monitor.findViewById(R.id.switch_motion));
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(242));

        tap(monitor.findViewById(R.id.rl_start_2));
        HuntingRun.pickTime(20, 30);
        // Each pick rewrites the whole array. After two picks it still holds three periods, and
        // the untouched first period keeps 08:00 = 28800.
        tap(monitor.findViewById(R.id.rl_end_3));
        HuntingRun.pickTime(23, 59);
        JsonArray periods = JsonParser.parseString((String) ShadowPrtpCameraPlayer.getDp(243)).getAsJsonArray();
        assertEquals(3, periods.size());
        assertEquals(8 * 3600, periods.get(0).getAsJsonObject().get("start_time").getAsInt());
        // 20:30 is 20 × 3600 + 30 × 60 = 73800 seconds, written as period 2's start.
        assertEquals(20 * 3600 + 30 * 60, periods.get(1).getAsJsonObject().get("start_time").getAsInt());
        // 23:59 is 23 × 3600 + 59 × 60 = 86340 seconds, written as period 3's stop.
        assertEquals(23 * 3600 + 59 * 60, periods.get(2).getAsJsonObject().get("stop_time").getAsInt());

        monitor = HuntingRun.open(MonitorTimeActivity.class);
        assertTrue(((CompoundButton) monitor.findViewById(R.id.switch_motion)).isChecked());
        assertEquals("08:00", label(monitor, R.id.text_start_time1));
        assertEquals("18:00", label(monitor, R.id.text_end_time1));
        assertEquals("20:30", label(monitor, R.id.text_start_time2));
        // Period 2's end was never picked, so it shows 00:00.
        assertEquals("00:00", label(monitor, R.id.text_end_time2));
        assertEquals("23:59", label(monitor, R.id.text_end_time3));
    }
}
