/*
 * Tests of the system-settings screen. Restoring factory settings after confirming writes 1 to
 * camera value 246. The time, sound and language rows each open their screen, and picking language
 * row 1 writes 1 to value 256.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntSoundSetActivity;
import com.fenrofen.device.hunting.view.HuntSystemSetActivity;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;
import com.fenrofen.device.hunting.view.TimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntSystemSetActivityTest {

    @Test
    public void restoreFactoryAfterConfirmingPutsTheCameraBack() {
        HuntSystemSetActivity system = HuntingRun.start(HuntSystemSetActivity.class);
        // 246 is set to 2 first, so reading 1 afterwards proves that the confirm wrote it.
        ShadowPrtpCameraPlayer.setDp(246, 2);
        tap(system.findViewById(R.id.rl_def));
        HuntingRun.confirm();
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(246));

        tap(system.findViewById(R.id.rl_time_set));
        // next asserts the target class each time; these screens are only opened, not driven.
        next(system, TimeSettingActivity.class);
        tap(system.findViewById(R.id.rl_sound_set));
        next(system, HuntSoundSetActivity.class);
        tap(system.findViewById(R.id.rl_langauge_set));
        MoreChooseOneActivity language = next(system, MoreChooseOneActivity.class);
        // The chooser is built from the row's intent, so its row 1 write goes to value 256.
        HuntingRun.tapRow(language.findViewById(R.id.rv_list), 1);
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(256));
    }
}
