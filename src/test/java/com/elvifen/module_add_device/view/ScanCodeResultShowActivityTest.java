/*
 * Robolectric tests of the scan result screen. resultOf runs a real scanner on a code and hands
 * back the intent it started, so the screen gets exactly the extras the scanner produced. Code
 * 000004 gives the already-added message, code 000003 leads on to the manual add, and a hand-set
 * set code of 2 shows the status layout with help and home buttons.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dormelin.weeye.view.activity.MainActivity;
import com.elvifen.module_add_device.R;
import com.fenrofen.device.hunting.HuntingRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeResultShowActivityTest {

    /** The result screen as the scanner opens it for code. */
    static Intent resultOf(String code) {
        // A new scanner for every call, so the intent returned is the first and only screen this
        // code opened.
        ScanAddDeviceActivity scanner = ScanRun.scanner(ScanRun.pickerExtras()).get();
        ScanRun.show(scanner, code);
        return shadowOf(scanner).getNextStartedActivity();
    }

    private static String text(ScanCodeResultShowActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    /**
     * Code 000004: the S/N line, a message naming the account that holds the device, and a hidden
     * bottom bar.
     */
    @Test
    public void deviceAlreadyInTheAccountNamesTheAccount() {
        ScanCodeResultShowActivity result = Robolectric.buildActivity(ScanCodeResultShowActivity.class,
                resultOf("fenrofen://device?uid=FF4G000004")).setup().get();
        assertEquals("S/N: FF4G000004", text(result, R.id.tv_sn));
        assertEquals("该设备已被账号 alex@example.com 添加", text(result, R.id.tv_msg));
        assertFalse(result.findViewById(R.id.ll_bottom).isShown());
    }

    @Test
    public void deviceNotOnlineGoesOnToTheManualAdd() {
        ScanCodeResultShowActivity result = Robolectric.buildActivity(ScanCodeResultShowActivity.class,
                resultOf("fenrofen://device?uid=FF4G000003")).setup().get();
        // Code 000003 labels the button as add-into-config and hides feedback. Tapping it opens
        // the manual add with scan code 1 and the serial filled in, and the result screen
        // finishes.
        assertEquals(result.getString(R.string.add_into_config), text(result, R.id.tv_set));
        assertFalse(result.findViewById(R.id.tv_feedback).isShown());
        ScanRun.tap(result.findViewById(R.id.tv_set));
        ExtraAddActivity manual = HuntingRun.next(result, ExtraAddActivity.class);
        assertEquals(1, manual.getIntent().getIntExtra("SCAN_CODE", -1));
        assertEquals("FF4G000003", ((TextView) manual.findViewById(R.id.tv_info)).getText().toString());
        assertTrue(result.isFinishing());
    }

    /** No scanner path writes a set code other than 0 and 1: the status layout is opened here directly. */
    @Test
    public void otherSetCodeOffersHelpAndTheWayHome() {
        // Set code 2 is written onto the scanner's own intent, so every other extra is still what
        // the scanner sent.
        Intent intent = resultOf("fenrofen://device?uid=FF4G000003").putExtra("SCAN_SET_CODE", 2);
        ScanCodeResultShowActivity result = Robolectric.buildActivity(ScanCodeResultShowActivity.class, intent).setup().get();
        assertTrue(result.findViewById(R.id.tv_status).isShown());
        ScanRun.tap(result.findViewById(R.id.tv_feedback));
        HuntingRun.next(result, AddCamera4GHelpActivity.class);
        TextView home = result.findViewById(R.id.tv_left_set);
        assertEquals(result.getString(R.string.add_back_main_page), home.getText().toString());
        ScanRun.tap(home);
        // The home button is started from the application, so it is read from the application's
        // shadow and not the activity's.
        assertEquals(MainActivity.class.getName(),
                shadowOf(ScanRun.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
