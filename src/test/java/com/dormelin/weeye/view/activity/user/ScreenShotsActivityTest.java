/*
 * Checks the saved-files screen. A photo in a per-device subfolder and a video at the root of the
 * screenshots path are both listed under day headers, with the newest day first. In edit mode,
 * everything that is selected is deleted. An Rx hook moves IO work onto the test thread, and
 * resetRx removes that hook after each test.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.base.util.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotsActivityTest {

    @After
    public void resetRx() {
        // Clears the trampoline hook so it does not carry over into other test classes run in the
        // same process.
        RxJavaPlugins.reset();
    }

    private static File save(File folder, String name, String day) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        // The modification time is set to midnight of the given day in the default time zone, and
        // the day headers asserted below follow these times.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime());
        return file;
    }

    private static void tap(ScreenShotsActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEveryDevicesSavedFilesAndDeletesTheSelectedInEditMode() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Sets ButterKnife's static click gate back to true, so a tap is not dropped because an
        // earlier click left the gate closed.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        File root = new File(FileUtil.getInstance().getScreenshotsVideosPath());
        File snapshot = save(new File(root, "20001"), "a.jpg", "2024-05-01");
        File recording = save(root, "b.mp4", "2024-05-02");
        ScreenShotsActivity screen = Robolectric.buildActivity(ScreenShotsActivity.class,
                new Intent(FenrofenApplication.getInstance(), ScreenShotsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Robolectric gives views no size on its own; without this measure and layout pass the
        // RecyclerView has no child views to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("2024-05-02", ((TextView) list.getChildAt(0).findViewById(R.id.tv_day)).getText().toString());
        // Four children: two day headers, each followed by its single file.
        assertEquals(4, list.getChildCount());

        tap(screen, R.id.iv_submit);
        assertTrue(screen.findViewById(R.id.layout_delete).isShown());
        tap(screen, R.id.tv_select_all);
        tap(screen, R.id.iv_delete);
        // Confirms the delete dialog, and the looper is then idled so the deletion and the list
        // refresh have run.
        ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the nested photo and the root video are gone, and the empty view replaces the list.
        assertTrue(!snapshot.exists() && !recording.exists());
        assertTrue(screen.findViewById(R.id.tv_pic_none).isShown());
    }
}
