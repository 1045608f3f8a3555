/*
 * Checks that the application's start registers for push. After the main looper runs, the cloud
 * service must hold a token under the platform key that begins with that key and an underscore,
 * and that push's notification channel must exist.
 */
package com.fenrofen.base.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fenrofen.base.app.FenrofenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudService;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void theStartRegistersWithHeytapAndTheCloudKeepsTheRegistrationId() {
        // Idling runs the work the start posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CloudService.get().getPushToken("OPPO").startsWith("OPPO_"));
        NotificationManager notifications = (NotificationManager) FenrofenApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("push_oppo_channel"));
    }
}
