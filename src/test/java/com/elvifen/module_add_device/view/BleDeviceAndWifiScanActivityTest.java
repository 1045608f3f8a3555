/*
 * Drives the single-screen Bluetooth set-up through its states on BleRun's simulated phone:
 * scanning, picking a found device, typing Wi-Fi details and confirming them. The tests then check
 * the status text, the visible panels and back navigation. toWifiStep() runs before confirm(),
 * since confirm() taps the first row of the Wi-Fi list and the positive button of the latest
 * dialog that the earlier steps open. The flow field holds the screen that both helpers and every
 * check read.
 */
package com.elvifen.module_add_device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvifen.module_add_device.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The one-screen Bluetooth flow: scan, connect, the Wi-Fi name and password handed to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceAndWifiScanActivityTest {

    private BleDeviceAndWifiScanActivity flow;

    /** Started by its own Intent, the Wi-Fi camera tapped once found, name and password typed. */
    private void toWifiStep(String name, String password) {
        BleRun.phone("HomeWiFi", "[WPA2-PSK-CCMP][ESS]");
        flow = BleRun.start(BleDeviceAndWifiScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BleDeviceAndWifiScanActivity.class));
        // Two seconds of main-looper time pass before device() looks for the camera by name.
        // device() throws if the name is not yet drawn.
        BleRun.idle(2000);
        BleRun.device(flow, "Wi-Fi Camera").performClick();
        BleRun.idle(0);
        ((EditText) flow.findViewById(R.id.name_et)).setText(name);
        ((EditText) flow.findViewById(R.id.pwd_et)).setText(password);
    }

    /** Taps the Wi-Fi row and confirms what was typed. */
    private void confirm() {
        ((RecyclerView) flow.findViewById(R.id.wifi_lis)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BleRun.idle(0);
    }

    private int shown(int panel) {
        return flow.findViewById(panel).getVisibility();
    }

    private String status() {
        return BleRun.text(flow.getWindow().getDecorView(), R.id.status_tv);
    }

    @Test
    public void theDeviceTappedTakesTheWifiTyped() {
        toWifiStep("HomeWiFi", "secret123");
        // The device name view is checked with contains(), so any text around the serial does not
        // affect the check.
        assertTrue(BleRun.text(flow.getWindow().getDecorView(), R.id.device_name_tv).contains("FFWF000001"));
        confirm();
        assertEquals("配网成功", status());
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterASuccessfulSetupLeavesTheScreen() {
        toWifiStep("HomeWiFi", "secret123");
        confirm();
        flow.onBackPressed();
        assertTrue(flow.isFinishing());
    }

    @Test
    public void setWifiInfoIsRetriedUntilTheDeviceAnswers() {
        toWifiStep("Cabin", "secret123");
        confirm();
        // "Cabin" is not among the phone's scan results, so after five seconds the set-up is still
        // on the setting panel. Adding the network to the results lets the next 100 ms end in the
        // success status.
        BleRun.idle(5000);
        assertEquals(View.VISIBLE, shown(R.id.setting_wifi_v));
        BleRun.networks("Cabin", "[WPA2-PSK-CCMP][ESS]");
        BleRun.idle(100);
        assertEquals("配网成功", status());
    }

    @Test
    public void setWifiInfoFailsWhenTheDeviceHasNotAnsweredIn20Seconds() {
        toWifiStep("Cabin", "secret123");
        confirm();
        // 19.9 s plus 100 ms puts the two checks on either side of the 20-second limit named in
        // the test. Just before it the setting panel still shows; at the limit the failure status
        // and the error panel appear.
        BleRun.idle(19_900);
        assertEquals(View.VISIBLE, shown(R.id.setting_wifi_v));
        BleRun.idle(100);
        assertEquals("配网失败-2", status());
        assertEquals(View.VISIBLE, shown(R.id.setting_wifi_error));
    }

    @Test
    public void backStepsOneStateBack() {
        // Empty name and password are enough here, because nothing is confirmed and only the stack
        // of panels is checked.
        toWifiStep("", "");
        flow.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, shown(R.id.ui_scanning));
        assertEquals(View.GONE, shown(R.id.scanning_wifi_v));
        flow.onBackPressed();
        assertEquals(View.VISIBLE, shown(R.id.initial_v));
        assertEquals(View.GONE, shown(R.id.ui_scanning));

        // A fresh scan is started from the initial panel. This checks that back during a scan
        // returns there and that the screen stays there after the scan's time runs out.
        flow.findViewById(R.id.btn_start_scan).performClick();
        BleRun.idle(0);
        assertEquals(View.VISIBLE, shown(R.id.ui_scanning));
        flow.onBackPressed();
        // The scan stopped: its time passes without its end coming back.
        BleRun.idle(10_000);
        assertEquals(View.VISIBLE, shown(R.id.initial_v));
        // Back from the initial panel is the last step, and it finishes the screen.
        flow.onBackPressed();
        assertTrue(flow.isFinishing());
    }
}
