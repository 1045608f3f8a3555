/*
 * Tests the language picker against CloudService. A row is found by its shown name in a list laid
 * out by hand, and the pick is confirmed with the right-hand button. The tests check the language
 * CloudService records, the restart of MainActivity and the locale it takes. @Before clears
 * NoDoubleClickUtil's static lastClickTime, so no tap is dropped as a quick repeat of one from an
 * earlier test.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.activity.MainActivity;
import com.fenrofen.base.app.FenrofenApplication;
import com.fenrofen.base.util.NoDoubleClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.CloudService;

@RunWith(RobolectricTestRunner.class)
public class LanguageChangeActivityTest {

    @Before
    public void tapsAreNotRepeats() {
        ReflectionHelpers.setStaticField(NoDoubleClickUtil.class, "lastClickTime", 0L);
    }

    /** As the settings' language row opens it. */
    private static LanguageChangeActivity start() {
        return Robolectric.buildActivity(LanguageChangeActivity.class,
                new Intent(FenrofenApplication.getInstance(), LanguageChangeActivity.class)).setup().get();
    }

    /** The list's row of that language, the whole list laid out. */
    private static View row(LanguageChangeActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Measuring with no limits and laying out 5000 px tall binds every row at once, so
        // getChildAt reaches all 15 languages without scrolling. A name with no row fails the
        // test.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void pickAndDone(LanguageChangeActivity screen, String name) {
        // The row click only marks the pick, and tv_right_text confirms it. The single looper
        // drain afterwards lets the cloud reply and the restart run.
        row(screen, name).performClick();
        screen.findViewById(R.id.tv_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheLanguagesWithThePhonesCheckedAndRestartsTheAppInThePick() {
        LanguageChangeActivity screen = start();
        assertEquals(15, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The phone's English starts checked, and the done button is disabled until a different
        // language is picked.
        assertEquals(View.VISIBLE, row(screen, "English").findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, row(screen, "繁體中文").findViewById(R.id.iv_check).getVisibility());
        assertFalse(screen.findViewById(R.id.tv_right_text).isEnabled());

        pickAndDone(screen, "繁體中文");
        // CloudService records zh- for traditional Chinese. The restart clears the task in a new
        // one, and MainActivity, rebuilt from that intent, runs in zh-HK.
        assertEquals("zh-", CloudService.get().getLanguage());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(screen.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        assertEquals("zh-HK", main.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }

    @Test
    public void aLanguageTheCloudRefusesShowsItsMessageAndCode() {
        LanguageChangeActivity screen = start();
        pickAndDone(screen, "Українська");
        // The toast joins the cloud's message and the code 1016 with no separator. The refused
        // pick leaves the language at en, starts nothing and keeps the screen open.
        assertEquals("The language is not supported1016", ShadowToast.getTextOfLatestToast());
        assertEquals("en", CloudService.get().getLanguage());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
