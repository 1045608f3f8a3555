/*
 * Robolectric tests that drive PrtpCameraPlayer against the ShadowPrtpCameraPlayer camera in the
 * standin.camera package, with the same arguments the app's screens pass. Answers turns every
 * callback, both the request callbacks and the firmware-upgrade events, into one string in arrival
 * order. Callbacks reach it through the main looper, so each read idles that looper first.
 * loggedIn runs connect, bind and login in that order and checks that each succeeds. The upgrade
 * tests compare the full event sequence, not only the last event.
 */
package com.dormelin.ppsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dormelin.listener.FirmwareUpgradeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.camera.ShadowPrtpCameraPlayer;

/**
 * PrtpCameraPlayer's jobs that no screen of this build starts yet, called as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrtpCameraPlayerTest {

    /**
     * One user id serves bindDevice, login and the bind-state query, so the bind-state check can
     * expect this user to be bound.
     */
    private static final String USER = "10001";
    /**
     * Only passed through to startUpgrade; the tests check the events, not this address.
     */
    private static final String FIRMWARE_URL = "https://firmware.example/hc-1.1.0.bin";

    /** Collects what a call answers: "ok <reply>" or "failed <message>". */
    private static final class Answers implements CameraPlayerListener, FirmwareUpgradeListener {
        /**
         * Arrival order is kept, because the upgrade tests assert the exact sequence.
         */
        final List<String> answers = new ArrayList<>();

        String last() {
            // Runs the callbacks already posted to the main looper; if none has arrived, reading
            // the last entry of the empty list throws IndexOutOfBoundsException.
            ShadowLooper.idleMainLooper();
            return answers.get(answers.size() - 1);
        }

        /** The reply of the last answer, which must be a success. */
        String reply() {
            // "ok {\"b\":1}" passes and yields "{\"b\":1}" after the three-character prefix. A
            // failure shows its own "failed …" text as the assertion message.
            String last = last();
            assertTrue(last, last.startsWith("ok "));
            return last.substring(3);
        }

        @Override
        public void PPSuccessHandler(String reply) {
            answers.add("ok " + reply);
        }

        @Override
        public void PPFailureError(String message) {
            answers.add("failed " + message);
        }

        @Override
        public void onFail() {
            answers.add("upgrade failed");
        }

        @Override
        public void onStateChanged(int oldState, int newState) {
            // Renders a change as, for example, "state 0->1".
            answers.add("state " + oldState + "->" + newState);
        }

        @Override
        public void onTransferProgress(int percent) {
            answers.add(percent + "%");
        }

        @Override
        public void onSuccess() {
            answers.add("upgraded");
        }
    }

    /** Connected to the camera at its address, bound to USER and logged in, as the home screen does. */
    private static PrtpCameraPlayer loggedIn() {
        // The connect answer is not read on its own; the bind reply that follows comes only after
        // it, and reply() checks that answer.
        PrtpCameraPlayer player = new PrtpCameraPlayer();
        Answers answers = new Answers();
        player.connect("{\"ip\":\"127.0.0.1\",\"port\":10000}", answers);
        player.bindDevice(USER, "1111111111111111", answers);
        // Each reply() asserts success before the next step starts, so bind happens before login.
        answers.reply();
        player.login(USER, "11111111111111111111111111111111", answers);
        answers.reply();
        return player;
    }

    @Test
    public void scanFindsTheCameraThatConnectThenReaches() {
        PrtpCameraPlayer player = new PrtpCameraPlayer();
        Answers answers = new Answers();
        player.scan(3000, answers);
        // The scan's reply is the description that connect takes, so a successful scan proves the
        // camera it found is reachable.
        player.connect(answers.reply(), answers);
        assertTrue(player.isConnected());
        player.stopScan(0, answers);
        answers.reply();
    }

    @Test
    public void disconnectEndsTheConnection() {
        PrtpCameraPlayer player = loggedIn();
        Answers answers = new Answers();
        player.disconnect(answers);
        answers.reply();
        assertFalse(player.isConnected());
    }

    @Test
    public void afterLogoutTheCameraRefusesRequests() {
        PrtpCameraPlayer player = loggedIn();
        Answers answers = new Answers();
        player.logout(answers);
        answers.reply();
        player.getDeviceParam(Arrays.asList(200), answers);
        // last() is used rather than reply(), because a failure is expected here.
        assertEquals("failed not logged in", answers.last());
    }

    @Test
    public void bindStateTellsTheUserIsBound() {
        Answers answers = new Answers();
        loggedIn().getDeviceBindState(USER, answers);
        // The JSON reply's "b" field is 1 for the user that loggedIn bound.
        assertEquals(1, JSON.parseObject(answers.reply()).getIntValue("b"));
    }

    @Test
    public void theMonthIndexListsTheDaysWithRecordings() {
        Answers answers = new Answers();
        loggedIn().searchExistRecordsDaysByMoth(0, 2024, 5, answers);
        // Only the "days" array is compared, as its JSON text.
        assertEquals("[1,2,3]", JSON.parseObject(answers.reply()).getJSONArray("days").toJSONString());
    }

    /** The request of the SD-card list (SdShotsFragment through PrtpDeviceController.getHuntFile). */
    @Test
    public void theFileSearchListsTheRecordingsNewestFirst() {
        Answers answers = new Answers();
        // A raw JSON request sent by request type, the same way the SD-card list asks for files.
        loggedIn().commonFunction("{\"seq\":0,\"nMaxNum\":50,\"needThumbnail\":0}",
                PrtpCameraPlayer.PPS_PRTP_SEARCH_DAY_REQ, answers);
        JSONObject page = JSON.parseObject(answers.reply());
        assertEquals(4, page.getIntValue("nfiles"));
        JSONObject newest = page.getJSONArray("files").getJSONObject(0);
        // The first file is the newest one, and its "day" is its name's date without separators:
        // 2024_05_03… gives "20240503".
        assertEquals("2024_05_03_21_03_15.mp4", newest.getString("record_name"));
        assertEquals("20240503", newest.getString("day"));
    }

    @Test
    public void anUpgradeReportsItsProgressThenSucceeds() {
        PrtpCameraPlayer player = loggedIn();
        Answers answers = new Answers();
        player.registerUpgradeListener(answers);
        player.startUpgrade("1.1.0", FIRMWARE_URL);
        // Ten seconds of looper time lets every delayed step run. The events are start (0->1),
        // five 20 % steps, a -1->0 change, then success.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("state 0->1", "20%", "40%", "60%", "80%", "100%", "state -1->0", "upgraded"),
                answers.answers);
    }

    @Test
    public void stoppingAnUpgradeFailsIt() {
        PrtpCameraPlayer player = loggedIn();
        Answers answers = new Answers();
        player.registerUpgradeListener(answers);
        player.startUpgrade("1.1.0", FIRMWARE_URL);
        // After two seconds only the 20 % and 40 % steps have run, so the stop comes mid-transfer.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        player.stopUpgrade(answers);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // stopUpgrade answers through the request callback ("ok success"). The upgrade listener
        // then gets onFail, and no further progress arrives in the next ten seconds.
        assertEquals(Arrays.asList("state 0->1", "20%", "40%", "ok success", "upgrade failed"), answers.answers);
    }

    @Test
    public void anUpgradeToAnOlderVersionFails() {
        PrtpCameraPlayer player = loggedIn();
        Answers answers = new Answers();
        player.registerUpgradeListener(answers);
        player.startUpgrade("0.9.0", FIRMWARE_URL);
        // The failure is already there after last() idles the looper once, with no start event
        // before it.
        assertEquals("upgrade failed", answers.last());
    }

    /** The stand-in camera, keeping the end time of the last playback asked for. */
    @Implements(value = PrtpCameraPlayer.class, isInAndroidSdk = false)
    public static class PlaybackRange extends ShadowPrtpCameraPlayer {
        /**
         * Static, so it survives across the call; only the playback test reads it.
         */
        static int endTime;

        @Implementation
        @Override
        protected int startPlayback(Object surface, Object codec, Object codecBuffer, Object track, Object trackBuffer,
                                    int prtpIndex, String path, int startTime, int endTime, int stream,
                                    CameraPlayerListener listener) {
            // Records the range end that actually reaches the player, then lets the normal shadow
            // handle playback.
            PlaybackRange.endTime = endTime;
            return super.startPlayback(surface, codec, codecBuffer, track, trackBuffer, prtpIndex, path, startTime, endTime, stream, listener);
        }
    }

    /** The range HuntPlayBackActivity asks for: from second 0 to 999999. */
    @Test
    @Config(shadows = PlaybackRange.class)
    public void playbackAsksForTheRangeItIsGiven() {
        // The times are passed as strings, as the playback screen passes them; the shadow sees the
        // end as the int 999999.
        loggedIn().startPlayback(new PPSGLSurfaceView(RuntimeEnvironment.getApplication(), 0, 0), 1,
                "2024_05_03_21_03_15.mp4", "0", "999999", new Answers());
        assertEquals(999999, PlaybackRange.endTime);
    }

    /** The live view's mute button, tapped before the live picture has started. */
    @Test
    public void muteBeforeAnyPictureMutesTheCamera() {
        // Muting before any preview still returns PPSPLAYER_OK and marks preview mode muted in the
        // shadow.
        assertEquals(PrtpCameraPlayer.PPSPLAYER_OK, loggedIn().enableMute(true, PrtpCameraPlayer.MODE_PREVIEW));
        assertTrue(ShadowPrtpCameraPlayer.isMuted(PrtpCameraPlayer.MODE_PREVIEW));
    }
}
