/*
 * Checks SearchDevicePop while SmartWiFiActivity hosts it: which sketch image it loads for each
 * device type and mode, and what its retry and help buttons do. Each test builds the host through
 * smartWiFi, creates pops directly from constructor arguments, and then inspects the pop's fields,
 * the texts in the host's window, or the intent the host started.
 */
package com.dormelin.weeye.view.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.elvifen.module_add_device.view.DeviceStatusHelpActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SearchDevicePopTest {

    /**
     * Application whose WifiManager shadow the retry test sets.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** SmartWiFiActivity, the pop's host while the device is searched for, as the app starts it. */
    private Activity smartWiFi() throws ClassNotFoundException {
        // Loaded by name and narrowed with asSubclass, which throws ClassCastException if the
        // class is not an Activity; a missing class fails the test through ClassNotFoundException.
        Class<? extends Activity> host = Class.forName("com.elvifen.module_add_device.view.SmartWiFiActivity")
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(host).setup().get();
    }

    /**
     * Idles the main looper after the click so posted work has run before the assertions.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sketchFollowsTheDeviceType() throws Exception {
        Activity host = smartWiFi();
        // Pops and expected sketches pair up by index: type 5, type 4 with mode 2, type 4 alone,
        // type 8, and type 3, which gets the default sketch.
        SearchDevicePop[] pops = {new SearchDevicePop(host, 5), new SearchDevicePop(host, 4, 2),
                new SearchDevicePop(host, 4), new SearchDevicePop(host, 8), new SearchDevicePop(host, 3)};
        int[] sketches = {R.mipmap.search_sketch_type5, R.mipmap.search_sketch_type4_mode2,
                R.mipmap.search_sketch_type4, R.mipmap.search_sketch_type8, R.mipmap.search_sketch_default};
        for (int i = 0; i < pops.length; i++) {
            Uri sketch = Uri.parse("res://" + host.getPackageName() + "/" + sketches[i]);
            assertTrue(((PipelineDraweeController) pops[i].sdv_sketch.getController())
                    .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(sketch).build()));
        }
    }

    @Test
    public void retryReadsTheWifiAgainAndHelpOpensTheStatusHelp() throws Exception {
        Activity host = smartWiFi();
        // Device type 2 is passed here; the help screen later shows it in its step text.
        SearchDevicePop pop = new SearchDevicePop(host, 2);
        pop.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        // The SSID is set after the pop is shown, so retry must read the Wi-Fi again to show
        // "HomeNet".
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        tap(pop.getContentView().findViewById(R.id.tv_retry));
        // Retry dismisses the pop, and the new SSID appears somewhere in the host's window.
        assertFalse(pop.isShowing());
        assertTrue(texts(host.getWindow().getDecorView()).contains("HomeNet"));

        // Shown again because retry dismissed it.
        pop.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        tap(pop.getContentView().findViewById(R.id.tv_help));
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceStatusHelpActivity.class.getName(), help.getComponent().getClassName());
        Activity helpScreen = Robolectric.buildActivity(DeviceStatusHelpActivity.class, help).setup().get();
        // The "2" is the device type given to the pop at construction.
        assertTrue(((TextView) helpScreen.findViewById(R.id.tv_step_info)).getText().toString().contains("2"));
    }

    /**
     * A TextView gives its text; a ViewGroup gives each child's texts followed by a newline; any
     * other view gives an empty string. Text at any depth therefore ends up in the result, which
     * is what contains needs.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
