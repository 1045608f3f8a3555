/*
 * Covers two base helpers. A route path opens its activity through the application.
 * requestPermission calls back at once for permissions already held and asks the system only for
 * the ones missing, then reports the refusal through the same callback.
 */
package com.fenrofen.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.dormelin.weeye.view.activity.MainActivity;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.PermissionCallBack;
import com.fenrofen.base.util.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseNavigationTest {

    @Test
    public void routePathOpensItsActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is set up before routing; the route's Intent is then read from the
        // application, not from an activity.
        Robolectric.buildActivity(MainActivity.class).setup();
        ARouterUtil.goActivity("/app/main/activity");
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionHeldIsGrantedAtOnceAndRefusedIsDenied() {
        StringBuilder answers = new StringBuilder();
        PermissionCallBack callBack = new PermissionCallBack() {
            @Override
            public void permissionGranted() {
                answers.append("granted;");
            }

            @Override
            public void permissionDenied() {
                answers.append("denied;");
            }
        };
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermission(callBack, Manifest.permission.CAMERA);
        // Camera is held and audio is not, so this request should ask the system for audio alone,
        // which index 0 checks.
        activity.requestPermission(callBack, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // One DENIED result for the one missing permission must call permissionDenied; the first
        // request's grant came without any system request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The order proves the held permission was answered at once, before the refusal.
        assertEquals("granted;denied;", answers.toString());
    }
}
