/*
 * Robolectric tests of the search-results screen of the add flow. start opens it with a device
 * type and set-up way and drains the main looper so the found-device list is filled. firstRow lays
 * the list out by hand to reach its first row, where renaming happens through a CustomEditDialog.
 * The bottom button's label and target depend on the case: the guide then the room for a new Wi-Fi
 * device, the room directly for way 5, home when nothing new is found, and a dialog for a doorbell
 * kit when there are no families.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.device.GuideRightPlaceActivity;
import com.elvifen.module_add_device.AddSeriesTypeActivityTest;
import com.elvifen.module_add_device.R;
import com.fenrofen.base.view.widget.CustomEditDialog;
import com.fenrofen.sdk.bean.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles after setup because the screen fills its list and button from posted main-thread work.
     */
    private SearchDeviceActivity start(int deviceTypeID, int distributionType) {
        Intent intent = new Intent(app, SearchDeviceActivity.class)
                .putExtra("deviceTypeID", deviceTypeID).putExtra("DistributionType", distributionType);
        SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A tap, and the main thread's work after it (ButterKnife's click debounce included). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView in Robolectric has no size, and so no view holders, until it is measured and
     * laid out, here at 1000 by 2000 pixels. Only after that does position 0 have a row view.
     */
    private static View firstRow(SearchDeviceActivity screen) {
        RecyclerView list = screen.pullToRefreshRecyclerView.getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String firstRowName(SearchDeviceActivity screen) {
        return ((TextView) firstRow(screen).findViewById(R.id.tv_device_name)).getText().toString();
    }

    /**
     * Puts the name into the dialog and then presses OK, so the screen's name checks run on it.
     */
    private static void rename(CustomEditDialog dialog, String name) {
        dialog.setMessage(name);
        tap(dialog.findViewById(R.id.tv_dialog_ok));
    }

    @Test
    public void foundDeviceIsRenamedAndNextLeadsThroughTheGuideToItsRoom() {
        SearchDeviceActivity screen = start(2, 1);
        assertEquals("Wi-Fi Camera", firstRowName(screen));
        assertEquals(screen.getString(R.string.com_next), screen.pps_back_home.getText().toString());

        tap(firstRow(screen));
        CustomEditDialog dialog = (CustomEditDialog) ShadowDialog.getLatestDialog();
        // An empty name gives the alias-null toast, and a name with a surrogate-pair character
        // gives the format-error toast and keeps the dialog open. Only "Porch" is accepted and
        // shown in the row.
        rename(dialog, "");
        assertEquals(screen.getString(R.string.toast_alias_null), ShadowToast.getTextOfLatestToast());
        rename(dialog, "Porch \uD83D\uDE00");
        assertEquals(screen.getString(R.string.toast_name_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        rename(dialog, "Porch");
        assertEquals("Porch", firstRowName(screen));

        // Next starts the placement guide from the application and finishes the search screen. The
        // guide's own next opens the room screen, which still carries the new name.
        tap(screen.pps_back_home);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideRightPlaceActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        GuideRightPlaceActivity guideScreen = Robolectric.buildActivity(GuideRightPlaceActivity.class, guide).setup().get();
        tap(guideScreen.findViewById(com.dormelin.weeye.R.id.tv_next));
        Intent room = shadowOf(guideScreen).getNextStartedActivity();
        AddDeviceSetRoomActivity roomScreen = Robolectric.buildActivity(AddDeviceSetRoomActivity.class, room).setup().get();
        assertEquals("Porch", ((TextView) roomScreen.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void wiredDeviceGoesStraightToItsRoom() {
        // Way 5 skips the guide, and the room screen gets the found camera, serial FFWF000001, in
        // "cameraInfo".
        SearchDeviceActivity screen = start(2, 5);
        tap(screen.pps_back_home);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceSetRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("FFWF000001", ((CameraInfo) room.getSerializableExtra("cameraInfo")).getSnNum());
    }

    @Test
    public void withoutANewDeviceTheButtonGoesHome() {
        // Type 5 finds no new device, so the button reads back-home, starts MainActivity and
        // finishes the screen.
        SearchDeviceActivity screen = start(5, 1);
        assertEquals(screen.getString(R.string.search_back_home), screen.pps_back_home.getText().toString());
        tap(screen.pps_back_home);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(application = AddSeriesTypeActivityTest.NoFamilyApp.class)
    public void doorbellKitWithoutFamiliesStaysForTheDoorbellChoice() {
        SearchDeviceActivity screen = start(12, 5);
        // Type 12 with way 5 under an application without families: with the label set to next,
        // the tap shows a dialog and the screen stays open.
        screen.setBottomNameNext(true);
        tap(screen.pps_back_home);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
