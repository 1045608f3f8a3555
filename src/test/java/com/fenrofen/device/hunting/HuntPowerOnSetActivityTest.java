/*
 * Tests of the power-on settings screen and the password screen it opens. The switch writes 1 to
 * camera value 222, shows the password row and stays on when the screen is reopened. On the
 * password screen, both fields are checked: empty or blank input, unequal input, and lengths
 * outside 4 to 16 are each refused with a toast, and nothing is sent. An accepted password goes to
 * value 223 as one JSON object, after which the screen finishes.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntPowerOnPwdSetActivity;
import com.fenrofen.device.hunting.view.HuntPowerOnSetActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class HuntPowerOnSetActivityTest {

    @Test
    public void passwordSwitchShowsThePasswordRowAndStaysOnReentry() {
        HuntPowerOnSetActivity powerOn = HuntingRun.start(HuntPowerOnSetActivity.class);
        // The password row stays hidden while the switch is off.
        assertEquals(View.GONE, powerOn.findViewById(R.id.ll_pwd_set).getVisibility());
        tap(powerOn.findViewById(R.id.sb_power_on_pwd));
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(222));
        assertEquals(View.VISIBLE, powerOn.findViewById(R.id.ll_pwd_set).getVisibility());
        tap(powerOn.findViewById(R.id.ll_pwd_set));
        // Only checks that the row started the password screen; that screen is tested on its own
        // below.
        next(powerOn, HuntPowerOnPwdSetActivity.class);

        powerOn = HuntingRun.open(HuntPowerOnSetActivity.class);
        assertTrue(((CompoundButton) powerOn.findViewById(R.id.sb_power_on_pwd)).isChecked());
        assertEquals(View.VISIBLE, powerOn.findViewById(R.id.ll_pwd_set).getVisibility());
    }

    /**
     * Fills both fields and taps next. tap moves the clock a second first, keeping successive taps
     * apart.
     */
    private static void enter(HuntPowerOnPwdSetActivity screen, String first, String second) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(first);
        ((EditText) screen.findViewById(R.id.et_password_)).setText(second);
        tap(screen.findViewById(R.id.tv_next));
    }

    @Test
    public void passwordIsRefusedWhenEmptyUnequalOrOutOfLengthThenSent() {
        HuntPowerOnPwdSetActivity screen = HuntingRun.start(HuntPowerOnPwdSetActivity.class);
        // The value before any entry, kept to show that refused entries send nothing.
        Object wifi = ShadowPrtpCameraPlayer.getDp(223);
        enter(screen, "", "1234");
        assertEquals(screen.getString(R.string.toast_null_password), ShadowToast.getTextOfLatestToast());
        // A single space counts as empty, so the check trims before testing for empty.
        enter(screen, "1234", " ");
        assertEquals(screen.getString(R.string.toast_null_password), ShadowToast.getTextOfLatestToast());
        enter(screen, "1234", "1235");
        assertEquals(screen.getString(R.string.tip_two_pwd_not_same), ShadowToast.getTextOfLatestToast());
        // Three and seventeen characters fall just outside the accepted 4 to 16, and both get the
        // same toast.
        enter(screen, "123", "123");
        assertEquals("请输入4-16位密码", ShadowToast.getTextOfLatestToast());
        enter(screen, "12345678901234567", "12345678901234567");
        assertEquals("请输入4-16位密码", ShadowToast.getTextOfLatestToast());
        assertEquals(wifi, ShadowPrtpCameraPlayer.getDp(223));
        assertFalse(screen.isFinishing());

        // " 4321 " trimmed equals "4321", so the pair matches. The trimmed text is sent as both
        // ssid and psk.
        enter(screen, " 4321 ", "4321");
        JsonObject sent = JsonParser.parseString((String) ShadowPrtpCameraPlayer.getDp(223)).getAsJsonObject();
        assertEquals("4321", sent.get("ssid").getAsString());
        assertEquals("4321", sent.get("psk").getAsString());
        assertTrue(screen.isFinishing());
    }
}
