/*
 * Checks the Wi-Fi screen's two writes to the camera. One is the name and password typed on the
 * account screen. The other is the choice made in the single-choice list opened from ll_wifi_set.
 * Saving must also close the account screen.
 */
package com.fenrofen.device.hunting;

import static com.fenrofen.device.hunting.HuntingRun.next;
import static com.fenrofen.device.hunting.HuntingRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenrofen.device.R;
import com.fenrofen.device.hunting.view.HuntSetWifiPwdActivity;
import com.fenrofen.device.hunting.view.MoreChooseOneActivity;
import com.fenrofen.device.hunting.view.WifiSettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.camera.ShadowPrtpCameraPlayer;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {

    @Test
    public void wifiNamePasswordAndAutoOffReachTheCamera() {
        WifiSettingActivity wifi = HuntingRun.start(WifiSettingActivity.class);
        tap(wifi.findViewById(R.id.ll_wifi_name));
        HuntSetWifiPwdActivity account = next(wifi, HuntSetWifiPwdActivity.class);
        ((EditText) account.findViewById(R.id.et_wifi_name)).setText("Cabin");
        ((EditText) account.findViewById(R.id.et_wifi_pwd)).setText("pine-2026");
        tap(account.findViewById(R.id.tv_save));
        // Name and password travel together as one JSON text in DP 223, under the keys ssid and
        // psk, so the test parses it rather than comparing whole strings.
        JsonObject sent = JsonParser.parseString((String) ShadowPrtpCameraPlayer.getDp(223)).getAsJsonObject();
        assertEquals("Cabin", sent.get("ssid").getAsString());
        assertEquals("pine-2026", sent.get("psk").getAsString());
        assertTrue(account.isFinishing());

        tap(wifi.findViewById(R.id.ll_wifi_set));
        // Row 1 of this list stores 1 in DP 257.
        HuntingRun.tapRow(next(wifi, MoreChooseOneActivity.class).findViewById(R.id.rv_list), 1);
        assertEquals(1, ShadowPrtpCameraPlayer.getDp(257));
    }
}
