/*
 * Tests UserViewModel's email-code, binding and password calls directly, and the account input,
 * login and profile screens through Robolectric, all against CloudService's one signed-in account.
 * Model tests observe LiveData forever and drain the main looper after each call. idleFor runs the
 * countdown's delayed ticks in paused looper time, so a minute passes without waiting. Screen
 * tests type into fields, tap, and read toasts, button state and started intents.
 * CloudService.sentCode gives the code sent to an address, or null if none was sent, so a test can
 * send the right code or a wrong one.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudService;

/**
 * The account screens and UserViewModel against the stand-in cloud's account (alex@example.com,
 * password alex1234, region US).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String NEW_EMAIL = "new@example.com";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the screen with an intent that has no extras and runs it through setup to the
     * resumed, visible state.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void verificationCodeCountsDownThenBindsTheEmailWithItsPassword() {
        UserViewModel model = new UserViewModel();
        List<Integer> countdown = new ArrayList<>();
        // observeForever needs no lifecycle owner, and collecting every posted value lets the test
        // read both the first and the last tick.
        model.getCountdownTime().observeForever(countdown::add);
        model.getVerificationCode(NEW_EMAIL);
        idle();
        // The countdown starts at 60. Advancing 61 seconds runs every tick and ends on -1.
        assertEquals(60, (int) countdown.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(-1, (int) countdown.get(countdown.size() - 1));

        String code = CloudService.get().sentCode(NEW_EMAIL);
        // Appending a digit makes the code wrong, which posts 1205, and the sent code posts 1001.
        // The bind with a new password also posts 1001, and that password then checks true.
        model.checkThirdLoginEmailCode(NEW_EMAIL, code + "0");
        idle();
        assertEquals(1205, (int) model.getCheckEmailCode().getValue());
        model.checkThirdLoginEmailCode(NEW_EMAIL, code);
        idle();
        assertEquals(1001, (int) model.getCheckEmailCode().getValue());
        model.bindThirdLoginEmail(NEW_EMAIL, code, "secret99");
        idle();
        assertEquals(1001, (int) model.getBindEmailResult().getValue());
        model.checkThirdLoginEmailPwd(NEW_EMAIL, "secret99");
        idle();
        assertTrue(model.getCheckEmailPwd().getValue());
    }

    @Test
    public void aRefusedCodeRequestPostsItsErrorNotACountdownEnd() {
        UserViewModel model = new UserViewModel();
        List<Integer> countdown = new ArrayList<>();
        model.getCountdownTime().observeForever(countdown::add);
        model.getVerificationCode("not-an-email");
        idle();
        // A refused request posts only -2, never a 60 or the end value -1, so an observer can tell
        // an error from a finished countdown.
        assertEquals(List.of(-2), countdown);
    }

    @Test
    public void emptyAccountIsRefused() {
        InputAccountActivity screen = start(InputAccountActivity.class);
        ((CheckBox) screen.findViewById(R.id.cbx_user_policy)).setChecked(true);
        tap(screen, R.id.tv_next);
        assertEquals(screen.getString(R.string.input_account_empty), ShadowToast.getTextOfLatestToast());
        // The empty account is caught before any request is sent, so the button is not disabled
        // for a countdown.
        assertTrue(screen.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void accountInTheChosenRegionGetsACodeOncePolicyIsAgreedAndNextCountsDown() {
        InputAccountActivity screen = start(InputAccountActivity.class);
        assertEquals("United States", text(screen, R.id.tv_region));
        tap(screen, R.id.layout_region);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("+49", text(screen, R.id.tv_region_code));

        ((EditText) screen.findViewById(R.id.et_account)).setText(NEW_EMAIL);
        tap(screen, R.id.tv_next);
        assertEquals(screen.getString(R.string.input_account_agree_policy), ShadowToast.getTextOfLatestToast());
        // With the policy box unchecked, no code is requested, so CloudService holds none for the
        // address.
        assertNull(CloudService.get().sentCode(NEW_EMAIL));

        ((CheckBox) screen.findViewById(R.id.cbx_user_policy)).setChecked(true);
        tap(screen, R.id.tv_next);
        assertEquals(screen.getString(R.string.input_account_code_sent), ShadowToast.getTextOfLatestToast());
        assertNotNull(CloudService.get().sentCode(NEW_EMAIL));
        // the first tick may already have replaced 60 with 59: LiveData keeps the last value posted
        String resend = text(screen, R.id.tv_next);
        assertTrue(resend, resend.equals(screen.getString(R.string.input_account_resend, 60))
                || resend.equals(screen.getString(R.string.input_account_resend, 59)));
        // The button stays disabled while it counts. After 61 seconds it shows the next label
        // again and is enabled.
        assertFalse(screen.findViewById(R.id.tv_next).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(screen.getString(R.string.com_next), text(screen, R.id.tv_next));
        assertTrue(screen.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensHome() {
        LoginActivity screen = start(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_account)).setText("alex@example.com");
        ((EditText) screen.findViewById(R.id.et_password)).setText("wrong");
        tap(screen, R.id.tv_login);
        // The wrong-password toast is compared as literal text, not as a string resource.
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_password)).setText("alex1234");
        tap(screen, R.id.tv_login);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home opens with FLAG_ACTIVITY_CLEAR_TASK set, which clears the task the login screen
        // belongs to, and login also finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myInformationShowsTheSignedInAccount() {
        MyInformationActivity screen = start(MyInformationActivity.class);
        // The profile fields are filled from the signed-in account during setup, with no tap or
        // looper drain.
        assertEquals("Alex", text(screen, R.id.tv_nickname));
        assertEquals("alex@example.com", text(screen, R.id.tv_account));
        assertEquals("alex@example.com", text(screen, R.id.tv_email));
        assertEquals("US", text(screen, R.id.tv_region));
    }
}
