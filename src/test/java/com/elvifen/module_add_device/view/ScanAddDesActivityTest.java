/*
 * Robolectric tests of the screen shown before the QR scanner, opened with ScanRun's device-picker
 * extras. The first test switches the voice guide on and off, then taps scan-add and answers the
 * camera permission request, which opens the scanner with device type 7. The second test checks
 * the audio mode while the screen is open and after it has been torn down.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.ImageView;

import com.elvifen.module_add_device.R;
import com.fenrofen.base.common.Preference;
import com.fenrofen.device.hunting.HuntingRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanAddDesActivityTest {

    @Test
    public void voiceGuideTogglesAndScanAddOpensTheScannerOnceTheCameraIsGranted() {
        // The same extras the device picker uses (type 7, way 3, scan code 1), so the intro screen
        // behaves as it does in the real flow.
        Intent intent = new Intent(ScanRun.app(), ScanAddDesActivity.class).putExtras(ScanRun.pickerExtras());
        ScanAddDesActivity intro = Robolectric.buildActivity(ScanAddDesActivity.class, intent).setup().get();
        ImageView sound = intro.findViewById(R.id.ivPlaySound);
        ScanRun.tap(sound);
        assertTrue(Preference.getPreference().isPlay());
        assertEquals(R.mipmap.sound_img_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        ScanRun.tap(sound);
        assertEquals(R.mipmap.sound_img_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // The tap only requests the camera permission; granting it and then calling
        // onRequestPermissionsResult with the request's own code is what makes the screen go on to
        // the scanner.
        ScanRun.tap(intro.findViewById(R.id.tv_scan_add));
        shadowOf(ScanRun.app()).grantPermissions(Manifest.permission.CAMERA);
        intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ScanAddDeviceActivity scanner = HuntingRun.next(intro, ScanAddDeviceActivity.class);
        assertEquals(7, scanner.getIntent().getIntExtra("deviceTypeID", 0));
    }

    @Test
    public void leavingTheScreenGivesBackTheAudioModeAndSpeaker() {
        // While the screen is up the audio mode is MODE_IN_CALL. Running pause, stop and destroy
        // must bring back MODE_NORMAL with the speakerphone off.
        AudioManager audio = (AudioManager) ScanRun.app().getSystemService(Context.AUDIO_SERVICE);
        Intent intent = new Intent(ScanRun.app(), ScanAddDesActivity.class).putExtras(ScanRun.pickerExtras());
        ActivityController<ScanAddDesActivity> intro = Robolectric.buildActivity(ScanAddDesActivity.class, intent).setup();
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        intro.pause().stop().destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
