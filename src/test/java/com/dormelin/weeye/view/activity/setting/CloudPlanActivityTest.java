/*
 * Drives the cloud-storage plan screen through Robolectric against CloudService's account. Each
 * test opens the screen on one of the family's cameras, taps views, and reads the shown text,
 * dialogs, toasts and started intents. Every helper interaction ends by draining the main looper,
 * so work posted by the screen or by CloudService has run before an assertion reads state. Redeem
 * tests read CloudService's plan list afterwards to check the result. Pay tests check the intents
 * handed to the order and checkout screens, and one builds the order screen from its intent.
 */
package com.dormelin.weeye.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.weeye.R;
import com.dormelin.weeye.view.CommonWebViewActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.PaypalCheckoutActivity;
import com.dormelin.weeye.view.fragment.HomeRun;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudInfoBean;
import com.fenrofen.sdk.bean.FenrofenFamily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.cloud.CloudService;

/**
 * The fixed 360x800 dp screen gives the rows room to lay out their cards. prices reads holders by
 * adapter position, and findViewHolderForAdapterPosition gives null for a card that was never laid
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CloudPlanActivityTest {

    /** Opened on the account's camera as the cloud lists it, under "cameraInfo". */
    private static CloudPlanActivity open(String deviceID) {
        // HomeRun.cloud is handed the callback-taking getFamilyList and returns the list it
        // delivers. The first family is taken as the account's, and get() throws
        // NoSuchElementException if no camera there has the given ID.
        List<FenrofenFamily> families = HomeRun.cloud(CloudService.get()::getFamilyList);
        CameraInfo camera = families.get(0).getDeviceList().stream()
                .filter(c -> c.getDeviceID().equals(deviceID)).findFirst().get();
        // The screen reads the camera from the "cameraInfo" extra. setup() takes it through
        // create, start and resume to visible, and idle() then lets the posted plan loading finish
        // before the screen is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPlanActivity.class)
                .putExtra("cameraInfo", camera);
        CloudPlanActivity screen = Robolectric.buildActivity(CloudPlanActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap long after the last one (NoDoubleClickUtil's memory outlives a test). */
    static void tap(View view) {
        // Zero makes the util treat the previous click as long past, so performClick is not
        // filtered as a double click, even right after another tap.
        ReflectionHelpers.setStaticField(NoDoubleClickUtil.class, "lastClickTime", 0L);
        view.performClick();
        idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The prices on the cards of a row of plans. */
    private static List<String> prices(Activity screen, int rowId) {
        RecyclerView row = screen.findViewById(rowId);
        List<String> prices = new ArrayList<>();
        // A row with more cards than fit on screen would give a null holder here and fail with
        // NullPointerException.
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            prices.add(text(row.findViewHolderForAdapterPosition(i).itemView, R.id.tv_package_price));
        }
        return prices;
    }

    private static void assertPicked(Activity screen, String price, int description) {
        // Both texts are looked up in the whole window. The description is given as a string
        // resource id and compared after resolving it in the screen's own locale.
        assertEquals(price, text(screen.getWindow().getDecorView(), R.id.tv_cloud_price));
        assertEquals(screen.getString(description), text(screen.getWindow().getDecorView(), R.id.tv_service_desc));
    }

    private static void redeem(Activity screen, String code) {
        // tv_right_text opens the redeem dialog, and getLatestDialog returns the newest dialog
        // shown, which must be that one. The code is typed into et_dialog_message and tv_dialog_ok
        // submits it.
        tap(screen.findViewById(R.id.tv_right_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_message)).setText(code);
        tap(dialog.findViewById(R.id.tv_dialog_ok));
    }

    @Test
    public void listsTheCameraPlansByRecordingAndPeriodAndAPickShowsItsPriceAndDescription() {
        // Camera 20001 fills all four rows. Before any tap the picked plan is the first month
        // card, $4.99, not the subscription's $1.99.
        CloudPlanActivity screen = open("20001");
        assertEquals(Arrays.asList("$1.99"), prices(screen, R.id.subscribeRecyclerView));
        assertEquals(Arrays.asList("$4.99", "$9.99"), prices(screen, R.id.monthRecyclerView));
        assertEquals(Arrays.asList("$13.99"), prices(screen, R.id.quarterRecyclerView));
        assertEquals(Arrays.asList("$99.99"), prices(screen, R.id.yearRecyclerView));
        assertPicked(screen, "$4.99", R.string.device_cloud_7day_overwriting_1month_vip);

        // Switching to all-day recording reloads the month row with its all-day prices and moves
        // the pick to that row's first card, $9.99.
        tap(screen.findViewById(R.id.rb_record_type_day));
        assertEquals(Arrays.asList("$9.99", "$19.99"), prices(screen, R.id.monthRecyclerView));
        assertPicked(screen, "$9.99", R.string.device_cloud_7day_allday_overwriting_1month_vip);

        // The single year card now costs $199.99, the all-day year price, so every row follows the
        // chosen recording type.
        tap(((RecyclerView) screen.findViewById(R.id.yearRecyclerView)).findViewHolderForAdapterPosition(0).itemView);
        assertPicked(screen, "$199.99", R.string.device_cloud_30day_allday_overwriting_1year_vip);
    }

    @Test
    @Config(qualifiers = "+zh-rCN")
    public void theAgreementOpensTheStoragePageInThePhonesLanguage() {
        CloudPlanActivity screen = open("20001");
        tap(screen.findViewById(R.id.tv_privacy_agreement));
        // getNextStartedActivity takes the intent the agreement link started; its url extra is a
        // page file name, not a full address.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("cloudedge_storage_server_zh.html", page.getStringExtra("url"));
    }

    @Test
    public void aWrongActivationCodeShowsWhyAndStays() {
        CloudPlanActivity screen = open("20001");
        // CloudService refuses this code, and the screen shows the invalid-code toast but stays
        // running so another code can be typed.
        redeem(screen, "CLOUD-00D-9999");
        assertEquals(screen.getString(R.string.request_activation_code_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aGoodActivationCodeGivesTheCameraItsPlanAndReturns() {
        CloudPlanActivity screen = open("20002");
        // Camera 20002 has no all-day recording choice, yet a valid code still gives it a plan.
        // The screen then finishes with RESULT_OK, and CloudService lists a 30-day event plan
        // under its ID.
        assertEquals(View.GONE, screen.findViewById(R.id.rb_record_type_day).getVisibility());
        redeem(screen, "CLOUD-30D-0001");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<CloudInfoBean> plans = HomeRun.cloud(CloudService.get()::getCloudInfoList);
        assertTrue(plans.stream().anyMatch(p -> p.getDeviceID().equals("20002")
                && p.getPlanName().equals("30-day event recording")));
    }

    @Test
    public void payInChinaGoesToTheOrderScreenWhereAlipayLeavesTheOrderUnpaid() throws Exception {
        // setField writes the private countryCode on the signed-in user. CN makes the pay sheet
        // show yuan and sends the order to CloudPayNewActivity.
        ReflectionHelpers.setField(FenrofenUser.getInstance().getUserInfo(), "countryCode", "CN");
        CloudPlanActivity plan = open("20001");
        tap(plan.findViewById(R.id.btn_pay));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("￥30.00", text(sheet.getWindow().getDecorView(), R.id.tvPriceDialog));
        tap(sheet.findViewById(R.id.btnPayDialog));
        // The order screen is started for a result with request code 40 and package AP02. The test
        // then builds CloudPayNewActivity itself from that same intent.
        ShadowActivity.IntentForResult order = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(40, order.requestCode);
        assertEquals("AP02", order.intent.getStringExtra("packageId"));

        CloudPayNewActivity screen = Robolectric.buildActivity(CloudPayNewActivity.class, order.intent).setup().get();
        assertEquals("￥30.00", text(screen.getWindow().getDecorView(), R.id.order_amount));
        // The paypal_rl row is gone for a CN account, and paying fills in order number CP000001.
        assertEquals(View.GONE, screen.findViewById(R.id.paypal_rl).getVisibility());
        tap(screen.findViewById(R.id.btn_pay));
        assertEquals("CP000001", text(screen.getWindow().getDecorView(), R.id.order_num_tv));
        // The failure toast needs real time to appear. The loop drains the looper every 20 ms
        // until a toast shows or a minute passes, and the assertion below then catches a timeout.
        for (long end = System.currentTimeMillis() + 60_000; ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        // The order stays unpaid, so the fail toast shows. Finishing still returns RESULT_OK with
        // payStatus 0; -1 is only the default read when the extra is missing.
        assertEquals(screen.getString(R.string.toast_pay_fail), ShadowToast.getTextOfLatestToast());
        screen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("payStatus", -1));
    }

    @Test
    public void payElsewhereOpensThePayPalPageOfTheOrder() {
        CloudPlanActivity plan = open("20001");
        // Outside CN the sheet shows the dollar price of the picked plan. Paying starts the
        // checkout screen for result code 100, with a URL that carries the same order number,
        // CP000001.
        tap(plan.findViewById(R.id.btn_pay));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("$4.99", text(sheet.getWindow().getDecorView(), R.id.tvPriceDialog));
        tap(sheet.findViewById(R.id.btnPayDialog));
        ShadowActivity.IntentForResult checkout = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(100, checkout.requestCode);
        assertEquals(PaypalCheckoutActivity.class.getName(), checkout.intent.getComponent().getClassName());
        assertEquals("https://pay.example.com/checkout?orderNum=CP000001", checkout.intent.getStringExtra("url"));
    }
}
