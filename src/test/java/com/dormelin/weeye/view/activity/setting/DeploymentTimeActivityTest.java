/*
 * Tests the arming-window screen on camera 20001 with its device parameters from CloudService, and
 * checks the window CloudService stores after a save. pick opens a row's time popup, sets its two
 * NumberPickers and confirms. tap drains the main looper after each click, so popups, saves and
 * toasts have happened before the next step. cameraWindow reads the stored window back as the JSON
 * string the camera keeps. All three tests read and write the same camera in CloudService.
 */
package com.dormelin.weeye.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.sdk.bean.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudService;

/**
 * The arming time of the stand-in cloud's Wi-Fi camera 20001, 08:00 to 18:00.
 */
@RunWith(RobolectricTestRunner.class)
public class DeploymentTimeActivityTest {

    private static DeploymentTimeActivity open() {
        CameraInfo camera = new CameraInfo();
        camera.setDeviceID("20001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeploymentTimeActivity.class)
                .putExtra("cameraInfo", camera)
                .putExtra("deviceParams", CloudService.get().getDeviceParams("20001"));
        return Robolectric.buildActivity(DeploymentTimeActivity.class, intent).setup().get();
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the row's time pop, picks hour and minute and confirms. */
    private static void pick(View row, int hour, int minute) {
        tap(row);
        // getLatestPopupWindow returns the newest popup, so the row tap must open it first.
        // option1 takes the hour and option2 the minute.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_pop_option1)).setValue(hour);
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_pop_option2)).setValue(minute);
        tap(pop.getContentView().findViewById(R.id.tv_pop_sure));
    }

    private static String text(DeploymentTimeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String cameraWindow() {
        return CloudService.get().getDeviceParams("20001").getSmartDetDeploymentTime();
    }

    @Test
    public void windowIsPickedAndSavedToTheCamera() {
        DeploymentTimeActivity screen = open();
        assertEquals("08:00", text(screen, R.id.tv_start_time));
        assertEquals("18:00", text(screen, R.id.tv_end_time));

        // After the save, start 09:30 and end 20:00 are stored as a one-element JSON array of
        // start_time and stop_time.
        pick(screen.findViewById(R.id.layout_start_time), 9, 30);
        pick(screen.findViewById(R.id.layout_end_time), 20, 0);
        assertEquals("09:30", text(screen, R.id.tv_start_time));
        tap(screen.findViewById(R.id.tv_ok));

        assertEquals("[{\"start_time\":\"09:30\",\"stop_time\":\"20:00\"}]", cameraWindow());
        assertEquals(screen.getString(R.string.toast_set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endNotAfterStartIsRefused() {
        // The window is read before anything changes, so the test can show that a refused save
        // leaves it as it was.
        String window = cameraWindow();
        DeploymentTimeActivity screen = open();
        // An end of 08:00 equals the loaded start of 08:00, and an equal end counts as not after
        // the start.
        pick(screen.findViewById(R.id.layout_end_time), 8, 0);
        tap(screen.findViewById(R.id.tv_ok));

        assertEquals(screen.getString(R.string.toast_time_period_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(window, cameraWindow());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cameraOfflineFailsTheSave() {
        DeploymentTimeActivity screen = open();
        // Status "0" is set only after the screen has opened, so the save request alone meets it,
        // and the screen shows the setting-fail toast.
        CloudService.get().setDeviceStatus("20001", "0");
        tap(screen.findViewById(R.id.tv_ok));

        assertEquals(screen.getString(R.string.toast_setting_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
