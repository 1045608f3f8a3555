/*
 * Tests the settings screen. Switches keep their state between two instances, a resource override
 * hides the call ring row, and the floating-window switch goes through the overlay permission
 * screen. The version, cache, policy, account deletion and language rows each start their own
 * screen. start() builds a fresh SettingActivity each time, so any value a second instance reads
 * must have been stored by the first.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.CommonWebViewActivity;
import com.dormelin.weeye.view.activity.setting.AccountDeleteActivity;
import com.fenrofen.base.app.FenrofenApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void clicksAreTakenAgain() {
        // Reopens ButterKnife's static click gate so taps in quick succession are not dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Nothing in the app starts the settings yet: opened by an explicit Intent, as a screen would. */
    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(FenrofenApplication.getInstance(), SettingActivity.class)).setup().get();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity screen, int id) {
        // The id must name a CompoundButton, or the cast throws.
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    private static void confirm() {
        // Clicks OK on the newest dialog without idling; the asserts that follow read what the
        // click has already done.
        ShadowDialog.getLatestDialog().findViewById(com.fenrofen.base.R.id.tv_dialog_ok).performClick();
    }

    @Test
    public void switchesAreKeptAndShownAgainTheCallRingOnceTheCloudTookIt() {
        // have_bell set in "preference_utils" makes the call ring row available, and commit()
        // stores it before the screen reads it.
        FenrofenApplication.getInstance().getSharedPreferences("preference_utils", 0).edit()
                .putBoolean("have_bell", true).commit();
        SettingActivity screen = start();
        // Hardware decoding starts on while the other four start off, so one tap each inverts all
        // five.
        assertTrue("hardware decoding is on until turned off", checked(screen, R.id.switch_hard_decoding));
        int[] switches = {R.id.switch_hard_decoding, R.id.switch_call_ring, R.id.switch_keep_alive,
                R.id.switch_open_mqttpush, R.id.switch_fingerprint_lock};
        for (int id : switches) {
            tap(screen, id);
        }
        // A new instance must read the stored values: hardware decoding off and the other four on.
        SettingActivity again = start();
        assertFalse(checked(again, R.id.switch_hard_decoding));
        for (int i = 1; i < switches.length; i++) {
            assertTrue(checked(again, switches[i]));
        }
    }

    /** A brand whose UI configuration hides the call ring option. */
    public static class NoCallRingSetting extends SettingActivity {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public int getInteger(int id) {
                    return id == com.fenrofen.base.R.integer.show_bell_call_ring ? 0 : super.getInteger(id);
                }
            };
        }
    }

    @Test
    public void aBrandWithoutTheCallRingOptionHidesItEvenWithABell() {
        FenrofenApplication.getInstance().getSharedPreferences("preference_utils", 0).edit()
                .putBoolean("have_bell", true).commit();
        // Built without an Intent; have_bell is set, so only the 0 from the override can hide the
        // row.
        SettingActivity screen = Robolectric.buildActivity(NoCallRingSetting.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_call_ring).getVisibility());
    }

    @Test
    public void floatingWindowAsksForTheOverlayPermissionFirst() {
        SettingActivity screen = start();
        View window = screen.findViewById(R.id.switch_window_preview);
        // The switch is driven with a down and up touch pair at the same point instead of
        // performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        confirm();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        // The permission request targets the app's own package, and the switch stays off until the
        // permission is granted.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals("package:com.dormelin.weeye", ask.intent.getDataString());
        assertFalse(checked(screen, R.id.switch_window_preview));

        // The permission is granted, then the return is delivered as RESULT_CANCELED, and the
        // looper runs 500 ms of delayed work before the switch is tapped again.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(screen, R.id.switch_window_preview);
        assertTrue(checked(screen, R.id.switch_window_preview));
        // The switch state also reaches a new instance.
        assertTrue(checked(start(), R.id.switch_window_preview));
    }

    @Test
    public void versionCheckOffersTheCloudsNewerReleaseAndLightsTheDot() {
        SettingActivity screen = start();
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        // The update dot is hidden before any version check.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_update_dot).getVisibility());
        tap(screen, R.id.app_version_layout);
        // The dialog title announces the newer release 1.1.
        assertEquals("发现新版本 1.1", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.fenrofen.base.R.id.tv_dialog_title)).getText().toString());
        confirm();
        // OK opens the store page for the app's package.
        assertEquals("market://details?id=com.dormelin.weeye", shadowOf(screen).getNextStartedActivity().getDataString());
        // A new instance shows the dot, so the found update outlives the screen.
        assertEquals(View.VISIBLE, start().findViewById(R.id.iv_update_dot).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCachesAndTheSizeFollows() throws Exception {
        try (FileOutputStream cached = new FileOutputStream(FenrofenApplication.getInstance().getCacheDir() + "/thumb")) {
            // 2048 bytes is shown as "2.0KB": 2048 / 1024 = 2.0.
            cached.write(new byte[2048]);
        }
        SettingActivity screen = start();
        assertEquals("2.0KB", ((TextView) screen.findViewById(R.id.tv_cache_size)).getText().toString());
        tap(screen, R.id.clear_cache_layout);
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        // The cache screen is started for a result with request code 89.
        assertEquals(89, open.requestCode);
        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class, open.intent).setup().get();
        assertEquals("2.0KB", ((TextView) clear.findViewById(R.id.tv_cache_size)).getText().toString());
        clear.findViewById(R.id.tv_clear).performClick();
        assertTrue(clear.isFinishing());
        // The clear screen's own result code is replayed into settings, which then shows the size
        // as "0B".
        shadowOf(screen).receiveResult(open.intent, shadowOf(clear).getResultCode(), null);
        assertEquals("0B", ((TextView) screen.findViewById(R.id.tv_cache_size)).getText().toString());
    }

    @Test
    public void rowsOpenThePoliciesTheAccountDeletionAndTheLanguages() {
        SettingActivity screen = start();
        tap(screen, R.id.com_privacy_policy);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Policy rows pass the page name in the "url" extra.
        assertEquals("privacy.html", page.getStringExtra("url"));
        tap(screen, R.id.com_user_agreement);
        assertEquals("userAgreement.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        tap(screen, R.id.tv_delete);
        assertEquals(AccountDeleteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen, R.id.language_layout);
        assertEquals(LanguageChangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
