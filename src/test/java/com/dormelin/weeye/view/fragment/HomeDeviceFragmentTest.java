/*
 * Tests the home device list inside MainActivity using helpers imported from HomeRun. Each action
 * is checked on the card or the screen it opens. Where the action also changes the cloud, the test
 * reads that change back through CloudService. A tall fixed screen size is set for every test in
 * the class.
 */
package com.dormelin.weeye.view.fragment;

import static com.dormelin.weeye.view.fragment.HomeRun.card;
import static com.dormelin.weeye.view.fragment.HomeRun.cloud;
import static com.dormelin.weeye.view.fragment.HomeRun.cloudDevice;
import static com.dormelin.weeye.view.fragment.HomeRun.confirm;
import static com.dormelin.weeye.view.fragment.HomeRun.idle;
import static com.dormelin.weeye.view.fragment.HomeRun.names;
import static com.dormelin.weeye.view.fragment.HomeRun.next;
import static com.dormelin.weeye.view.fragment.HomeRun.shows;
import static com.dormelin.weeye.view.fragment.HomeRun.tap;
import static com.dormelin.weeye.view.fragment.HomeRun.text;
import static com.dormelin.weeye.view.fragment.HomeRun.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.CommonWebViewActivity;
import com.dormelin.weeye.view.activity.MainActivity;
import com.dormelin.weeye.view.activity.customer.CustomerServiceActivity;
import com.dormelin.weeye.view.activity.device.SingleVideoPlayActivity;
import com.dormelin.weeye.view.activity.message.MessageDeviceActivity;
import com.dormelin.weeye.view.activity.setting.CameraSettingActivity;
import com.dormelin.weeye.view.activity.setting.CloudExActivity;
import com.dormelin.weeye.view.activity.setting.FastInstructionActivity;
import com.dormelin.weeye.view.activity.setting.NotificationTestActivity;
import com.dormelin.weeye.view.activity.setting.share.DeviceSettingShareActivity;
import com.dormelin.weeye.view.activity.user.SettingActivity;
import com.elvifen.module_add_device.view.AddSeriesTypeActivity;
import com.fenrofen.base.common.RxBus;
import com.fenrofen.base.entity.app_bean.MqttAlarmFrequentlyBean;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.view.widget.CustomDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IBaseCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudService;

