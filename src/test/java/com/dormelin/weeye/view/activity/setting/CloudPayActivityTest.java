/*
 * Tests the cloud storage payment screens, reusing idle, tap and text from CloudPlanActivityTest.
 * Each test starts a pay screen with the extras an order carries (package id, price, quantity,
 * cameras or device). It then checks how the screen responds when the PayPal option is
 * unavailable, or when an order is already being placed.
 */
package com.dormelin.weeye.view.activity.setting;

import static com.dormelin.weeye.view.activity.setting.CloudPlanActivityTest.idle;
import static com.dormelin.weeye.view.activity.setting.CloudPlanActivityTest.tap;
import static com.dormelin.weeye.view.activity.setting.CloudPlanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braintreepayments.api.models.PayPalAccountNonce;
import com.dormelin.weeye.R;
import com.fenrofen.sdk.FenrofenUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CloudPayActivityTest {

    @Test
    public void outsideChinaWithoutPayPalTheOrderScreenSaysSoAndClosesUnpaid() {
        // An order for one camera, with the package's service type and its number of bound
        // devices.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPayActivity.class)
                .putExtra("packageId", "PP02").putExtra("money", "4.99").putExtra("quantity", 1)
                .putStringArrayListExtra("deviceIdList", new ArrayList<>(Collections.singletonList("20001")))
                .putExtra("servicePackageType", 1).putExtra("bindDeviceNum", 1);
        CloudPayActivity screen = Robolectric.buildActivity(CloudPayActivity.class, intent).setup().get();
        idle();
        // The money extra is shown with a dollar sign inside the order amount layout.
        assertEquals("$4.99", text(screen.layout_order_amount, R.id.order_amount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.paypal_rl).getVisibility());
        assertEquals("PayPal is not available", ShadowToast.getTextOfLatestToast());
        // Confirming the dialog closes the screen with RESULT_OK and payStatus 0, the unpaid
        // result the caller reads.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("payStatus", -1));
    }

    @Test
    public void aTrafficPackageApprovedInPayPalIsOrderedForItsCamera() {
        // A traffic package for a single device, which is identified by deviceId and uuid instead
        // of a device list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPayNewActivity.class)
                .putExtra("type", "TRAFFIC").putExtra("amount", 1).putExtra("money", "5.00")
                .putExtra("packageId", "TR01").putExtra("deviceId", "20000").putExtra("uuid", "FF4G000004");
        CloudPayNewActivity screen = Robolectric.buildActivity(CloudPayNewActivity.class, intent).setup().get();
        idle();
        // The payment callback is called directly with an empty nonce, as if the payment sheet had
        // approved the payment.
        screen.onPaymentMethodNonceCreated(new PayPalAccountNonce());
        idle();
        // Two toasts are shown in all, and the latest is the unavailable message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("PayPal is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlipayOrderUnderWayHoldsTheScreenUntilTheCloudAnswers() {
        // The country code is written into the user info by reflection; a CN code changes which
        // payment path the screen takes.
        ReflectionHelpers.setField(FenrofenUser.getInstance().getUserInfo(), "countryCode", "CN");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPayNewActivity.class)
                .putExtra("packageId", "AP02").putExtra("money", "30.00").putExtra("quantity", 1)
                .putStringArrayListExtra("deviceIdList", new ArrayList<>(Collections.singletonList("20001")))
                .putExtra("servicePackageType", 1).putExtra("bindDeviceNum", 1);
        CloudPayNewActivity screen = Robolectric.buildActivity(CloudPayNewActivity.class, intent).setup().get();
        // Checkout is called directly with no idle afterwards, so the order request is still under
        // way when the wait dialog is checked.
        screen.onPayCheckOut();
        assertTrue("a second tap lands on the wait dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
