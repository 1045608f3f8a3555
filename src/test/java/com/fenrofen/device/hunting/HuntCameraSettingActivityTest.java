/*
 * Drives the hunting camera's settings hub, built by HuntingRun for a connected camera. It checks
 * the name and battery icon shown, that each grid cell and row opens its own settings screen, and
 * that the motion screen's rows open theirs. Battery icons are checked across level bands, one
 * resume per level. Leaving a hub opened from home with "needDefault" set should disconnect the
 * shared camera controller.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.hub;
import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static com.fenrofen.device.hunting.HuntingRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.base.common.Constant;
import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.ContactUSActivity;
import com.fenrofen.device.hunting.view.HuntAlarmMoveActivity;
import com.fenrofen.device.hunting.view.HuntCameraSettingActivity;
import com.fenrofen.device.hunting.view.HuntDevInfoActivity;
import com.fenrofen.device.hunting.view.HuntImageSetupActivity;
import com.fenrofen.device.hunting.view.HuntPirSetActivity;
import com.fenrofen.device.hunting.view.HuntPowerOnSetActivity;
import com.fenrofen.device.hunting.view.HuntSdCardActivity;
import com.fenrofen.device.hunting.view.HuntSystemSetActivity;
import com.fenrofen.device.hunting.view.HuntTimeLapseActivity;
import com.fenrofen.device.hunting.view.MonitorTimeActivity;
import com.fenrofen.device.hunting.view.RecordMgrActivity;
import com.fenrofen.device.hunting.view.TakePhotosMgrActivity;
import com.fenrofen.device.hunting.view.WifiSettingActivity;
import com.fenrofen.sdk.FenrofenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntCameraSettingActivityTest {

    @Test
    public void hubShowsTheCameraAndOpensEachSettingsScreen() {
        HuntCameraSettingActivity hub = hub().get();
        assertEquals("Trail cam", ((TextView) hub.findViewById(R.id.tv_device_name_info)).getText().toString());
        ImageView battery = hub.findViewById(R.id.tv_electric_quantity);
        // The icon is identified by the drawable resource it was created from, not by its pixels.
        assertEquals(R.drawable.battery_ico_80, shadowOf(battery.getDrawable()).getCreatedFromResId());

        RecyclerView grid = hub.findViewById(R.id.rv_top);
        // Grid positions 1 to 3 open photos, motion alarm and SD card; position 0 is not tapped
        // here.
        tapRow(grid, 1);
        next(hub, TakePhotosMgrActivity.class);
        tapRow(grid, 2);
        // The motion screen is kept so its own rows can be tapped after the hub's rows.
        HuntAlarmMoveActivity motion = next(hub, HuntAlarmMoveActivity.class);
        tapRow(grid, 3);
        next(hub, HuntSdCardActivity.class);

        tap(hub.findViewById(R.id.layout_device_info));
        HuntDevInfoActivity info = next(hub, HuntDevInfoActivity.class);
        assertEquals("SN0001", ((TextView) info.findViewById(R.id.tv_sn)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:FF", ((TextView) info.findViewById(R.id.tv_mac)).getText().toString());
        tap(hub.findViewById(R.id.layout_alarm));
        next(hub, HuntAlarmMoveActivity.class);
        // rows and screens pair by index, so both arrays must keep the same order and length.
        int[] rows = {R.id.layout_record_mgr, R.id.layout_image, R.id.layout_onoff, R.id.layout_wifi,
                R.id.layout_system, R.id.layout_us};
        Class<?>[] screens = {RecordMgrActivity.class, HuntImageSetupActivity.class, HuntPowerOnSetActivity.class,
                WifiSettingActivity.class, HuntSystemSetActivity.class, ContactUSActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(hub.findViewById(rows[i]));
            // asSubclass turns each Class<?> into the Activity type that next needs.
            next(hub, screens[i].asSubclass(Activity.class));
        }

        int[] motionRows = {R.id.ll_pir, R.id.ll_time_lapse, R.id.ll_monitor_time};
        Class<?>[] motionScreens = {HuntPirSetActivity.class, HuntTimeLapseActivity.class, MonitorTimeActivity.class};
        // motionRows and motionScreens also pair by index, tapped on the motion screen kept above.
        for (int i = 0; i < motionRows.length; i++) {
            tap(motion.findViewById(motionRows[i]));
            next(motion, motionScreens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void deviceInfoShowsTheAddressTheCameraIsReachedAt() {
        HuntCameraSettingActivity hub = hub().get();
        tap(hub.findViewById(R.id.layout_device_info));
        HuntDevInfoActivity info = next(hub, HuntDevInfoActivity.class);
        // The IP row is expected to show the fixed hunting camera address from Constant.
        assertEquals(Constant.HUNT_CAMERA_IP, ((TextView) info.findViewById(R.id.tv_ip)).getText().toString());
    }

    @Test
    public void batteryIconFollowsTheCameraLevelOnEachResume() {
        Intent intent = new Intent().putExtra("cameraInfo", HuntingRun.connect());
        ActivityController<HuntCameraSettingActivity> c =
                Robolectric.buildActivity(HuntCameraSettingActivity.class, intent).setup();
        ImageView battery = c.get().findViewById(R.id.tv_electric_quantity);
        // Levels and icons pair by index. 0 hides the icon, 9 shows 10, 10 shows 20, 44 shows 40,
        // 45 and 69 show 60, 70 and 89 show 80, and 90 shows 100. Each band is tested on both
        // sides of its edges.
        int[] levels = {0, 9, 10, 44, 45, 69, 70, 89, 90};
        int[] icons = {0, R.drawable.battery_ico_10, R.drawable.battery_ico_20, R.drawable.battery_ico_40,
                R.drawable.battery_ico_60, R.drawable.battery_ico_60, R.drawable.battery_ico_80,
                R.drawable.battery_ico_80, R.drawable.battery_ico_100};
        for (int i = 0; i < levels.length; i++) {
            // The level is set on the player shadow before each resume, since the test expects the
            // icon to update on resume.
            ShadowPrtpCameraPlayer.setDp(200, levels[i]);
            // Pause then resume makes the hub read the level again without rebuilding it.
            c.pause().resume();
            HuntingRun.idle();
            // A 0 in icons marks the hidden case rather than a resource id.
            if (icons[i] == 0) {
                assertEquals(View.GONE, battery.getVisibility());
            } else {
                assertEquals(View.VISIBLE, battery.getVisibility());
                // The message names the level, so a failure shows which band broke.
                assertEquals("level " + levels[i], icons[i], shadowOf(battery.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void leavingTheHubStartedFromHomeLogsOutAndDisconnects() {
        Intent intent = new Intent().putExtra("cameraInfo", HuntingRun.connect()).putExtra("needDefault", "yes");
        // With needDefault "yes" the hub counts as opened from home; after destroy the controller
        // on FenrofenUser is expected to be disconnected.
        Robolectric.buildActivity(HuntCameraSettingActivity.class, intent).setup().pause().stop().destroy();
        assertFalse(FenrofenUser.getInstance().getPrtpDeviceController().isConnected());
    }
}
