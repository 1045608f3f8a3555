/*
 * Starts the snapshot doorbell's main screen with doorbell 20003 from the cloud's family list and
 * checks what it shows and where its buttons lead. The helpers share one path. doorbell() fetches
 * the CameraInfo, start() puts it in the Intent, sets up the activity and drains the main looper,
 * and next() pops each Intent the screen launched. Tests change the cloud's state of the doorbell
 * before start(), since the screen reads that state while it sets up. The same doorbell() also
 * feeds the preview screen's test.
 */
package com.fenrofen.device.picdoorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelin.weeye.view.activity.message.MessageDeviceActivity;
import com.dormelin.weeye.view.activity.setting.CameraSettingActivity;
import com.fenrofen.device.R;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.PrtpDeviceController;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.callback.IBaseModelCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.cloud.CloudService;

/**
 * The snapshot doorbell's main screen, started on its own Intent (nothing in the app starts it)
 * with the stand-in cloud's doorbell "Front door": 15 %, not charging, live picture on offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PicDoorBellMainActivityTest {

    /** The cloud's doorbell as the account's device list hands it out. */
    static CameraInfo doorbell() {
        // A one-slot array lets the anonymous callback hand the camera out. The method returns
        // whatever sits there when getFamilyList returns, so it gives null unless the callback has
        // already run, or when no device in the first family has ID 20003.
        CameraInfo[] doorbell = new CameraInfo[1];
        CloudService.get().getFamilyList(new IBaseModelCallback<List<FenrofenFamily>>() {
            @Override
            public void onSuccess(List<FenrofenFamily> families) {
                for (CameraInfo camera : families.get(0).getDeviceList()) {
                    if (camera.getDeviceID().equals("20003")) {
                        doorbell[0] = camera;
                    }
                }
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                // A failed fetch fails the test at once rather than passing null into the Intent.
                throw new AssertionError(msg);
            }
        });
        return doorbell[0];
    }

    private static ActivityController<PicDoorBellMainActivity> start() {
        // A fresh PrtpDeviceController on the shared user object keeps controller state from
        // carrying over between tests.
        FenrofenUser.getInstance().setPrtpDeviceController(new PrtpDeviceController());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDoorBellMainActivity.class)
                .putExtra("cameraInfo", doorbell());
        ActivityController<PicDoorBellMainActivity> screen = Robolectric.buildActivity(PicDoorBellMainActivity.class, intent).setup();
        // setup() brings the activity to resumed. The idle then runs work posted to the main
        // looper during setup, such as the device controller's answers, before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the next Intent the application recorded as started and removes it, so each call
        // sees the next launch in order; it gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int icon(PicDoorBellMainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_battery_percent)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheBatteryWarnsOfItAndOpensSettingsMessagesAndLiveView() {
        // Closing the controller at the end of the try ends the activity before the next test
        // runs.
        try (ActivityController<PicDoorBellMainActivity> screen = start()) {
            PicDoorBellMainActivity main = screen.get();
            assertEquals("15%", ((TextView) main.findViewById(R.id.tv_battery_percent)).getText().toString());
            // 15 % is shown with the icon of the 20 level, not with a percentage icon of its own.
            assertEquals(R.drawable.battery_ico_20, icon(main));
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_charge_warning).getVisibility());
            main.findViewById(R.id.iv_close).performClick();
            assertEquals(View.GONE, main.findViewById(R.id.ll_charge_warning).getVisibility());

            main.findViewById(R.id.iv_submit).performClick();
            Intent settings = next();
            assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
            assertEquals("20003", ((CameraInfo) settings.getSerializableExtra("cameraInfo")).getDeviceID());

            // The message screen gets the device as a DeviceMessageStatus with a numeric ID,
            // 20003L, rather than as the CameraInfo.
            main.findViewById(R.id.card_msg).performClick();
            Intent messages = next();
            assertEquals(MessageDeviceActivity.class.getName(), messages.getComponent().getClassName());
            DeviceMessageStatus device = (DeviceMessageStatus) messages.getSerializableExtra("msgInfo");
            assertEquals(20003L, device.getDeviceID());
            assertEquals("Front door", device.getDeviceName());

            assertEquals(View.VISIBLE, main.findViewById(R.id.card_preview).getVisibility());
            main.findViewById(R.id.card_preview).performClick();
            Intent live = next();
            assertEquals(PicDoorBellPreviewActivity.class.getName(), live.getComponent().getClassName());
            assertEquals("FFDB000301", ((CameraInfo) live.getSerializableExtra("cameraInfo")).getSnNum());
        }
    }

    @Test
    public void chargingCountsAsAThousandMoreAndHidesTheWarning() {
        // Sets DP 203 to 1 before start(). The text stays 15%, while the icon switches to the
        // charging one of the same level and the warning stays hidden.
        CloudService.get().setDeviceParam("20003", "203", 1);
        try (ActivityController<PicDoorBellMainActivity> screen = start()) {
            PicDoorBellMainActivity main = screen.get();
            assertEquals("15%", ((TextView) main.findViewById(R.id.tv_battery_percent)).getText().toString());
            assertEquals(R.drawable.battery_ico_charging_20, icon(main));
            assertEquals(View.GONE, main.findViewById(R.id.ll_charge_warning).getVisibility());
        }
    }

    @Test
    public void anOfflineDoorbellGivesAToastInsteadOfTheLiveView() {
        CloudService.get().setDeviceStatus("20003", "0");
        try (ActivityController<PicDoorBellMainActivity> screen = start()) {
            screen.get().findViewById(R.id.card_preview).performClick();
            assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
            // No screen may be launched when the doorbell is offline.
            assertNull(next());
        }
    }
}
