/*
 * Tests the hunting camera live view against ShadowPrtpCameraPlayer, opening it through the route
 * the home list uses. open installs a fresh PrtpDeviceController on FenrofenUser and routes to the
 * screen with a CameraInfo in a bundle. It then builds the activity from the intent the route
 * started and drains the main looper. tap clicks a view and drains the looper again, so each
 * assertion sees the work the click posted. ShadowPrtpCameraPlayer supplies the device's data
 * points and stream events, such as a dropped live stream.
 */
package com.dormelin.weeye.view.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;
import com.fenrofen.base.util.ARouterUtil;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.device.hunting.view.HuntPirSetActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntingPlayActivityTest {

    /** The camera's live view opened by route as the home list does. */
    private static ActivityController<HuntingPlayActivity> open() {
        // Each test gets a new controller, so connection state starts fresh.
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.setDeviceID("HC0001");
        cameraInfo.setDeviceName("Trail cam");
        Bundle bundle = new Bundle();
        bundle.putSerializable("cameraInfo", cameraInfo);
        // Routing starts the activity from the application context, so its intent is read from the
        // application's shadow rather than from an activity.
        ARouterUtil.goActivity("/app/device/hunt/activity", bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume before the looper is drained.
        ActivityController<HuntingPlayActivity> live = Robolectric.buildActivity(HuntingPlayActivity.class, intent).setup();
        idle();
        return live;
    }

    @Test
    public void routeOpensTheLiveViewThatPlaysAndLeavesCleanly() {
        // Data point values are set before open so the screen has them when it connects; the
        // temperature label is checked against them below.
        ShadowPrtpCameraPlayer.setDp(202, 25600);
        ActivityController<HuntingPlayActivity> live = open();
        HuntingPlayActivity activity = live.get();
        assertEquals(View.GONE, activity.findViewById(R.id.preview_loading_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_electricity).getVisibility());
        assertEquals("25°C/77.0°F", ((TextView) activity.findViewById(R.id.tv_temp)).getText().toString());

        // Tearing down through pause, stop and destroy must leave the controller disconnected.
        live.pause().stop().destroy();
        assertFalse(FenrofenUser.getInstance().getPrtpDeviceController().isConnected());
    }

    @Test
    public void recordAndSnapshotWriteTheirFilesAndTheSnapshotShows() {
        HuntingPlayActivity activity = open().get();
        // The first record tap starts recording and shows the REC indicator; the second tap stops
        // it and writes the file.
        tap(activity, R.id.tv_record);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_rec).getVisibility());
        tap(activity, R.id.tv_record);
        tap(activity, R.id.tv_snapshot);

        // Recordings and snapshots go to a folder named after the device id.
        File[] files = new File(FileUtil.getInstance().getScreenshotsVideosPath(), "HC0001").listFiles();
        assertEquals(2, files.length);
        for (File file : files) {
            // Each name is 14 digits with an mp4 or jpg extension, and each file is non-empty; the
            // name is used as the failure message.
            assertTrue(file.getName(), file.getName().matches("\\d{14}\\.(mp4|jpg)") && file.length() > 0);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ll_rec).getVisibility());
        // The snapshot thumbnail stays on screen after the shot.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_screen_shot).getVisibility());
    }

    @Test
    public void streamMuteAndTalkRunThroughTheToolBar() {
        HuntingPlayActivity activity = open().get();
        tap(activity, R.id.tv_stream);
        // Switching the stream stores the chosen type per device in the videoType_Preference file;
        // after one tap it reads 1 for HC0001.
        assertEquals(1, activity.getSharedPreferences("videoType_Preference", 0).getInt("HC0001", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refresh).getVisibility());

        tap(activity, R.id.tv_voice);
        // Muting is observed through the player shadow.
        assertTrue(ShadowPrtpCameraPlayer.isMuted(0));

        tap(activity, R.id.tv_talk);
        // Talking needs the microphone. The first tap asks for RECORD_AUDIO; after the grant, a
        // second tap starts talking and shows the talk timer.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(activity, R.id.tv_talk);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_time_progress).getVisibility());
    }

    @Test
    public void droppedStreamShowsRefreshWhichPlaysAgain() {
        HuntingPlayActivity activity = open().get();
        // The camera drops the live stream; idling delivers that event to the screen.
        ShadowPrtpCameraPlayer.dropLive();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_refresh).getVisibility());

        // Refresh plays again, so both the refresh button and the loading spinner end up hidden.
        tap(activity, R.id.btn_refresh);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_loading_view).getVisibility());
    }

    @Test
    public void settingsPirAndBackOpenTheirScreens() {
        HuntingPlayActivity activity = open().get();
        // Settings open for a result, with request code 8 and needDefault set to "no".
        tap(activity, R.id.iv_submit);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HuntCameraSettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals("no", settings.intent.getStringExtra("needDefault"));
        assertEquals(8, settings.requestCode);

        tap(activity, R.id.tv_pir);
        assertEquals(HuntPirSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back goes straight to onKeyDown; the screen starts MainActivity from the application
        // context and then finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void tap(HuntingPlayActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs every main-looper task that is due, including the ones posted by clicks and stream
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
