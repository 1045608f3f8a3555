/*
 * Tests of the sound screen. The speaker switch writes value 230, and the volume seek bar writes
 * value 231 only when released. Reopening the screen reads both values back.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntSoundSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntSoundSetActivityTest {

    @Test
    public void soundSwitchAndReleasedVolumeReachTheCamera() {
        HuntSoundSetActivity sound = HuntingRun.start(HuntSoundSetActivity.class);
        tap(sound.findViewById(R.id.switch_sound_speaker));
        assertEquals(0, ShadowPrtpCameraPlayer.getDp(230));
        SeekBar volume = sound.findViewById(R.id.sb_volume);
        // The camera's starting volume shows as progress 50.
        assertEquals(50, volume.getProgress());
        volume.setProgress(70);
        // The volume is sent on release, so the test plays the release by calling
        // onStopTrackingTouch after moving the bar.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(70, ShadowPrtpCameraPlayer.getDp(231));

        // On reopening, the text label shows "70" as well as the switch state.
        sound = HuntingRun.open(HuntSoundSetActivity.class);
        assertFalse(((CompoundButton) sound.findViewById(R.id.switch_sound_speaker)).isChecked());
        assertEquals("70", ((TextView) sound.findViewById(R.id.tv_volume)).getText().toString());
    }
}
