/*
 * Checks at startup that the test application is FenrofenApplication's instance, that the
 * manifest's MAIN/LAUNCHER entry is MainActivity, and that MainActivity can be taken through setup
 * and shows its main content container.
 */
package com.dormelin.weeye;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.dormelin.weeye.view.activity.MainActivity;
import com.fenrofen.base.app.FenrofenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityResumesWithItsLayout() throws Exception {
        // Robolectric must build the application class that registers itself as
        // FenrofenApplication's instance, or getInstance would return some other object.
        assertSame(RuntimeEnvironment.getApplication(), FenrofenApplication.getInstance());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if no activity answers MAIN/LAUNCHER for this package.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertSame(MainActivity.class, Class.forName(name));
        // setup runs create, start, post-create and resume, and try-with-resources closes the
        // controller afterwards.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
            assertNotNull(c.get().findViewById(R.id.fl_main_content));
        }
    }
}