/**
 * The home list as the app starts it (MainActivity with the all-devices page) and what each card
 * and its "more" dialog do, on the stand-in cloud's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeDeviceFragmentTest {

    @Test
    public void listsTheAccountsDevicesWithTheirStatusAndAPullLoadsThemAgain() {
        // Called before start(), so the list built at start includes "Trail cam".
        HomeRun.huntingCamera();
        MainActivity main = HomeRun.start();
        // The seven cards in list order.
        assertEquals(Arrays.asList("4G Camera", "Living room camera", "Garden battery camera", "Front door",
                "NVR-CH1", "NVR-CH2", "Trail cam"), names(main));
        assertEquals("Offline", text(card(main, "4G Camera"), R.id.tv_device_status));
        assertEquals("Asleep", text(card(main, "Garden battery camera"), R.id.tv_device_status));
        assertEquals("On its own Wi-Fi", text(card(main, "Trail cam"), R.id.tv_device_status));
        assertEquals("Living room", text(card(main, "NVR-CH2"), R.id.tv_room));

        // Wakes 20002, the garden battery camera, on the cloud side; any failure fails the test.
        CloudService.get().remoteWakeUp("20002", new IBaseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int errorNo, String msg) {
                throw new AssertionError(msg);
            }
        });
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // The layout is marked as refreshing, then its private listener is called as a pull would
        // call it; after idling, the spinner must be off and the woken camera shown as online.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        assertFalse(swipe.isRefreshing());
        assertEquals("Online", text(card(main, "Garden battery camera"), R.id.tv_device_status));
    }

    @Test
    public void aRoomPageShowsItsDevicesAndAnEmptyOneOffersToAddADevice() {
        MainActivity main = HomeRun.start();
        // Room page 0 holds three devices, and its cards hide the room label since the page
        // already names the room.
        page(main, HomeDeviceFragment.newInstance(false, 0));
        assertEquals(Arrays.asList("Living room camera", "NVR-CH1", "NVR-CH2"), names(main));
        assertEquals(View.GONE, card(main, "NVR-CH1").findViewById(R.id.tv_room).getVisibility());

        // Room page 2 has no devices, so the empty layout with its add buttons shows.
        page(main, HomeDeviceFragment.newInstance(false, 2));
        View empty = main.findViewById(R.id.layoutEmptyDevice);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No devices yet", text(empty, R.id.tvTips));
        tap(empty, R.id.tvAddDevice);
        next(main, AddSeriesTypeActivity.class);
        tap(empty, R.id.tv_fast_guide);
        next(main, FastInstructionActivity.class);
    }

    @Test
    public void aRoomPageWithoutAPositionShowsNoRoom() {
        MainActivity main = HomeRun.start();
        // Without a position, the room page lists nothing.
        page(main, HomeDeviceFragment.newInstance(false));
        assertTrue(names(main).isEmpty());
    }

    @Test
    public void aPageWhoseViewWasMadeAgainTellsAFailedSwitchOnce() {
        MainActivity main = HomeRun.start();
        HomeDeviceFragment home = HomeRun.home(main);
        // Detaching and attaching makes the fragment's view again, which must not leave a second
        // observer behind: one null value gives exactly one toast.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        int toasts = ShadowToast.shownToastCount();
        new ViewModelProvider(main).get(HomeViewModel.class).switchCameraStatus.setValue(null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCardOpensItsVideoWakingABatteryCameraFirst() throws InterruptedException {
        MainActivity main = HomeRun.start();
        tap(card(main, "Garden battery camera"), R.id.iv_snapshot);
        Intent live = next(main, SingleVideoPlayActivity.class);
        // Type 0 opens the live video.
        assertEquals(0, live.getIntExtra("type", -1));
        assertEquals("Garden battery camera (waking up)", shows(live, SingleVideoPlayActivity.class));
        // the wake-up is sent from a thread of its own
        for (int i = 0; i < 100 && !"1".equals(status("20002")); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("1", status("20002"));

        tap(card(main, "Living room camera"), R.id.tv_playback);
        // Type 1 opens playback.
        assertEquals(1, next(main, SingleVideoPlayActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void deletingAfterConfirmingTakesTheDeviceOutOfTheListAndTheCloud() {
        MainActivity main = HomeRun.start();
        // A long click on a card opens the delete confirmation.
        card(main, "Garden battery camera").performLongClick();
        confirm();
        assertFalse(names(main).contains("Garden battery camera"));
        assertNull(cloudDevice("20002"));
    }

    @Test
    public void settingsShowTheCallRingRowWhileTheLoadedAccountHasADoorbell() {
        MainActivity main = HomeRun.start();
        // The settings row shows while the account holds the doorbell "Front door" and hides once
        // it is deleted.
        assertEquals(View.VISIBLE, callRingRow());
        card(main, "Front door").performLongClick();
        confirm();
        assertEquals(View.GONE, callRingRow());
    }

    private static int callRingRow() {
        // Builds a new SettingActivity on each call, so it reads the state at that moment.
        return Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.layout_call_ring).getVisibility();
    }

    @Test
    public void deletingAHuntingCameraTakesItOffThePhonesList() {
        HomeRun.huntingCamera();
        // The token key is the user "10001", the device ID and the hunting token suffix; after
        // deletion the user's hunting list must read "[]" and the token "".
        String token = "10001HC000001" + MMKVUtil.MMKV_TOKEN_HUNTING;
        MMKVUtil.setData(token, "token-1");
        MainActivity main = HomeRun.start();
        card(main, "Trail cam").performLongClick();
        confirm();
        assertFalse(names(main).contains("Trail cam"));
        assertEquals("[]", MMKVUtil.getData("10001" + MMKVUtil.MMKV_HUNTING));
        assertEquals("", MMKVUtil.getData(token));
    }

    @Test
    public void theCameraSwitchTurnsTheCameraOffThroughTheCloud() {
        MainActivity main = HomeRun.start();
        tap(card(main, "Living room camera"), R.id.tv_camera);
        assertEquals("Camera off", text(card(main, "Living room camera"), R.id.tv_camera));
        // The first device's sleep mode becomes 1 after the camera is turned off.
        List<DeviceParams> params = cloud(CloudService.get()::getDevicesParams);
        assertEquals(1, params.get(0).getSleepMode());
    }

    @Test
    public void turningAlarmPushOffAsksFirst() {
        MainActivity main = HomeRun.start();
        tap(card(main, "Living room camera"), R.id.tv_push);
        // Turning push off first asks for confirmation; only after OK do the card and the cloud's
        // closePush change.
        assertEquals("Turn off alarm push?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        confirm();
        assertEquals("Push off", text(card(main, "Living room camera"), R.id.tv_push));
        assertEquals(1, cloudDevice("20001").getClosePush());
    }

    @Test
    public void theMoreDialogOffersWhatTheCardAllows() {
        MainActivity main = HomeRun.start();
        // A full camera offers eight tools; the dialog is dismissed so the next call reads the
        // doorbell's own dialog, which has three.
        assertEquals(Arrays.asList("Turn camera off", "Turn alarm push off", "Share", "Alarm messages", "Cloud service",
                "Cloud playback", "Help and feedback", "Settings"), labels(main, "Living room camera"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("Turn alarm push off", "Alarm messages", "Settings"), labels(main, "Front door"));
    }

    @Test
    public void shareOpensTheShareScreenWithTheDevice() {
        MainActivity main = HomeRun.start();
        tap(card(main, "Living room camera"), R.id.tv_share);
        Intent share = next(main, DeviceSettingShareActivity.class);
        // Share type 0 is passed with the device.
        assertEquals(0, share.getIntExtra("key_share_type", -1));
        assertEquals("Living room camera, device ID 20001", shows(share, DeviceSettingShareActivity.class));
    }

    @Test
    public void alarmMessagesOpenTheDevicesMessages() {
        MainActivity main = HomeRun.start();
        tap(card(main, "Garden battery camera"), R.id.tv_message);
        assertEquals("Garden battery camera", shows(next(main, MessageDeviceActivity.class), MessageDeviceActivity.class));
    }

    @Test
    public void cloudServiceOpensTheCloudOffer() {
        MainActivity main = HomeRun.start();
        tool(main, "Living room camera", "Cloud service");
        assertEquals("Living room camera", shows(next(main, CloudExActivity.class), CloudExActivity.class));
    }

    @Test
    public void cloudPlaybackOpensTheVideoOfTheCloud() {
        MainActivity main = HomeRun.start();
        tool(main, "Living room camera", "Cloud playback");
        assertEquals(2, next(main, SingleVideoPlayActivity.class).getIntExtra("type", -1));
        // Cloud playback opens type 2 and sets 20001 as the current camera.
        assertEquals("20001", FenrofenUser.getInstance().getCameraInfo().getDeviceID());
    }

    @Test
    public void helpAndFeedbackOpensTheProductsCustomerServiceElseItsHelpPage() {
        MainActivity main = HomeRun.start();
        tool(main, "Living room camera", "Help and feedback");
        // A device with customer service info opens the customer service screen; the battery
        // camera opens its help page instead.
        assertEquals("Fenrofen customer service cs-1001, ticket WO-20001, device FFWF000101",
                shows(next(main, CustomerServiceActivity.class), CustomerServiceActivity.class));

        tool(main, "Garden battery camera", "Help and feedback");
        Intent help = next(main, CommonWebViewActivity.class);
        // The page address is looked for in every extra, so the test does not depend on the
        // extra's key.
        assertTrue(help.getExtras().keySet().stream().anyMatch(
                key -> "https://cloud.example.com/help/en/3.html".equals(help.getExtras().get(key))));
    }

    @Test
    public void settingsOpenTheDevicesSettings() {
        MainActivity main = HomeRun.start();
        tap(card(main, "Living room camera"), R.id.tv_settings);
        Intent settings = next(main, CameraSettingActivity.class);
        // The settings screen is opened with FLAG_CHIME_SUB_DEVICE set for this camera.
        assertTrue(settings.getBooleanExtra("FLAG_CHIME_SUB_DEVICE", false));
        assertEquals("Living room camera", shows(settings, CameraSettingActivity.class));
    }

    @Test
    public void anAlarmsTooOftenMessageMarksTheCardWhileItLasts() {
        MainActivity main = HomeRun.start();
        View mark = card(main, "Living room camera").findViewById(R.id.iv_alarm_frequently);
        assertEquals(View.GONE, mark.getVisibility());
        // An expiry 60 s ahead is stored under the key of user "10001" and device "20001" before
        // message 228 is posted, and the card reads the key to show the mark.
        MMKVUtil.setData(MMKVUtil.MMKV_MQTT_ALARM_FREQUENTLY + "10001" + "20001", System.currentTimeMillis() + 60_000);
        RxBus.getInstance().post(GsonUtil.fromJson("{\"msgid\":\"228\",\"snNum\":\"20001\"}", MqttAlarmFrequentlyBean.class));
        idle();
        assertEquals(View.VISIBLE, card(main, "Living room camera").findViewById(R.id.iv_alarm_frequently).getVisibility());
    }

    @Test
    public void theDoorbellsLockScreenGuideAnswersWatchOrTestTheNotification() {
        MainActivity main = HomeRun.start();
        HomeDeviceFragment home = HomeRun.home(main);
        tap(card(main, "Front door"), R.id.iv_snapshot);
        next(main, SingleVideoPlayActivity.class);

        // A dialog whose never-tip box is checked is passed to the fragment's listeners, as the
        // guide would pass itself.
        CustomDialog guide = CommonUtils.getDlg(main, null, "", "", null, "", null, true);
        ((CheckBox) guide.findViewById(R.id.cb_never_tip)).setChecked(true);
        // The negative button stores the guide as off and goes on to the live video of the waking
        // doorbell.
        home.mNegativeOnClickListener.onClick(guide, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.getSharedPreferences("preference_utils", 0).getBoolean("show_door_bell_lock_screen_guide", true));
        assertEquals("Front door (waking up)", shows(next(main, SingleVideoPlayActivity.class), SingleVideoPlayActivity.class));

        // The positive button opens the notification test screen.
        home.mPositiveOnClickListener.onClick(guide, DialogInterface.BUTTON_POSITIVE);
        next(main, NotificationTestActivity.class);
    }

    private static void page(MainActivity main, HomeDeviceFragment page) {
        // Replaces the main content with the page and commits at once, so its views exist when the
        // looper is idled.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, page).commitNow();
        idle();
    }

    private static List<String> labels(MainActivity main, String device) {
        // The labels are the keys of the tools map in its iteration order, which the asserts
        // expect to follow the dialog.
        return new java.util.ArrayList<>(HomeRun.tools(main, device).keySet());
    }

    private static String status(String deviceID) {
        // Reads the cloud's status map and returns the entry for the device, or null when there is
        // none.
        Map<String, String> status = cloud(CloudService.get()::getDevicesStatus);
        return status.get(deviceID);
    }
}
