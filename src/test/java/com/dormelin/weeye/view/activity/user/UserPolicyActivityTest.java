/*
 * Opens the user policy screen under the zh resource qualifier and checks that its toolbar title
 * and the start of its policy text come from the Chinese resources.
 */
package com.dormelin.weeye.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dormelin.weeye.R;
import com.fenrofen.base.app.FenrofenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UserPolicyActivityTest {

    @Test
    @Config(qualifiers = "zh")
    public void aChinesePhoneGetsTheChineseAgreement() {
        UserPolicyActivity screen = Robolectric.buildActivity(UserPolicyActivity.class,
                new Intent(FenrofenApplication.getInstance(), UserPolicyActivity.class)).setup().get();
        assertEquals("用户协议与隐私政策", ((TextView) screen.findViewById(R.id.tool_bar).findViewById(R.id.tv_title)).getText());
        // Matching the heading together with its newline checks that it forms a whole first line.
        assertTrue(((TextView) screen.findViewById(R.id.tv_policy)).getText().toString().startsWith("Nubora智能平台服务协议\n"));
    }
}
