/*
 * Drives AddSeriesTypeActivity, the device-type picker: with the family UI it lists categories on
 * the left and the chosen category's series on the right, and with NoFamilyApp it shows a fixed
 * grid. Tests tap cells, then read the intent started for result 59 to check its target and
 * extras, and sometimes build that screen to check what it shows. Results are fed back through
 * receiveResult to check how back_home unwinds the screens. Two tests call private methods through
 * reflection to reach cases the lists do not offer.
 */
package com.elvifen.module_add_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvifen.module_add_device.view.AddSeriesTypeActivity;
import com.elvifen.module_add_device.view.PowerOnActivity;
import com.elvifen.module_add_device.view.ResetDevHuntActivity;
import com.elvifen.module_add_device.view.hunt.ChooseNetModeActivity;
import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AddSeriesTypeActivityTest {

    /** The brand without families: bool/no_family_ui reads true. */
    public static class NoFamilyApp extends FenrofenApplication {
        /**
         * Wrapper built once on the first getResources call and returned from then on.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // New Resources over the same assets, metrics and configuration; getBoolean gives
                // true for no_family_ui and the real value for every other id.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id == com.fenrofen.base.R.bool.no_family_ui || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    /** As the home screen opens it: a plain Intent. */
    private static AddSeriesTypeActivity open() {
        // A plain Intent with no extras, so the picker runs on its defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSeriesTypeActivity.class);
        return Robolectric.buildActivity(AddSeriesTypeActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idles the looper first so posted adapter updates are laid out before children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // A textId of 0 means the cell itself is the TextView, as in the left list.
            TextView text = textId == 0 ? (TextView) cell : cell.findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static void tap(Activity activity, int listId, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the screen size in @Config limits which positions can be tapped.
        list(activity, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The screen the picker started for result 59, checked by name, and its extras. */
    private static Intent next(Activity activity, String screen) {
        // Each call takes the next entry from the queue, so successive calls check successive
        // starts.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.elvifen.module_add_device.view." + screen, started.intent.getComponent().getClassName());
        assertEquals(59, started.requestCode);
        return started.intent;
    }

    @Test
    public void familyUiListsTheRawDeviceCategoriesAndTheKindsOfTheChosenOne() {
        AddSeriesTypeActivity picker = open();
        // Eight categories in list order; positions 4, 5 and 7 tapped below index this list. The
        // right list starts on the first category's single series.
        assertEquals(List.of("电池摄像机", "门铃", "插电摄像机", "婴儿看护器", "门铃套装", "4G摄像机", "灯光摄像机", "狩猎相机"),
                texts(list(picker, R.id.leftRecyclerView), 0));
        assertEquals(List.of("电池摄像机"), texts(list(picker, R.id.rightRecyclerView), R.id.tv_series_name));
        // Position 5 has two series, told apart by their number labels.
        tap(picker, R.id.leftRecyclerView, 5);
        assertEquals(List.of("(电池)", "(插电)"), texts(list(picker, R.id.rightRecyclerView), R.id.tv_series_number));
        tap(picker, R.id.leftRecyclerView, 7);
        assertEquals(List.of("狩猎相机"), texts(list(picker, R.id.rightRecyclerView), R.id.tv_series_name));
    }

    @Test
    public void aFlightCameraCategoryBringsNoHuntingOneAlong() throws Exception {
        AddSeriesTypeActivity picker = open();
        Method handleTypeOrder = AddSeriesTypeActivity.class.getDeclaredMethod("handleTypeOrder", BaseJSONObject.class);
        handleTypeOrder.setAccessible(true);
        // The list is emptied so its size counts only what handleTypeOrder adds; one flightcamera
        // key gives one entry and nothing more.
        ReflectionHelpers.setField(picker, "deviceMainTypes", new ArrayList<>());
        handleTypeOrder.invoke(picker, new BaseJSONObject("{\"flightcamera\":1}"));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(picker, "deviceMainTypes")).size());
    }

    @Test
    public void eachSeriesOpensTheScreenItNamesWithTheExtrasItBuilds() {
        AddSeriesTypeActivity picker = open();
        tap(picker, R.id.leftRecyclerView, 7);
        // Category 7's only series opens PowerOnActivity with type 16 and distribution 6, and that
        // screen prints both values on two lines.
        tap(picker, R.id.rightRecyclerView, 0);
        Intent powerOn = next(picker, "PowerOnActivity");
        assertEquals(16, powerOn.getIntExtra("deviceTypeID", 0));
        assertEquals(6, powerOn.getIntExtra("DistributionType", 0));
        PowerOnActivity shown = Robolectric.buildActivity(PowerOnActivity.class, powerOn).setup().get();
        assertEquals("设备类型：16\n配网方式：6", ((TextView) shown.findViewById(R.id.tv_power_on_info)).getText().toString());

        // In category 5, series 0 opens the scan screen with 7, 3, 1 and series 1 opens
        // ExtraAddActivity with the same numbers, but under devType4GType in place of SCAN_CODE.
        tap(picker, R.id.leftRecyclerView, 5);
        tap(picker, R.id.rightRecyclerView, 0);
        Intent scan = next(picker, "ScanAddDeviceActivity");
        assertEquals(List.of(7, 3, 1), List.of(scan.getIntExtra("deviceTypeID", 0),
                scan.getIntExtra("DistributionType", 0), scan.getIntExtra("SCAN_CODE", 0)));
        tap(picker, R.id.rightRecyclerView, 1);
        Intent extra = next(picker, "ExtraAddActivity");
        assertEquals(List.of(7, 3, 1), List.of(extra.getIntExtra("deviceTypeID", 0),
                extra.getIntExtra("DistributionType", 0), extra.getIntExtra("devType4GType", 0)));

        // Category 4 opens the chime scan screen with type 9 and no DistributionType extra at all.
        tap(picker, R.id.leftRecyclerView, 4);
        tap(picker, R.id.rightRecyclerView, 0);
        Intent chime = next(picker, "chime.ChimeScanCodeActivity");
        assertEquals(9, chime.getIntExtra("deviceTypeID", 0));
        assertFalse(chime.hasExtra("DistributionType"));
    }

    @Test
    public void huntingWayGoesThroughPowerOnAndTheResetGuideAndBackHomeUnwindsToThePicker() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions granted and the adapter enabled so the reset guide's next goes straight on
        // to ChooseNetModeActivity.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        AddSeriesTypeActivity picker = open();
        tap(picker, R.id.leftRecyclerView, 7);
        tap(picker, R.id.rightRecyclerView, 0);
        Intent powerOnIntent = next(picker, "PowerOnActivity");
        PowerOnActivity powerOn = Robolectric.buildActivity(PowerOnActivity.class, powerOnIntent).setup().get();
        powerOn.findViewById(R.id.tv_next).performClick();
        // PowerOnActivity also starts the reset guide for result 59, since next checks that code.
        Intent resetIntent = next(powerOn, "ResetDevHuntActivity");
        assertEquals(16, resetIntent.getIntExtra("deviceTypeID", 0));
        ResetDevHuntActivity reset = Robolectric.buildActivity(ResetDevHuntActivity.class, resetIntent).setup().get();
        reset.findViewById(R.id.tv_next).performClick();
        // The reset guide's start is posted, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseNetModeActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // A back_home of 1 finishes PowerOnActivity; its result code and intent are then handed to
        // the picker, which finishes as well, unwinding two screens.
        shadowOf(powerOn).receiveResult(resetIntent, Activity.RESULT_OK, new Intent().putExtra("back_home", 1));
        assertTrue(powerOn.isFinishing());
        shadowOf(picker).receiveResult(powerOnIntent, shadowOf(powerOn).getResultCode(), shadowOf(powerOn).getResultIntent());
        assertTrue(picker.isFinishing());
    }

    @Test
    @Config(application = NoFamilyApp.class)
    public void noFamilyUiShowsTheFixedGridAndATapOpensItsScreen() {
        AddSeriesTypeActivity picker = open();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_bg).getVisibility());
        assertEquals(List.of("智能摄像机", "电池摄像机", "智能可视门铃", "灯光摄像机", "4G摄像机", "门铃套装", "NVR套装", "婴儿看护器", "宠物摄像机"),
                texts(list(picker, R.id.gridView), R.id.nameText));
        // Position 8, the last grid cell, opens PowerOnActivity with type 103.
        tap(picker, R.id.gridView, 8);
        assertEquals(103, next(picker, "PowerOnActivity").getIntExtra("deviceTypeID", 0));
    }

    @Test
    public void seriesFiveStartsNothingAndAnUnknownSeriesShowsTheUnsupportedToast() throws Exception {
        AddSeriesTypeActivity picker = open();
        Method setStartActivity = AddSeriesTypeActivity.class.getDeclaredMethod("setStartActivity", int.class);
        setStartActivity.setAccessible(true);
        // Series 5 starts nothing and shows no toast; series 6 shows the unsupported toast, and
        // neither call starts a screen.
        setStartActivity.invoke(picker, 5);
        assertNull(ShadowToast.getLatestToast());
        setStartActivity.invoke(picker, 6);
        assertEquals(picker.getString(R.string.toast_add_device_unsupport), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void aBackHomeResultIsHandedUpAndClosesThePicker() {
        AddSeriesTypeActivity picker = open();
        // With no category tapped, the right list still holds the first category's series.
        tap(picker, R.id.rightRecyclerView, 0);
        Intent powerOn = next(picker, "PowerOnActivity");
        // A back_home of 0 leaves the picker open; 1 finishes it and passes RESULT_OK and
        // back_home 1 up to its own caller.
        shadowOf(picker).receiveResult(powerOn, Activity.RESULT_OK, new Intent().putExtra("back_home", 0));
        assertFalse(picker.isFinishing());
        Intent home = new Intent().putExtra("back_home", 1);
        shadowOf(picker).receiveResult(powerOn, Activity.RESULT_OK, home);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("back_home", 0));
    }
}
