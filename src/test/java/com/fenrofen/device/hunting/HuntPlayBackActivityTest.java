/*
 * Tests of the playback screen for one file of the camera's SD-card list. They cover the photo
 * thumbnail that Fresco fetches, video time and its end, pause, resume and seek, and downloads
 * into DCIM/Camera, including overwrite and failure cases. open builds the file's path and start
 * intent as the list does, and stores the controller. play and until move the main looper's clock
 * and poll while the screen's own threads work. Each test must call open, because the @After hook
 * tears down that stored controller so the position poll stops.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.idle;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntPlayBackActivity;
import com.fenrofen.sdk.bean.FileInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntPlayBackActivityTest {

    /**
     * Names as the camera's SD card holds them. ShadowPrtpCameraPlayer.sdCardFile(VIDEO) gives the
     * bytes a download must save.
     */
    private static final String PHOTO = "2024_05_02_18_45_05.jpg";
    private static final String VIDEO = "2024_05_03_21_03_15.mp4";

    /** The screen open in the test, destroyed after it so that its position poll stops. */
    private static ActivityController<HuntPlayBackActivity> opened;

    @After
    public void closeTheScreen() {
        // opened is static and set only by open. A test that never calls open would tear down a
        // previous test's screen or hit null here.
        opened.pause().stop().destroy();
    }

    /**
     * A file of the camera's list (its path and number as the SD-card list makes them) opened
     * from a screen, as the SD-card list opens it.
     */
    private static HuntPlayBackActivity open(String recordName, int number, int imageOrVideo) {
        HuntingRun.connect();
        FileInfo file = new FileInfo();
        file.setPath("https://prtp/" + recordName + "-" + number);
        // A bare activity plays the list screen. newInstance needs a context to start from, and
        // the activity's shadow hands back the intent it started.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        HuntPlayBackActivity.newInstance(list, file, imageOrVideo);
        opened = Robolectric.buildActivity(HuntPlayBackActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        HuntPlayBackActivity screen = opened.get();
        // Lets the screen's first posted work, such as loading the file, run before the test looks
        // at it.
        idle();
        return screen;
    }

    /** Lets the camera's clock run, then waits for the screen's position poll. */
    private static void play(HuntPlayBackActivity screen, int seconds, String elapsed) {
        // Moves the main looper's clock by the given seconds so that playback advances. It then
        // polls with a zero step, so the clock moves no further while waiting for the label.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        until(0, () -> elapsed.equals(text(screen, R.id.tv_elapse)));
    }

    /** Waits for the screen's threads, letting the clock run stepMs at each look. */
    private static void until(long stepMs, BooleanSupplier condition) {
        // There are up to 1000 looks, each with a real 10 ms sleep, so background threads get time
        // to run. The looper step lets main-thread callbacks run. If the condition never holds,
        // the final assert fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(HuntPlayBackActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static File cameraFolderFile(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs runs only when the folder is missing. The assert stops the test if it cannot be
        // made.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        return new File(folder, name);
    }

    @Test
    public void aPhotoShowsTheThumbnailTheCameraSends() throws IOException {
        // as on a phone the screen's window is shown, or Fresco's view never starts its request
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        // Clearing the property in finally keeps it from leaking into later tests even if open
        // throws.
        try {
            open(PHOTO, 1, 0);
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        // Robolectric's legacy BitmapFactory ignores inBitmap, which Fresco's decoder refuses: check what Fresco fetched.
        ImageRequest photo = ImageRequest.fromUri("https://prtp/" + PHOTO + "-1");
        CacheKey key = Fresco.getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(photo, null);
        FileCache disk = Fresco.getImagePipelineFactory().getMainFileCache();
        // Each look also moves the clock 10 ms, so Fresco's delayed work can progress until the
        // encoded image is on disk.
        until(10, () -> disk.hasKey(key));
        // The fetched image is expected to be 160 pixels wide.
        assertEquals(160, BitmapFactory.decodeStream(disk.getResource(key).openStream()).getWidth()); // not the 640 photo
    }

    @Test
    public void aVideoPlaysToItsEnd() {
        HuntPlayBackActivity screen = open(VIDEO, 0, 1);
        // The duration label is already filled before any clock time passes.
        assertEquals("00:12", text(screen, R.id.tv_duration));
        play(screen, 5, "00:05");
        // 5 + 7 = 12 seconds reaches the end of the 00:12 clip. The pause button's tag is then
        // expected to be 0.
        play(screen, 7, "00:12");
        assertEquals(0, screen.findViewById(R.id.iv_pause).getTag());
    }

    @Test
    public void pauseHoldsTheTimeResumeGoesOnSeekJumps() {
        HuntPlayBackActivity screen = open(VIDEO, 0, 1);
        play(screen, 2, "00:02");
        tap(screen.findViewById(R.id.iv_pause)); // a tap takes a second
        // tap moves the clock 1 s before clicking, so the time reads 00:03 when the pause lands.
        // The 3 s that follow leave it held at 00:03. The resume tap's second passes while still
        // paused, so 1 more second gives 00:04.
        play(screen, 3, "00:03");
        tap(screen.findViewById(R.id.iv_pause));
        play(screen, 1, "00:04");
        SeekBar time = screen.findViewById(R.id.sb_time);
        // setProgress alone does not seek. The release is played by calling onStopTrackingTouch,
        // after which 00:09 must show with no clock movement.
        time.setProgress(9);
        shadowOf(time).getOnSeekBarChangeListener().onStopTrackingTouch(time);
        play(screen, 0, "00:09");
    }

    @Test
    public void downloadSavesTheFileTheCameraSent() throws Exception {
        // The target path is taken before opening, which also creates the folder the download
        // writes into.
        File saved = cameraFolderFile(VIDEO);
        HuntPlayBackActivity screen = open(VIDEO, 0, 1);
        tap(screen.findViewById(R.id.iv_download));
        assertArrayEquals(ShadowPrtpCameraPlayer.sdCardFile(VIDEO), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aSecondDownloadOfAClipReplacesTheFirst() throws Exception {
        File saved = cameraFolderFile(VIDEO);
        HuntPlayBackActivity screen = open(VIDEO, 0, 1);
        tap(screen.findViewById(R.id.iv_download));
        // The second download writes over the first file. The result must still be exactly the
        // camera's bytes, not appended or doubled.
        tap(screen.findViewById(R.id.iv_download));
        assertArrayEquals(ShadowPrtpCameraPlayer.sdCardFile(VIDEO), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aDownloadThatCannotBeWrittenFails() throws IOException {
        File taken = new File(cameraFolderFile(VIDEO), "other"); // a folder holds the file's place
        // The parent of taken is the video's own path. A directory therefore sits where the file
        // should go, and the failure toast must name the file.
        assertTrue(taken.getParentFile().mkdir() && taken.createNewFile());
        HuntPlayBackActivity screen = open(VIDEO, 0, 1);
        tap(screen.findViewById(R.id.iv_download));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(VIDEO));
    }

    @Test
    public void aDownloadMissingAChunkFailsAndItsFileIsRemoved() {
        File saved = cameraFolderFile(VIDEO);
        HuntPlayBackActivity screen = open(VIDEO, 0, 1);
        // Drops chunk 1 of the next transfer. The screen must show this exact message and delete
        // the partial file.
        ShadowPrtpCameraPlayer.loseDownloadChunk(1);
        tap(screen.findViewById(R.id.iv_download));
        assertEquals("download source is incomplete!", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }
}
