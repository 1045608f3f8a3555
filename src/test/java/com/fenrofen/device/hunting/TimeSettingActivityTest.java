/*
 * Checks that the time screen's on-screen time switch and its date format choice are written to
 * the camera, in DP 245 and DP 162, and that a reopened screen shows both as stored. The starting
 * texts give the camera's time zone and its 24-hour format.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;
import com.fenrofen.device.hunting.view.TimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingActivityTest {

    @Test
    public void osdSwitchAndDateFormatReachTheCamera() {
        TimeSettingActivity time = HuntingRun.start(TimeSettingActivity.class);
        assertEquals("GMT+08:00", ((TextView) time.findViewById(R.id.tv_time_zone)).getText().toString());
        assertEquals("24小时制", ((TextView) time.findViewById(R.id.tv_date_format)).getText().toString());
        tap(time.findViewById(R.id.switch_time_water_log));
        assertEquals(0, ShadowPrtpCameraPlayer.getDp(245));
        tap(time.findViewById(R.id.ll_date_format));
        HuntingRun.tapRow(next(time, MoreChooseOneActivity.class).findViewById(R.id.rv_list), 1);
        // Row 1 stores 1, which the reopened screen shows as the 12-hour string from resources
        // rather than as a fixed text.
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(162));

        time = HuntingRun.open(TimeSettingActivity.class);
        // The switch starts on, so the single tap above turned it off and wrote 0.
        assertFalse(((CompoundButton) time.findViewById(R.id.switch_time_water_log)).isChecked());
        assertEquals(time.getString(R.string.device_setting_12_hour_clock),
                ((TextView) time.findViewById(R.id.tv_date_format)).getText().toString());
    }
}
