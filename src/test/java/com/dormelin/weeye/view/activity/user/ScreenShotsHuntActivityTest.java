/*
 * Tests the hunting camera's files screen, which has an SD card tab listing the camera's
 * recordings and an album tab listing files saved on the phone in the camera's folder. start()
 * connects, binds and logs in through the PrtpDeviceController held by FenrofenUser before the
 * screen is built, and each test depends on that order. tab() finds a tab's view through the
 * fragment manager, and rows() turns a laid-out list into header texts and "file" entries for
 * comparison. Rx IO work runs on the test thread through the hook set before each test and removed
 * after it.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.fragment.ScreenShotsFragment;
import com.dormelin.weeye.view.fragment.SdShotsFragment;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.common.RxEvent;
import com.fenrofen.base.util.FileUtil;
import com.fenrofen.device.hunting.view.HuntPlayBackActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.FileInfo;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotsHuntActivityTest {

    /**
     * Names both the album subfolder under the screenshots path and the deviceID extra passed to
     * the screen.
     */
    private static final String DEVICE_ID = "HC0001";
    /**
     * Turns any onFailed into an AssertionError, so a failed connect, bind or login fails the test
     * at that step.
     */
    private static final FenrofenDeviceListener OK = new FenrofenDeviceListener() {
        @Override
        public void onSuccess(String s) {
        }

        @Override
        public void onFailed(String s) {
            throw new AssertionError(s);
        }
    };

    private File folder;

    @Before
    public void filesWorkOnTheTestThread() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        folder = new File(FileUtil.getInstance().getScreenshotsVideosPath(), DEVICE_ID);
        // mkdirs() returns false when the folder already exists, so this also fails if an earlier
        // test left the folder behind.
        assertTrue(folder.mkdirs());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * The home screen's entrance 1: connected, bound and logged in to the camera, then this
     * screen with the camera's deviceID and needDefault "yes".
     */
    private static ActivityController<ScreenShotsHuntActivity> start() {
        // A new controller is installed on each start so that no connection state from an earlier
        // test is reused.
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        PrtpDeviceController camera = FenrofenUser.getInstance().getPrtpDeviceController();
        camera.startConnect("{\"ip\":\"127.0.0.1\",\"port\":10000}", OK);
        camera.bindDevice("10001", "1111111111111111", OK);
        // Drains the main looper after binding, so whatever the bind posted there has run before
        // the login is sent.
        idle();
        camera.loginDevice("10001", "11111111111111111111111111111111", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenShotsHuntActivity.class)
                .putExtra("deviceID", DEVICE_ID).putExtra("needDefault", "yes");
        ActivityController<ScreenShotsHuntActivity> screen = Robolectric.buildActivity(ScreenShotsHuntActivity.class, intent).setup();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private void save(String name, String day) throws Exception {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        // Minute precision lets two files share a day while keeping their own times, parsed in the
        // default time zone.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(day).getTime());
    }

    /** A tab's rows as shown: a day's header, then its files ("file"). */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        // A 4000 px tall layout lets every row get a view; a short layout leaves off-screen rows
        // without children, which the paging test relies on.
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView day = list.getChildAt(i).findViewById(R.id.tv_day);
            // Rows without a tv_day view are file rows.
            rows.add(day != null ? day.getText().toString() : "file");
        }
        return rows;
    }

    /** The screen switched to its album tab, in edit mode. */
    private static ScreenShotsHuntActivity editAlbum() {
        ScreenShotsHuntActivity screen = start().get();
        // Per its comment, rb_btn_1 switches to the album tab and iv_submit then enters edit mode.
        tap(screen.findViewById(R.id.rb_btn_1));
        tap(screen.findViewById(R.id.iv_submit));
        return screen;
    }

    private static View tab(ScreenShotsHuntActivity screen, Class<? extends Fragment> type) {
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab.getView();
            }
        }
        // Fails the test when no attached fragment has the requested type.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static View album(ScreenShotsHuntActivity screen) {
        return tab(screen, ScreenShotsFragment.class);
    }

    private static List<String> rows(View album) {
        return rows((RecyclerView) album.findViewById(R.id.recyclerView));
    }

    private static void deleteConfirmed(View album) {
        tap(album.findViewById(R.id.iv_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok));
    }

    @Test
    public void sdCardTabListsTheCamerasRecordingsByDayPageByPage() {
        View sd = tab(start().get(), SdShotsFragment.class);
        RecyclerView list = sd.findViewById(R.id.prtp_playback_list);
        // Three day headers, newest first, with one recording under each of the first two and two
        // under the last.
        List<String> recordings = Arrays.asList("2024年05月03日", "file", "2024年05月02日", "file", "2024年05月01日", "file", "file");
        assertEquals(recordings, rows(list));

        int answers = ShadowToast.shownToastCount();
        // Shrinking the list to 200 px and scrolling 1000 px reaches its end, which requests the
        // next page.
        list.layout(0, 0, 1080, 200);
        list.smoothScrollBy(0, 1000);
        // Advances the main looper clock by one second so the smooth scroll and the page request
        // can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The empty next page is answered with exactly one toast and leaves the rows unchanged.
        assertEquals("the next page (empty) answered", answers + 1, ShadowToast.shownToastCount());
        assertEquals(recordings, rows(list));
        assertFalse(sd.findViewById(R.id.tv_pic_none).isShown());

        // Position 1 is the first recording, right under the newest day's header.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent playback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuntPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        // The tapped recording is passed to the playback screen as a FileInfo in FILE_DATA, with
        // IMAGE_VIDEO set to 1.
        assertEquals("https://prtp/2024_05_03_21_03_15.mp4-0", ((FileInfo) playback.getSerializableExtra("FILE_DATA")).getPath());
        assertEquals(1, playback.getIntExtra("IMAGE_VIDEO", 0));
    }

    @Test
    public void sdCardTabFollowsTheEditState() {
        View sd = tab(start().get(), SdShotsFragment.class);
        // Posting EditState(true, 0) on RxBus puts the SD card tab into edit mode, as the edit
        // button would.
        RxBus.getInstance().post(new RxEvent.EditState(true, 0));
        idle();
        assertTrue(sd.findViewById(R.id.layout_delete).isShown());
    }

    @Test
    public void leavingWhileTheFileListIsOnItsWayDropsIt() {
        ActivityController<ScreenShotsHuntActivity> screen = start();
        SwipeRefreshLayout swipe = tab(screen.get(), SdShotsFragment.class).findViewById(R.id.swipe_refresh_layout);
        int answers = ShadowToast.shownToastCount();
        // Calls the layout's private listener to start a refresh without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Runs tasks one at a time until a new toast appears, then leaves at once while the rest
        // of the queued work is still pending.
        while (ShadowToast.shownToastCount() == answers) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        screen.pause().stop().destroy();
        idle();
        // After the screen is destroyed, the shared controller must no longer be connected.
        assertFalse(FenrofenUser.getInstance().getPrtpDeviceController().isConnected());
    }

    @Test
    public void leavingLogsOutOfTheCamera() {
        ActivityController<ScreenShotsHuntActivity> screen = start();
        screen.pause().stop().destroy();
        assertFalse(FenrofenUser.getInstance().getPrtpDeviceController().isConnected());
    }

    @Test
    public void albumListsThePhonesFilesByDayAndDeletesAllSelected() throws Exception {
        save("a.jpg", "2024-05-01 10:00");
        save("b.mp4", "2024-05-01 11:00");
        save("c.jpg", "2024-05-02 09:00");
        // notes.txt is not a photo or video: it is neither listed nor deleted.
        save("notes.txt", "2024-05-02 09:00");
        View album = album(editAlbum());
        // c.jpg under the later day, then a.jpg and b.mp4 under the earlier one.
        assertEquals(Arrays.asList("2024-05-02", "file", "2024-05-01", "file", "file"), rows(album));

        assertTrue(album.findViewById(R.id.layout_delete).isShown());
        tap(album.findViewById(R.id.tv_select_all));
        // Once everything is selected, the select-all label switches to its deselect text.
        assertEquals("取消全选", ((TextView) album.findViewById(R.id.tv_select_all)).getText().toString());
        deleteConfirmed(album);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the unlisted text file survives the delete.
        assertEquals(Arrays.asList("notes.txt"), Arrays.asList(folder.list()));
        assertTrue(album.findViewById(R.id.tv_pic_none).isShown());
        // With nothing left, the empty view shows and the edit bar closes.
        assertFalse(album.findViewById(R.id.layout_delete).isShown());
    }

    @Test
    public void onlyTheTappedFileIsDeletedAndItsEmptiedDayGoes() throws Exception {
        save("a.jpg", "2024-05-01 10:00");
        save("c.jpg", "2024-05-02 09:00");
        View album = album(editAlbum());
        tap(album.findViewById(R.id.iv_delete));
        // Deleting with nothing selected only shows a prompt to select files first.
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());

        // Called for its layout pass, so findViewHolderForAdapterPosition(1) finds a holder.
        rows(album);
        // Position 1 is c.jpg, under the later day's header at position 0; once it is deleted,
        // that day's header goes with it.
        tap(((RecyclerView) album.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView);
        deleteConfirmed(album);

        assertEquals(Arrays.asList("a.jpg"), Arrays.asList(folder.list()));
        assertEquals(Arrays.asList("2024-05-01", "file"), rows(album));
    }
}
