/*
 * Inflates the chime screen's layout through its generated binding with the app theme, which fails
 * if a view the binding names is missing. It then checks that the root view is vBg itself.
 */
package com.fenrofen.device.databinding;

import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.fenrofen.device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityJingleMainBindingTest {

    @Test
    public void chimeLayoutInflatesWithEveryViewTheBindingNames() {
        ActivityJingleMainBinding binding = ActivityJingleMainBinding.inflate(
                LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)));
        assertSame(binding.getRoot(), binding.vBg);
    }
}
