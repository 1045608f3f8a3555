/*
 * Exercises the alarm message screen end to end against CloudService. Each test fetches the family
 * list and the alarm messages through HomeRun.cloud and starts the screen with a camera and a
 * message as extras. It then waits for the screen's background work and checks what the screen
 * shows, plays, saves or starts. Pictures and videos are compared byte for byte with the media
 * files kept beside CloudService. The until helper polls across threads while idling the main
 * looper, and playFor advances the looper clock so the player's periodic position reads run; tests
 * that need playback go through play, which waits for the ten-second length to appear.
 */
package com.dormelin.weeye.view.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.presenter.device.CloudShortVideoPresenter;
import com.dormelin.weeye.view.activity.customer.PlayVideoFailedHelpActivity;
import com.dormelin.weeye.view.activity.message.ImageFeedbackActivity;
import com.dormelin.weeye.view.activity.message.ImagePagerActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.CloudIntroduceActivity;
import com.dormelin.weeye.view.fragment.HomeRun;
import com.dormelin.weeye.widget.media.IjkVideoView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.util.DrawRectPostprocessor;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.base.util.utils.CloudVideoCacheUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudService;

/**
 * The alarm message screen on the stand-in cloud's messages: 30001 (a video), 30002 (an encrypted
 * picture, storage type 1, with AI boxes), 30003 (an encrypted video, password 2468) and 30004 (a
 * video the cloud no longer keeps) of the Wi-Fi camera 20001, which has cloud storage in use; 30005
 * (a picture without a video) of the battery camera 20002, which has none.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudShortVideoActivityTest {

    /**
     * Each ShadowMediaPlayer the screen creates, in creation order; JUnit makes a new test
     * instance per test, so the list starts empty each time, and the sound test reads its first
     * entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The phone's player opens the shipped 10-second video (Robolectric decodes no file). */
    @Before
    public void player() {
        // Every data source reports a length of 10000 ms with no preparation delay, which is why a
        // prepared video shows 00:10 as its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Runs for each player the screen builds, so players fills as the screen opens videos.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static DeviceAlarmMessage message(String deviceID, long msgID) {
        // Reads the messages fresh from the cloud on each call, so after a delete the filter finds
        // nothing and null comes back.
        List<DeviceAlarmMessage> messages = HomeRun.cloud(callback -> CloudService.get().getAlarmMessages(deviceID, callback));
        return messages.stream().filter(message -> message.getMsgID() == msgID).findFirst().orElse(null);
    }

    /** Opens the message as the message list does: the message and its camera, from the cloud. */
    private static CloudShortVideoActivity open(String deviceID, long msgID) {
        // Only the first family's devices are searched; get() throws NoSuchElementException when
        // the id is absent, so an unknown camera fails the test during setup.
        List<FenrofenFamily> families = HomeRun.cloud(CloudService.get()::getFamilyList);
        CameraInfo camera = families.get(0).getDeviceList().stream()
                .filter(device -> device.getDeviceID().equals(deviceID)).findFirst().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudShortVideoActivity.class)
                .putExtra("cameraInfo", camera)
                .putExtra(CloudShortVideoPresenter.KEY_MESSAGE, message(deviceID, msgID));
        // setup runs create, start and resume; the idle that follows lets main-thread work posted
        // during those steps run before the test looks at any views.
        CloudShortVideoActivity screen = Robolectric.buildActivity(CloudShortVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Opens a video message and waits until it plays. */
    private static CloudShortVideoActivity play(long msgID) {
        CloudShortVideoActivity screen = open("20001", msgID);
        // The length label reading 00:10 is the sign that the player prepared, because the media
        // info set up in player gives every source 10 s.
        until(() -> "00:10".equals(text(screen, R.id.tv_duration_bottom)));
        return screen;
    }

    /** Waits for work on other threads, idling the main looper without moving its clock. */
    private static void until(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms, so about ten seconds, before the final check fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Results that other threads post back to the main thread run here; Thread.sleep gives
            // those threads real time to finish.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that never became true fails as an
        // assertion instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private static void tap(View view) {
        // performClick runs the view's listener at once; the idle then runs anything that listener
        // posted.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the video play on for ms milliseconds (the screen reads its time every half second). */
    private static void playFor(long ms) {
        // Moves the paused looper's clock forward by ms and runs each delayed task that falls due.
        // For example, 3200 ms lets the reads at 500, 1000 … 3000 through, six of them, which is
        // enough to show 00:03.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static byte[] media(String name) throws IOException {
        // Resolved relative to CloudService's package, so the files sit beside that class under
        // media/.
        try (InputStream in = CloudService.class.getResourceAsStream("media/" + name)) {
            return in.readAllBytes();
        }
    }

    private static Intent next(Activity screen) {
        // Each call pops the next started intent, so calls made one after another see the launches
        // in order.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void pictureIsDecryptedAndShownWithItsAiBoxesTagsAndTime() throws IOException {
        CloudShortVideoActivity screen = open("20001", 30002);
        ViewGroup tags = screen.findViewById(R.id.fl_video_ai_tag);
        // Waiting for the first tag view lets the off-thread fetch and decryption finish before
        // the file and views are checked.
        until(() -> tags.getChildCount() > 0);

        File picture = new File(FileUtil.getInstance().getAlertImagePath(), "alarm_image.jpg");
        // The decrypted file written under the alert image path must equal the shipped plain
        // picture.
        assertArrayEquals(media("alarm.jpg"), Files.readAllBytes(picture.toPath()));
        DeviceAlarmMessage message = message("20001", 30002);
        // An identical request is rebuilt here, with the same file and a DrawRectPostprocessor
        // over the message's AI boxes and creation time. isSameImageRequest then proves the screen
        // asked Fresco for the boxed picture.
        PipelineDraweeController boxed = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(picture))
                        .setPostprocessor(new DrawRectPostprocessor(message.getAiVideoInfoList(), message.getCreateDate())).build())
                .build();
        assertTrue(((PipelineDraweeController) ((SimpleDraweeView) screen.findViewById(R.id.sdv_image)).getController())
                .isSameImageRequest(boxed));
        assertEquals(View.VISIBLE, shown(screen, R.id.image));
        assertEquals(View.GONE, shown(screen, R.id.ll_preview));
        // The tags are expected as child views in exactly this order.
        String[] expected = {screen.getString(R.string.ai_recognition_someone_passed_by),
                screen.getString(R.string.ai_recognition_vehicles_stop), screen.getString(R.string.ai_recognition_package_place)};
        assertEquals(expected.length, tags.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) tags.getChildAt(i)).getText().toString());
        }
        // The event time shows only the time of day of the alarm.
        assertEquals("07:42:05", text(screen, R.id.tv_event_time));
    }

    @Test
    public void aiFeedbackOpensTheFeedbackOnThePicture() {
        CloudShortVideoActivity screen = open("20001", 30002);
        // The same tv_feedback view opens the full-screen picture for other messages, so the test
        // waits for the feedback label before tapping.
        until(() -> screen.getString(R.string.user_feedback).equals(text(screen, R.id.tv_feedback)));
        tap(screen.findViewById(R.id.tv_feedback));
        Intent feedback = next(screen);
        assertEquals(ImageFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The whole message is passed as a serializable extra; its id identifies it.
        assertEquals(30002, ((DeviceAlarmMessage) feedback.getSerializableExtra("message")).getMsgID());
    }

    @Test
    public void aPictureWithoutVideoOpensFullScreen() {
        CloudShortVideoActivity screen = open("20002", 30005);
        assertEquals(View.VISIBLE, shown(screen, R.id.image));
        assertEquals(View.GONE, shown(screen, R.id.ll_preview));
        // For a message without a video, the feedback label offers the full-screen picture
        // instead.
        assertEquals(screen.getString(R.string.message_alarm_image_show), text(screen, R.id.tv_feedback));
        tap(screen.findViewById(R.id.tv_feedback));
        Intent full = next(screen);
        assertEquals(ImagePagerActivity.class.getName(), full.getComponent().getClassName());
        // The pager receives a list of messages under the messages extra, and its first entry is
        // this message.
        assertEquals(30005, ((DeviceAlarmMessage) ((List<?>) full.getSerializableExtra("messages")).get(0)).getMsgID());
    }

    @Test
    public void videoPlaysReportingItsStateLengthAndTime() {
        CloudShortVideoActivity screen = play(30001);
        assertEquals(View.VISIBLE, shown(screen, R.id.ll_preview));
        assertEquals(View.GONE, shown(screen, R.id.image));
        // The pause button's tag holds the player state as a string: "0" while playing, "1" while
        // paused.
        assertEquals("0", screen.findViewById(R.id.iv_pause).getTag());
        // Elapsed time shows whole seconds, so 3.2 s of clock reads as 00:03.
        playFor(3200);
        assertEquals(View.GONE, shown(screen, R.id.preview_loading_view));
        assertEquals("00:03", text(screen, R.id.tv_elapse_bottom));
        // For this camera the share action is offered, while the cloud offer tip and the history
        // link stay hidden.
        assertEquals(View.VISIBLE, shown(screen, R.id.tv_share));
        assertEquals(View.GONE, shown(screen, R.id.tv_cloud_open_tip));
        assertEquals(View.GONE, shown(screen, R.id.tv_history));
    }

    @Test
    public void pauseSeekBackwardAndForward() {
        CloudShortVideoActivity screen = play(30001);
        IjkVideoView player = screen.findViewById(R.id.video_view);
        // The bottom pause button and the centre pause button share state: pausing from one sets
        // the other's tag.
        tap(screen.findViewById(R.id.iv_pause_bottom));
        // Two more seconds of clock confirm that the player stays stopped.
        playFor(2000);
        assertFalse(player.isPlaying());
        assertEquals("1", screen.findViewById(R.id.iv_pause).getTag());
        tap(screen.findViewById(R.id.iv_pause));
        assertTrue(player.isPlaying());

        SeekBar bar = screen.findViewById(R.id.sb_time);
        // The drag goes through the listener itself, with start and stop tracking around the
        // progress change, as a user's touch would.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress is in milliseconds: 8000 on a video 10000 ms long.
        bar.setProgress(8000);
        drag.onStopTrackingTouch(bar);
        // The seek is applied when tracking stops; idling runs what the listener posted.
        ShadowLooper.idleMainLooper();
        assertEquals(8000, player.getCurrentPosition());
        // Backward moves 5 s, so 8 s becomes 00:03; forward then adds 5 s, back to 00:08.
        tap(screen.findViewById(R.id.iv_backward_bottom));
        assertEquals("00:03", text(screen, R.id.tv_elapse_bottom));
        tap(screen.findViewById(R.id.iv_forward_bottom));
        assertEquals("00:08", text(screen, R.id.tv_elapse_bottom));
    }

    @Test
    public void theEndPlaysAgainOnRefreshAndSoundAndFullScreenFollowTheirButtons() {
        CloudShortVideoActivity screen = play(30001);
        // 11 s runs past the 10 s length, so playback completes: the player reports paused and the
        // elapsed time stays at the end, 00:10.
        playFor(11000);
        assertEquals("1", screen.findViewById(R.id.iv_pause).getTag());
        assertEquals("00:10", text(screen, R.id.tv_elapse_bottom));
        // Play after the end restarts from zero, so 1.2 s later the elapsed time reads 00:01.
        tap(screen.findViewById(R.id.iv_pause));
        assertTrue(((IjkVideoView) screen.findViewById(R.id.video_view)).isPlaying());
        playFor(1200);
        assertEquals("00:01", text(screen, R.id.tv_elapse_bottom));

        tap(screen.findViewById(R.id.iv_voice));
        // Muting is read from the first player the screen made; a left volume of exactly 0 means
        // the sound is off.
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        tap(screen.findViewById(R.id.iv_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void aBluetoothHeadsetThatConnectsTakesTheSound() {
        CloudShortVideoActivity screen = play(30001);
        // The adapter reports a connected headset first, so the broadcast that follows finds it
        // when the screen checks the profile state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        screen.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        // The receiver runs on the main looper; after it runs, audio is routed over Bluetooth SCO.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSystemService(AudioManager.class).isBluetoothScoOn());
    }

    @Test
    public void anEncryptedVideoPlaysOnceItsPasswordIsGiven() throws IOException {
        CloudShortVideoActivity screen = open("20001", 30003);
        // The lock view appears once the screen learns that the video is encrypted.
        until(() -> shown(screen, R.id.ll_cloud_encrypted) == View.VISIBLE);
        // The wrong password goes first so that both paths run: 1357 is refused with a toast, and
        // 2468 unlocks the video.
        for (String password : new String[]{"1357", "2468"}) {
            tap(screen.findViewById(R.id.ll_cloud_encrypted));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(password);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        }
        until(() -> "00:10".equals(text(screen, R.id.tv_duration_bottom)));
        assertEquals(screen.getString(R.string.cloud_video_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(screen, R.id.ll_cloud_encrypted));
        // The decrypted video is cached under a temp path keyed by a digit string, and it must
        // match the shipped plain video byte for byte.
        assertArrayEquals(media("alarm.mp4"), Files.readAllBytes(new File(CloudVideoCacheUtil.getTempPath("20250531221048")).toPath()));
    }

    @Test
    public void shareHandsTheVideoToTheShareSheet() throws IOException {
        CloudShortVideoActivity screen = play(30001);
        // Sharing goes through a chooser that wraps the send intent, hence the unwrapping of
        // EXTRA_INTENT.
        tap(screen.findViewById(R.id.tv_share));
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The shared stream is a content URI; querying it returns the display name and size a
        // receiving app would see.
        try (Cursor shared = screen.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("20250601081530.mp4", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size equals the shipped video's length, so the whole file is shared.
            assertEquals(media("alarm.mp4").length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Keeps what the screen writes into the gallery entry MediaStore gives it. */
    private static ByteArrayOutputStream gallery(Activity screen, Uri table) {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The stream is bound to the row URI ending in 1, the URI the screen's gallery insert is
        // expected to return, so whatever the screen writes there is captured in memory.
        shadowOf(screen.getContentResolver()).registerOutputStream(Uri.withAppendedPath(table, "1"), saved);
        return saved;
    }

    private static String savedType(Activity screen) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        // Only the first insert is read, since each of these tests saves one file.
        return inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Test
    public void saveCopiesThePictureIntoTheGallery() throws IOException {
        CloudShortVideoActivity screen = open("20001", 30002);
        // Waiting until the save button shows keeps the tap from racing the off-thread picture
        // load.
        until(() -> shown(screen, R.id.tv_download) == View.VISIBLE);
        // Bound before the tap so the write is caught.
        ByteArrayOutputStream saved = gallery(screen, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        tap(screen.findViewById(R.id.tv_download));
        assertEquals("image/jpeg", savedType(screen));
        // The gallery receives the decrypted picture's bytes.
        assertArrayEquals(media("alarm.jpg"), saved.toByteArray());
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMoreMenuSavesTheVideo() throws IOException {
        CloudShortVideoActivity screen = play(30001);
        ByteArrayOutputStream saved = gallery(screen, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        tap(screen.findViewById(R.id.iv_more));
        // The more menu offers delete as well as download for this message.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_delete).getVisibility());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_download));
        // Saving from the menu stores the video as MP4 with the shipped bytes.
        assertEquals("video/mp4", savedType(screen));
        assertArrayEquals(media("alarm.mp4"), saved.toByteArray());
    }

    @Test
    public void deleteRemovesTheMessageFromTheCloudAndTellsTheList() {
        List<RxEvent.RefreshMsgList> told = new ArrayList<>();
        // Subscribed before the screen opens so that any refresh event it posts is caught.
        RxBus.getInstance().toObservable(RxEvent.RefreshMsgList.class).subscribe(told::add);
        CloudShortVideoActivity screen = open("20001", 30002);
        tap(screen.findViewById(R.id.tv_delete));
        // The confirmation dialog's OK button comes from the base module's resources, hence that
        // module's R.
        tap(ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok));
        // After the delete, the cloud no longer lists the message.
        assertEquals(null, message("20001", 30002));
        // Exactly one refresh event reaches the message list.
        assertEquals(1, told.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyOpensThePlaybackAtTheAlarm() {
        CloudShortVideoActivity screen = open("20002", 30005);
        // History is offered for the camera without cloud storage. It opens the playback with type
        // 1, marked as coming from a message, at the alarm's full date and time.
        assertEquals(View.VISIBLE, shown(screen, R.id.tv_history));
        tap(screen.findViewById(R.id.tv_history));
        Intent history = next(screen);
        assertEquals(SingleVideoPlayActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(1, history.getIntExtra("type", 0));
        assertTrue(history.getBooleanExtra("isFromMessage", false));
        assertEquals("2025-06-01 06:55:20", history.getStringExtra("time"));
        assertEquals("20002", ((CameraInfo) history.getSerializableExtra("cameraInfo")).getDeviceID());
    }

    @Test
    public void theFullRecordingOpensTheCloudPlayback() {
        CloudShortVideoActivity screen = open("20001", 30002);
        until(() -> shown(screen, R.id.tv_view_video) == View.VISIBLE);
        tap(screen.findViewById(R.id.tv_view_video));
        Intent recording = next(screen);
        assertEquals(SingleVideoPlayActivity.class.getName(), recording.getComponent().getClassName());
        // With cloud storage the recording opens with type 2; the camera is not passed as an extra
        // but set as FenrofenUser's current camera.
        assertEquals(2, recording.getIntExtra("type", 0));
        assertEquals("2025-06-01 07:42:05", recording.getStringExtra("time"));
        assertEquals("20001", FenrofenUser.getInstance().getCameraInfo().getDeviceID());
    }

    @Test
    public void theCloudOfferOpensTheIntroduction() {
        CloudShortVideoActivity screen = open("20002", 30005);
        // The cloud offer shows for the camera without cloud storage. Tapping it opens the
        // introduction for package type 1 and stores the device id under MMKVUtil.CLOUD_INTO.
        assertEquals(View.VISIBLE, shown(screen, R.id.tv_cloud_open_tip));
        tap(screen.findViewById(R.id.tv_cloud_open_tip));
        Intent offer = next(screen);
        assertEquals(CloudIntroduceActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(1, offer.getIntExtra("servicePackageType", 0));
        assertEquals("20002", ((CameraInfo) offer.getSerializableExtra("cameraInfo")).getDeviceID());
        assertEquals("20002", MMKVUtil.getData(MMKVUtil.CLOUD_INTO));
    }

    @Test
    public void helpIsOfferedWhenTheVideoIsNoLongerThere() {
        CloudShortVideoActivity screen = open("20001", 30004);
        // The failure view appears only after the off-thread load fails, so it is awaited before
        // help is tapped.
        until(() -> shown(screen, R.id.ll_load_video_failed) == View.VISIBLE);
        tap(screen.findViewById(R.id.tv_help));
        Intent help = next(screen);
        assertEquals(PlayVideoFailedHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help screen receives the camera's serial, model and name as string extras.
        assertEquals("FFWF000101", help.getStringExtra("device_sn"));
        assertEquals("FF-C2", help.getStringExtra("device_tp"));
        assertEquals("Living room camera", help.getStringExtra("device_name"));
    }

    @Test
    public void withoutExtrasTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudShortVideoActivity.class);
        // With neither a camera nor a message, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(CloudShortVideoActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aMessageWithoutItsCameraClosesTheScreen() {
        // A message alone is not enough: the camera extra is required as well.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudShortVideoActivity.class)
                .putExtra(CloudShortVideoPresenter.KEY_MESSAGE, message("20001", 30001));
        assertTrue(Robolectric.buildActivity(CloudShortVideoActivity.class, intent).setup().get().isFinishing());
    }
}
