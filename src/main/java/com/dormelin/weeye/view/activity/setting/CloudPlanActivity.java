/*
 * Lets the user pick a cloud-storage package for one camera and pay for it, or redeem an
 * activation code instead. initView wires the UI, picks the payment method from the country code,
 * then fetches the package catalogue. dealPackageInfo splits the catalogue into an event-recording
 * family and a continuous-recording family, each with four rows: subscription, month, quarter and
 * year. A tap on a row runs unCheck, check and dealPackageData, which copy the chosen
 * ServicePackageBean into the shared price, symbol and product-id fields that showSelectInfo, the
 * payment sheet and the order calls read. Paying branches on payType into Google Play billing
 * (results arrive in callback), a web checkout whose result returns through onActivityResult with
 * request 100, or CloudPayNewActivity.
 */
package com.dormelin.weeye.view.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.common.CommonData;
import com.fenrofen.base.statistic.EventRecorder;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.base.util.CustomUiManager;
import com.fenrofen.base.util.DialogUtils;
import com.fenrofen.base.util.GooglePayManager;
import com.fenrofen.base.util.NoDoubleClickUtil;
import com.fenrofen.base.view.widget.CustomInputDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudPackageInfo;
import com.fenrofen.sdk.bean.CloudPriceInfo;
import com.fenrofen.sdk.bean.CloudServiceInfo;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.SubscriptionStatus;
import com.fenrofen.sdk.callback.ICloudPackageCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.weeye.R;
import com.dormelin.weeye.bean.BaseItemInfo;
import com.dormelin.weeye.view.CommonWebViewActivity;
import com.dormelin.weeye.view.activity.setting.cloud_storage.PaypalCheckoutActivity;
import com.dormelin.weeye.view.adapter.PackageInfoAdapter;
import com.dormelin.weeye.view.adapter.SelectPaymentAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CloudPlanActivity extends BaseActivity {
    private TextView tvTitleSubscribe;
    private RecyclerView subscribeRecyclerView;
    private TextView tvTitleMonth;
    private RecyclerView monthRecyclerView;
    private TextView tvTitleQuarter;
    private RecyclerView quarterRecyclerView;
    private TextView tvTitleYear;
    private RecyclerView yearRecyclerView;
    /**
     * Filled from the storageContinue extra in initData, or from the continuous price info in
     * getCloudServiceInfo.
     */
    private CloudPriceInfo mDayCloudInfo;
    /**
     * Filled from the storageEvent extra in initData, or from the event price info in
     * getCloudServiceInfo.
     */
    private CloudPriceInfo mEventCloudInfo;
    private CameraInfo mCameraInfo;
    /**
     * When the launching bundle sets exChange, initData skips the price extras; exChangeFirst lets
     * getCloudServiceInfo open the activation dialog only on its first success.
     */
    private boolean exChange;
    private boolean exChangeFirst = true;
    /**
     * Kept in a field so the confirm lambda can read the typed code back from the dialog it
     * belongs to.
     */
    private CustomInputDialog customInputDialog;
    /**
     * The payment sheet; kept so showPayDialog can refuse to build a second one while this one is
     * showing.
     */
    private Dialog dialog;

    private PackageInfoAdapter subscribeAdapter;
    private PackageInfoAdapter monthAdapter;
    private PackageInfoAdapter quarterAdapter;
    private PackageInfoAdapter yearAdapter;

    /**
     * Assigned each time showPayDialog builds the sheet; updatePage writes to it, so updatePage
     * must not run before a sheet exists.
     */
    private TextView tvPriceDialog;

    /**
     * These four final lists are the ones handed to the adapters in initRecyclerView.
     * showPackageInfo refills them in place from one family below rather than replacing them, so
     * the adapters keep the same list objects.
     */
    private final List<ServicePackageBean> subscribeList = new ArrayList<>();
    private final List<ServicePackageBean> monthList = new ArrayList<>();
    private final List<ServicePackageBean> quarterList = new ArrayList<>();
    private final List<ServicePackageBean> yearList = new ArrayList<>();

    //记录
    private List<ServicePackageBean> eventSubscribeList = new ArrayList<>();
    /**
     * Event-recording family (storageType 0): check marks items here, and dealPackageInfo replaces
     * the whole set with the lists from CloudPackageInfo.
     */
    private List<ServicePackageBean> eventMonthList = new ArrayList<>();
    private List<ServicePackageBean> eventQuarterList = new ArrayList<>();
    private List<ServicePackageBean> eventYearList = new ArrayList<>();

    //连续
    private List<ServicePackageBean> continueSubscribeList = new ArrayList<>();
    /**
     * Continuous-recording family, used by check whenever storageType is not 0; dealPackageInfo
     * replaces these lists too.
     */
    private List<ServicePackageBean> continueMonthList = new ArrayList<>();
    private List<ServicePackageBean> continueQuarterList = new ArrayList<>();
    private List<ServicePackageBean> continueYearList = new ArrayList<>();

    /**
     * The package currently selected. check sets it from a row item, and getPackageInfo may swap
     * it for the same package's variant under another payment method; once the catalogue loads,
     * most methods dereference it.
     */
    private ServicePackageBean servicePackageBean;
    /**
     * Per-payment-method variants of the current package. Each buy tap clears all three and seeds
     * only the one matching payType, so getPackageInfo fetches the others at most once per tap.
     */
    private ServicePackageBean googlePackageBean;
    private ServicePackageBean paypalPackageBean;
    private ServicePackageBean aliPackageBean;

    //记录列表
    int storageType = 0;
    /**
     * mealType and storageTime, like storageType above, are copied from the chosen bean in check;
     * showSelectInfo maps M, S or Y with 3, 7 or 30 to a description string.
     */
    String mealType;
    int storageTime;

    /**
     * The row (0 subscribe, 1 month, 2 quarter, 3 year) and the index within it that were picked
     * last; the record-type radio reuses both when switching family.
     */
    int packageType = 0;
    int packagePosition = 0;

    private int recordType = 0;
    private String mMoneyPriceFormat = "";

    /**
     * Payment method, coded 1 ali, 2 paypal, 3 google as in the click handlers; initPayment
     * overwrites the initial 3 before the catalogue fetch reads it.
     */
    private int payType = 3;
    private String countryCode = "US";

    private int selectedPaymentPosition = 0;  //默认选中第一个
    /**
     * Payment methods listed in the sheet. initPayment adds one entry chosen by country, and the
     * row click handlers read entry 0 as the default payType.
     */
    private final List<BaseItemInfo> itemList = new ArrayList<>();
    /**
     * Device ids from the last pay tap in the sheet; stored in a field because handlePurchase
     * reads it later, when the billing callback fires.
     */
    ArrayList<String> idList = new ArrayList<>();

    /**
     * Filled from the intent extras or by getCloudServiceInfo; the price text uses the symbol
     * field taken from the selected bean instead.
     */
    private String currencySymbol;
    private String currencyCode;

    @BindView(R.id.tv_cloud_price)
    TextView tvPrice;

    @BindView(R.id.tv_service_desc)
    TextView tvServiceDesc;

    @BindView(R.id.rb_record_type_day)
    RadioButton rb_record_type_day;

    @BindView(R.id.rb_record_type_event)
    RadioButton rb_record_type_event;

    @BindView(R.id.rg_record_type)
    RadioGroup rg_record_type;

    @BindView(R.id.tv_cloud_real_time_monitoring)
    TextView tv_cloud_real_time_monitoring;

    @BindView(R.id.tv_cloud_24h_safe_guard)
    TextView tv_cloud_24h_safe_guard;

    @BindView(R.id.tv_cloud_storage)
    TextView tv_cloud_storage;

    @BindView(R.id.tv_cloud_look_back_anytime)
    TextView tv_cloud_look_back_anytime;

    @BindView(R.id.tv_cloud_encrypted_uploading)
    TextView tv_cloud_encrypted_uploading;

    @BindView(R.id.tv_cloud_multiple_privacy_guarantees)
    TextView tv_cloud_multiple_privacy_guarantees;

    @BindView(R.id.tv_cloud_unlimited_storage_space)
    TextView tv_cloud_unlimited_storage_space;

    @BindView(R.id.tv_cloud_one_click_save)
    TextView tv_cloud_one_click_save;

    @BindView(R.id.tv_privacy_agreement)
    TextView tv_privacy_agreement;


    /*支付*/
    private final GooglePayManager.GooglePayCallback callback = new GooglePayManager.GooglePayCallback() {
        // An OK code with a non-null list sends every purchase that is not PENDING to
        // handlePurchase, and a PENDING one only gets a toast. A user cancel and any other
        // response code each show their own toast.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Logger.i("tag", "--->GooglePlay--购买回调--购买成功：");
                for (Purchase purchase : purchases) {
                    Logger.i("tag", "--->GooglePlay--购买回调--购买成功：" + purchase.toString());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        handlePurchase(purchase);
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        showToast("Purchase.PurchaseState.PENDING");
                    } else {
                        // States other than PURCHASED and PENDING also go through handlePurchase,
                        // so the order step runs for them as well.
                        handlePurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Logger.i("tag", "--->GooglePlay--购买回调--用户取消");
                showToast(getString(R.string.apple_pay_payment_cancelled));
            } else {
                Logger.i("tag", "--->GooglePlay--购买回调--其他错误");
                showToast(getString(R.string.apple_pay_payment_failed));
            }
        }

        // Ends any loading still shown and opens the success screen; the camera is added only when
        // servicePackageType is 1.
        @Override
        public void onPaySuccess() {
            dismissLoading();

            Bundle bundle = new Bundle();
            bundle.putInt("servicePackageType", servicePackageType);
            if (servicePackageType == 1) {
                bundle.putSerializable("CameraInfo", mCameraInfo);
            }
            Intent intent = new Intent(CloudPlanActivity.this, CloudPaySuccessActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Shows a dialog that can only be dismissed; the failure code is not shown to the user.
        @Override
        public void onPayFailed(int code) {
            dismissLoading();
            String text = getString(R.string.apple_pay_payment_failed);
            DialogUtils.showConfirmDialog(CloudPlanActivity.this, text, (dialog1, which) -> {
                dialog1.dismiss();
            });
        }

        @Override
        public void onCreateOrderFailed(int code, String msg) {
            dismissLoading();

            String text;
            // Code 1203 gets the subscription-exists text, and every other code gets the generic
            // create-order failure text.
            if (code == 1203) {
                text = getString(R.string.apple_pay_subscription_exist);
            } else {
                text = getString(R.string.apple_pay_create_order_failed);
            }
            DialogUtils.showConfirmDialog(CloudPlanActivity.this, text, (dialog1, which) -> {
                dialog1.dismiss();
            });
        }

        // The dialog is built through runOnUiThread. Codes 1208 and 1209 pick their messages, and
        // any other code leaves the text empty. Confirming dismisses the dialog and sends a
        // broadcast with the action below and the extra msgId set to 1.
        @Override
        public void onRecovered(int code) {
            dismissLoading();
            runOnUiThread(() -> {
                String text = "";
                if (code == 1208) {  //恢复旧的有效期内时间成功
                    text = getString(R.string.pay_subscription_valid_period);
                } else if (code == 1209) {
                    text = getString(R.string.pay_subscription_restored);
                }

                DialogUtils.showConfirmDialog(CloudPlanActivity.this, text, (dialog1, which) -> {
                    dialog1.dismiss();
                    //退出app
                    Intent intent = new Intent();
                    intent.putExtra("msgId", 1);  //exitApp
                    intent.setAction("com.fenrofen.test.exit_app");
                    CloudPlanActivity.this.sendBroadcast(intent);
                });
            });
        }
    };

    /**
     * Sent with every order and result screen; the value 1 also makes the success screens receive
     * the CameraInfo.
     */
    private int servicePackageType = 1;

    /**
     * Price, symbol and product id of the selected package, refreshed by dealPackageData.
     * productPrice starts at 0.00 and symbol at $, so showSelectInfo has values before any
     * selection.
     */
    private BigDecimal productPrice = new BigDecimal("0.00");
    private String symbol = "$", productId = "";

    /**
     * isSubscribe is also passed to queryAndLaunch and to the checkout screen; both flags come
     * from the bean in dealPackageData.
     */
    private boolean isDiscount;
    private boolean isSubscribe;

    private int monthType = 0, quarterType = -1, yearType = -1;
    private BigDecimal price;
    private BigDecimal subscribePrice30, subscribePrice7, subscribePrice3, monthPrice30, monthPrice7, monthPrice3,
            quarterPrice30, quarterPrice7, quarterPrice3, yearPrice30, yearPrice7, yearPrice3;

    /**
     * initData has to run before initView, because initCs2 and the package fetch at the end of
     * initView read mCameraInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChangeToolbar = false;
        setContentView(R.layout.activity_cloud_plan_2);
        initData();
        initView();
    }

    /**
     * Without a bundle this returns and mCameraInfo stays null. The package fetch, requestActive
     * and getIdList all call getDeviceID on it, so the launching intent is expected to carry a
     * cameraInfo extra.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mCameraInfo = (CameraInfo) bundle.getSerializable("cameraInfo");
        exChange = bundle.getBoolean("exChange", false);
        // When exChange is set, neither the two price extras nor the currency fields are read
        // here.
        if (!exChange) {
            mEventCloudInfo = (CloudPriceInfo) bundle.getSerializable("storageEvent");
            mDayCloudInfo = (CloudPriceInfo) bundle.getSerializable("storageContinue");
            currencySymbol = bundle.getString("currencySymbol", "");
            currencyCode = bundle.getString("currencyCode", "");
        }
    }

    /**
     * Order matters here. findView binds the row views before initRecyclerView attaches adapters
     * to them, and initPayment sets payType and itemList before getCloud1SubscribePackageInfo uses
     * payType for the fetch at the end.
     */
    @Override
    public void initView() {
        isChangeToolbar = false;
        setStatusBarColorSingle(R.color.color_main);
        toolbarLayout.setBackground(getResources().getDrawable(R.color.color_main));
        title.setTextColor(getResources().getColor(R.color.white));
        ivBack.setColorFilter(getResources().getColor(R.color.white));
        rightText.setTextColor(getResources().getColor(R.color.white));

        findView();
        initCs2();
        initRecyclerView();
        initPayment();
        setTitle(getString(R.string.cloud_storage_service));
        // The exchange text in the toolbar is made visible only when this UI flag is 1; its click
        // handler below is attached in either case.
        if (CustomUiManager.getShowCloudStorageActivationCode(this) == 1) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.device_cloud_activation_code_exchange));
        }
        // For any language other than zh, four feature lines are greyed and set to normal weight,
        // and the other four are hidden.
        if (!CommonUtils.getLangType(this).equals("zh")) {
            tv_cloud_real_time_monitoring.setTextColor(Color.parseColor("#AAAAAA"));
            tv_cloud_real_time_monitoring.setTypeface(null, Typeface.NORMAL);
            tv_cloud_24h_safe_guard.setVisibility(View.GONE);
            tv_cloud_storage.setTextColor(Color.parseColor("#AAAAAA"));
            tv_cloud_storage.setTypeface(null, Typeface.NORMAL);
            tv_cloud_look_back_anytime.setVisibility(View.GONE);
            tv_cloud_encrypted_uploading.setTextColor(Color.parseColor("#AAAAAA"));
            tv_cloud_encrypted_uploading.setTypeface(null, Typeface.NORMAL);
            tv_cloud_multiple_privacy_guarantees.setVisibility(View.GONE);
            tv_cloud_unlimited_storage_space.setTextColor(Color.parseColor("#AAAAAA"));
            tv_cloud_unlimited_storage_space.setTypeface(null, Typeface.NORMAL);
            tv_cloud_one_click_save.setVisibility(View.GONE);
        }

        //储存类型选择 实录/连续
        rg_record_type.check(R.id.rb_record_type_event);
        // Event recording starts checked, matching dealPackageInfo, which shows the event family
        // first. A switch sets storageType, re-selects the last packageType and packagePosition in
        // the other family, then redraws, so that family needs an item at that index or get()
        // throws. showPackageInfo takes 1 for event and 2 for continuous, and check then
        // overwrites storageType from the chosen bean.
        rg_record_type.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton temp = group.findViewById(checkedId);
            switch (temp.getId()) {
                case R.id.rb_record_type_day:
                    rg_record_type.check(R.id.rb_record_type_day);
                    storageType = 1;
                    check(packageType, packagePosition);
                    showPackageInfo(2);
                    break;
                case R.id.rb_record_type_event:
                    rg_record_type.check(R.id.rb_record_type_event);
                    storageType = 0;
                    check(packageType, packagePosition);
                    showPackageInfo(1);
                    break;
                default:
                    break;
            }
        });
        //《隐私政策》
        int color = getResources().getColor(R.color.color_main);
        // String.format places the key phrase, wrapped in a font tag with the main color, into the
        // description template, which therefore needs one %s. Html.fromHtml then turns the result
        // into styled text.
        String token = CommonData.mNowContext.getString(R.string.device_cloud_storage_desc);
        String tokenKey = CommonData.mNowContext.getString(R.string.device_cloud_storage_desc_key);
        Spanned spanned = Html.fromHtml(String.format(token, "<font color=" + color + ">" + tokenKey + "</font>"));
        tv_privacy_agreement.setText(spanned);
        // The terms page depends on the APP_STORE_CHANNEL meta-data: the google channel gets the
        // English page, and any other channel chooses the page by the zh language check.
        tv_privacy_agreement.setOnClickListener(v -> {
            if (CommonUtils.getStringMateData("APP_STORE_CHANNEL", this).equals("google")) {
                CommonWebViewActivity.createWebView(CloudPlanActivity.this, "cloudedge_storage_server_en.html", getResources().getString(R.string.device_cloud_storage_desc_key), 0);
            } else {
                if (SdkUtils.getLangType(CloudPlanActivity.this).equals("zh"))
                    CommonWebViewActivity.createWebView(CloudPlanActivity.this, "cloudedge_storage_server_zh.html", getResources().getString(R.string.device_cloud_storage_desc_key), 0);
                else
                    CommonWebViewActivity.createWebView(CloudPlanActivity.this, "cloudedge_storage_server_en.html", getResources().getString(R.string.device_cloud_storage_desc_key), 0);
            }
        });

        //右上角兑换码
        findViewById(R.id.tv_right_text).setOnClickListener(view -> {
            // NoDoubleClickUtil filters out a rapid second tap, so one tap opens one activation
            // dialog.
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            showExChangeDialog();
        });

        //点击购买
        findViewById(R.id.btn_pay).setOnClickListener(view -> {
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            // The cached method variants are dropped on every buy tap, and only the one for the
            // current payType is seeded with the selection. Switching method in the sheet
            // therefore fetches the package again for the other methods.
            googlePackageBean = null;
            paypalPackageBean = null;
            aliPackageBean = null;

            if (payType == 3) {
                googlePackageBean = servicePackageBean;
            } else if (payType == 2) {
                paypalPackageBean = servicePackageBean;
            } else if (payType == 1) {
                aliPackageBean = servicePackageBean;
            }
            showPayDialog();
        });

        // The catalogue fetch starts last, once payType and the adapters exist, because its result
        // fills the adapters.
        getCloud1SubscribePackageInfo();
    }

    /**
     * Hides the continuous-recording option unless bit 0x002 of getCs2() is set. The separate -1
     * test matters: -1 has every bit set, so -1 & 0x002 is 2 and the mask alone would show the
     * option. Example: 3 & 2 = 2 shows it, 4 & 2 = 0 hides it. With mCameraInfo null nothing
     * changes.
     */
    private void initCs2(){
        if (mCameraInfo != null){
            int cs2 = mCameraInfo.getCs2();
            if (cs2 == -1 || 0x002 != (cs2 & 0x002)){
                //隐藏连续包月
                rb_record_type_day.setVisibility(View.GONE);
            }else{
                rb_record_type_day.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The confirm handler returns before dismiss when the typed code is empty, so the dialog stays
     * open and a toast appears. A non-empty code closes the dialog and goes to requestActive.
     */
    private void showExChangeDialog() {
        customInputDialog = CommonUtils.showInputDlg(this, getString(R.string.alert_tips), getString(R.string.device_cloud_activation_please), getString(R.string.alert_siren_activate), (dialog, which) -> {
            Logger.i("====>激活码", customInputDialog.getMessage());
            if (TextUtils.isEmpty(customInputDialog.getMessage())) {
                CommonUtils.showToast(R.string.device_cloud_activation_empty);
                return;
            }
            dialog.dismiss();
            requestActive(customInputDialog.getMessage());
        }, getString(R.string.com_cancel), (dialog, which) -> dialog.dismiss(), true);
    }

    /**
     * Redeems the code for this camera. On success it sets the camera's cloud status to 3, returns
     * RESULT_OK with home 0 and payStatus 1 to the caller and finishes. Both outcomes are recorded
     * with EventRecorder, 1001 for success and the error code otherwise.
     */
    private void requestActive(String code) {
        showLoading();
        FenrofenUser.getInstance().requestActive(code, mCameraInfo.getDeviceID(), new IResultCallback() {
            @Override
            public void onSuccess() {
                dismissLoading();
                mCameraInfo.setCloudStatus(3);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("home", 0);
                bundle.putInt("payStatus", 1);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

                EventRecorder.recordActionActiveCloudStorage(code, mCameraInfo.getDeviceID(), 1001);
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoading();
                showToast(CommonUtils.getRequestDesc(CloudPlanActivity.this, errorCode));

                EventRecorder.recordActionActiveCloudStorage(code, mCameraInfo.getDeviceID(), errorCode);
            }
        }, this);
    }

    /**
     * Fetches price info and currency for the camera. Both callbacks return early when the
     * activity is finishing or destroyed, which also skips dismissLoading. With exChange set, the
     * activation dialog opens only on the first success.
     */
    private void getCloudServiceInfo() {
        showLoading();
        FenrofenUser.getInstance().getCloudServiceInfo(mCameraInfo.getDeviceID(), new ICloudServiceCallback() {
            @Override
            public void onSuccess(CloudServiceInfo cloudServiceInfo) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoading();
                mEventCloudInfo = cloudServiceInfo.getEventCloudPriceInfo();
                mDayCloudInfo = cloudServiceInfo.getContinueCloudPriceInfo();
                currencySymbol = cloudServiceInfo.getCurrencySymbol();
                currencyCode = cloudServiceInfo.getCurrencyCode();
                if (exChange && exChangeFirst) {
                    exChangeFirst = false;
                    showExChangeDialog();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Each row pairs a title view with a horizontal RecyclerView; the RecyclerViews must be bound
     * here before initRecyclerView sets their adapters.
     */
    @Override
    public void findView() {
        super.findView();
        tvTitleMonth = (TextView) findViewById(R.id.tvTitleMonth);
        monthRecyclerView = (RecyclerView) findViewById(R.id.monthRecyclerView);
        tvTitleQuarter = (TextView) findViewById(R.id.tvTitleQuarter);
        quarterRecyclerView = (RecyclerView) findViewById(R.id.quarterRecyclerView);
        tvTitleYear = (TextView) findViewById(R.id.tvTitleYear);
        yearRecyclerView = (RecyclerView) findViewById(R.id.yearRecyclerView);
        tvTitleSubscribe = findViewById(R.id.tvTitleSubscribe);
        subscribeRecyclerView = findViewById(R.id.subscribeRecyclerView);
    }

    /**
     * The four listeners differ only in the packageType they pass to check: 0 subscribe, 1 month,
     * 2 quarter, 3 year. Each resets the sheet to its first entry, clears every check flag in both
     * families, selects the tapped item, redraws all four rows and refreshes the description and
     * price.
     */
    private void initRecyclerView() {
        //订阅套餐信息
        subscribeAdapter = new PackageInfoAdapter(this);
        subscribeAdapter.setItemList(subscribeList);
        subscribeAdapter.setCloud1(true);
        subscribeRecyclerView.setAdapter(subscribeAdapter);
        subscribeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        subscribeAdapter.setItemClickListener(position -> {
            selectedPaymentPosition = 0;
            // itemList.get(0) needs initPayment to have run; initView calls it before any tap can
            // arrive.
            payType = itemList.get(0).getType(); //1:ali  2:paypal  3:google
            unCheck();
            check(0, position);
            notifyDataSetChanged();
            showSelectInfo();
        });

        //月度套餐信息
        monthAdapter = new PackageInfoAdapter(this);
        monthAdapter.setItemList(monthList);
        monthAdapter.setCloud1(true);
        monthRecyclerView.setAdapter(monthAdapter);
        monthRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        monthAdapter.setItemClickListener(position -> {
            selectedPaymentPosition = 0;
            payType = itemList.get(0).getType();  //1:ali  2:paypal  3:google
            unCheck();
            check(1, position);
            notifyDataSetChanged();
            showSelectInfo();
        });

        //季度套餐信息
        quarterAdapter = new PackageInfoAdapter(this);
        quarterAdapter.setItemList(quarterList);
        quarterAdapter.setCloud1(true);
        quarterRecyclerView.setAdapter(quarterAdapter);
        quarterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        quarterAdapter.setItemClickListener(position -> {
            selectedPaymentPosition = 0;
            payType = itemList.get(0).getType();  //1:ali  2:paypal  3:google
            unCheck();
            check(2, position);
            notifyDataSetChanged();
            showSelectInfo();
        });

        //年度套餐信息
        yearAdapter = new PackageInfoAdapter(this);
        yearAdapter.setItemList(yearList);
        yearAdapter.setCloud1(true);
        yearRecyclerView.setAdapter(yearAdapter);
        yearRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        yearAdapter.setItemClickListener(position -> {
            selectedPaymentPosition = 0;
            payType = itemList.get(0).getType(); //1:ali  2:paypal  3:google
            unCheck();
            check(3, position);
            notifyDataSetChanged();
            showSelectInfo();
        });
    }

    /**
     * Flags are cleared in all eight lists, not just the family on screen, so after the following
     * check only the tapped item is marked.
     */
    private void unCheck() {
        for (ServicePackageBean servicePackageBean : eventSubscribeList) {
            servicePackageBean.setCheck(false);
        }
        for (ServicePackageBean servicePackageBean : eventMonthList) {
            servicePackageBean.setCheck(false);
        }
        for (ServicePackageBean servicePackageBean : eventQuarterList) {
            servicePackageBean.setCheck(false);
        }
        for (ServicePackageBean servicePackageBean : eventYearList) {
            servicePackageBean.setCheck(false);
        }

        for (ServicePackageBean servicePackageBean : continueSubscribeList) {
            servicePackageBean.setCheck(false);
        }
        for (ServicePackageBean servicePackageBean : continueMonthList) {
            servicePackageBean.setCheck(false);
        }
        for (ServicePackageBean servicePackageBean : continueQuarterList) {
            servicePackageBean.setCheck(false);
        }
        for (ServicePackageBean servicePackageBean : continueYearList) {
            servicePackageBean.setCheck(false);
        }
    }

    /**
     * All four adapters redraw, because the item that was checked before may sit in a different
     * row from the new one.
     */
    private void notifyDataSetChanged() {
        subscribeAdapter.notifyDataSetChanged();
        monthAdapter.notifyDataSetChanged();
        quarterAdapter.notifyDataSetChanged();
        yearAdapter.notifyDataSetChanged();
    }

    //获取记录套餐信息云一
    private void getCloud1SubscribePackageInfo() {
        showLoading();
        FenrofenUser.getInstance().getCloud1PackageInfo(payType, mCameraInfo.getDeviceID(), new ICloudPackageCallback() {
            @Override
            public void onSuccess(CloudPackageInfo cloudPackageInfo) {
                if (payType == 3) {  //谷歌查询协商后再初始化界面  其他直接初始化
                    queryProductListDetails(cloudPackageInfo);
                } else {
                    dealPackageInfo(cloudPackageInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoading();
                showErrorToast(code);
            }
        });
    }

    /**
     * dealPackageInfo runs whether the Play query succeeds or fails; on failure it gets the
     * unmodified server list.
     */
    private void queryProductListDetails(CloudPackageInfo cloudPackageInfo) {
        GooglePayManager.getInstance().queryProductListDetails(cloudPackageInfo.getAllPackageList(), new GooglePayManager.QueryProductCallback() {
            @Override
            public void onQuerySuccess(List<ServicePackageBean> newServicePackageBeans) {
                cloudPackageInfo.setAllPackageList(newServicePackageBeans);  //返回从google play 获取的最新定价
                dealPackageInfo(cloudPackageInfo);
            }

            @Override
            public void onQueryFailed(String msg) {
                dealPackageInfo(cloudPackageInfo);
            }
        });
    }

    /**
     * Taken from the first entry of the status list in the package info; it stays null when that
     * list is empty.
     */
    private SubscriptionStatus subscriptionStatus; //当前订阅状态
    /**
     * Loading is dismissed before the null check, so a null result does not leave it spinning.
     * JsonUtil.dealPackageInfo runs before the eight list getters are read, and the family fields
     * are then replaced by those lists. Finally the event family is displayed.
     */
    private void dealPackageInfo(CloudPackageInfo cloudPackageInfo) {
        dismissLoading();
        if (cloudPackageInfo == null) {
            return;
        }
        if (cloudPackageInfo.getSubscriptionStatusList().size() > 0){ //设置订阅状态
            subscriptionStatus = cloudPackageInfo.getSubscriptionStatusList().get(0);
        }

        JsonUtil.dealPackageInfo(cloudPackageInfo);

        eventSubscribeList = cloudPackageInfo.getEventSubscribeList();
        eventMonthList = cloudPackageInfo.getEventMonthList();
        eventQuarterList = cloudPackageInfo.getEventQuarterList();
        eventYearList = cloudPackageInfo.getEventYearList();

        continueSubscribeList = cloudPackageInfo.getContinueSubscribeList();
        continueMonthList = cloudPackageInfo.getContinueMonthList();
        continueQuarterList = cloudPackageInfo.getContinueQuarterList();
        continueYearList = cloudPackageInfo.getContinueYearList();

        // Preselection happens only when the monthly event list has items. Otherwise
        // servicePackageBean stays null and showSelectInfo leaves the price and description as
        // they are.
        if (eventMonthList != null && eventMonthList.size() > 0) {
            check(1, 0);
        }
        showPackageInfo(1); //先显示事件录像的内容
    }

    /**
     * Marks the item at packagePosition in the row given by packageType and makes it
     * servicePackageBean; the event family is used when storageType is 0, the continuous one
     * otherwise. Example: storageType 0 with check(2, 1) selects eventQuarterList item 1. The
     * index must exist or get() throws; a packageType outside 0..3 keeps the previous bean.
     */
    private void check(int packageType, int packagePosition) {
        if (storageType == 0) {
            if (packageType == 0) {
                eventSubscribeList.get(packagePosition).setCheck(true);
                servicePackageBean = eventSubscribeList.get(packagePosition);
            } else if (packageType == 1) {
                eventMonthList.get(packagePosition).setCheck(true);
                servicePackageBean = eventMonthList.get(packagePosition);
            } else if (packageType == 2) {
                eventQuarterList.get(packagePosition).setCheck(true);
                servicePackageBean = eventQuarterList.get(packagePosition);
            } else if (packageType == 3) {
                eventYearList.get(packagePosition).setCheck(true);
                servicePackageBean = eventYearList.get(packagePosition);
            }
        } else {
            if (packageType == 0) {
                continueSubscribeList.get(packagePosition).setCheck(true);
                servicePackageBean = continueSubscribeList.get(packagePosition);
            } else if (packageType == 1) {
                continueMonthList.get(packagePosition).setCheck(true);
                servicePackageBean = continueMonthList.get(packagePosition);
            } else if (packageType == 2) {
                continueQuarterList.get(packagePosition).setCheck(true);
                servicePackageBean = continueQuarterList.get(packagePosition);
            } else if (packageType == 3) {
                continueYearList.get(packagePosition).setCheck(true);
                servicePackageBean = continueYearList.get(packagePosition);
            }
        }
        // storageType is read back from the bean, so showSelectInfo follows the selected package's
        // own type; dealPackageData then refreshes price and product id.
        this.storageType = servicePackageBean.getStorageType();
        this.mealType = servicePackageBean.getMealType();
        this.storageTime = servicePackageBean.getStorageTime();
        this.packageType = packageType;
        this.packagePosition = packagePosition;
        dealPackageData();
    }

    /**
     * A value of 1 fills the shown rows from the event family with setAllDay(false); any other
     * value uses the continuous family with setAllDay(true). addAll copies references, so setCheck
     * on a family item shows in the displayed row.
     */
    private void showPackageInfo(int storageType) {
        subscribeList.clear();
        monthList.clear();
        quarterList.clear();
        yearList.clear();
        if (storageType == 1) {
            subscribeList.addAll(eventSubscribeList);
            monthList.addAll(eventMonthList);
            quarterList.addAll(eventQuarterList);
            yearList.addAll(eventYearList);
            subscribeAdapter.setAllDay(false);
            monthAdapter.setAllDay(false);
            quarterAdapter.setAllDay(false);
            yearAdapter.setAllDay(false);
        } else {
            subscribeList.addAll(continueSubscribeList);
            monthList.addAll(continueMonthList);
            quarterList.addAll(continueQuarterList);
            yearList.addAll(continueYearList);
            subscribeAdapter.setAllDay(true);
            monthAdapter.setAllDay(true);
            quarterAdapter.setAllDay(true);
            yearAdapter.setAllDay(true);
        }
        notifyDataSetChanged();
        showSelectInfo();
    }

    /**
     * Does nothing until a package is selected. The description depends on storageType (0 event,
     * else continuous), mealType M, S or Y, and storageTime 3, 7 or 30; any other combination
     * leaves it empty. Example: storageType 1, Y and 30 pick the 30-day all-day one-year string.
     * The price is symbol plus BigDecimal.toString, so $ and 9.99 give $9.99.
     */
    private void showSelectInfo() {
        if (servicePackageBean == null) {
            return;
        }
        String tvServiceDescStr = "";
        if (storageType == 0) {
            if ("M".equals(mealType)) {  //月度
                if (storageTime == 3) {
                    tvServiceDescStr = getString(R.string.device_cloud_3day_overwriting_1month_vip);
                } else if (storageTime == 7) {
                    tvServiceDescStr = getString(R.string.device_cloud_7day_overwriting_1month_vip);
                } else if (storageTime == 30) {
                    tvServiceDescStr = getString(R.string.device_cloud_30day_overwriting_1month_vip);
                }
            } else if ("S".equals(mealType)) {  //季度
                if (storageTime == 3) {
                    tvServiceDescStr = getString(R.string.device_cloud_3day_overwriting_1season_vip);
                } else if (storageTime == 7) {
                    tvServiceDescStr = getString(R.string.device_cloud_7day_overwriting_1season_vip);
                } else if (storageTime == 30) {
                    tvServiceDescStr = getString(R.string.device_cloud_30day_overwriting_1season_vip);
                }
            } else if ("Y".equals(mealType)) {  //年度
                if (storageTime == 3) {
                    tvServiceDescStr = getString(R.string.device_cloud_3day_overwriting_1year_vip);
                } else if (storageTime == 7) {
                    tvServiceDescStr = getString(R.string.device_cloud_7day_overwriting_1year_vip);
                } else if (storageTime == 30) {
                    tvServiceDescStr = getString(R.string.device_cloud_30day_overwriting_1year_vip);
                }
            }
        } else {
            if ("M".equals(mealType)) {  //月度
                if (storageTime == 3) {
                    tvServiceDescStr = getString(R.string.device_cloud_3day_allday_overwriting_1month_vip);
                } else if (storageTime == 7) {
                    tvServiceDescStr = getString(R.string.device_cloud_7day_allday_overwriting_1month_vip);
                } else if (storageTime == 30) {
                    tvServiceDescStr = getString(R.string.device_cloud_30day_allday_overwriting_1month_vip);
                }
            } else if ("S".equals(mealType)) {  //季度
                if (storageTime == 3) {
                    tvServiceDescStr = getString(R.string.device_cloud_3day_allday_overwriting_1season_vip);
                } else if (storageTime == 7) {
                    tvServiceDescStr = getString(R.string.device_cloud_7day_allday_overwriting_1season_vip);
                } else if (storageTime == 30) {
                    tvServiceDescStr = getString(R.string.device_cloud_30day_allday_overwriting_1season_vip);
                }
            } else if ("Y".equals(mealType)) {  //年度
                if (storageTime == 3) {
                    tvServiceDescStr = getString(R.string.device_cloud_3day_allday_overwriting_1year_vip);
                } else if (storageTime == 7) {
                    tvServiceDescStr = getString(R.string.device_cloud_7day_allday_overwriting_1year_vip);
                } else if (storageTime == 30) {
                    tvServiceDescStr = getString(R.string.device_cloud_30day_allday_overwriting_1year_vip);
                }
            }
        }

        String priceValue =symbol + productPrice;
        tvPrice.setText(priceValue);
        tvServiceDesc.setText(tvServiceDescStr);
    }

    /**
     * 根据国家获取支付方式
     */
    private void initPayment() {
        // Country CN gives payType 1 and one Ali entry; any other country gives payType 2 and one
        // Paypal entry. itemList thus holds a single item, which the row click handlers read as
        // the default.
        countryCode = CommonUtils.getCountryCode();
        if ("CN".equals(countryCode)) {
            payType = 1;
        } else {
            payType = 2;
        }
        if (payType == 3) {
            GooglePayManager.getInstance().startConnection(this, callback);
        }

        if ("CN".equals(countryCode)) {
            BaseItemInfo baseItemInfo = new BaseItemInfo();
            baseItemInfo.setType(1); //1:ali  2:paypal  3:google
            baseItemInfo.setName(getString(R.string.cloud_pay_ali));
            baseItemInfo.setIconRes(R.drawable.icon_payment_ali_pay);
            itemList.add(baseItemInfo);
        } else {
            BaseItemInfo baseItemInfo = new BaseItemInfo();
            baseItemInfo.setType(2); //1:ali  2:paypal  3:google
            baseItemInfo.setName("Paypal");
            baseItemInfo.setIconRes(R.drawable.icon_payment_paypal);
            itemList.add(baseItemInfo);
        }
    }

    /**
     * Returns if the sheet is already showing. Choosing a method sets payType and
     * selectedPaymentPosition and calls getPackageInfo, which swaps the package and repaints
     * tvPriceDialog. The pay button builds idList, formats the price for quantity 1 and branches
     * on payType.
     */
    private void showPayDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_payment);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        tvPriceDialog = dialog.findViewById(R.id.tvPriceDialog);
        TextView btnPay = dialog.findViewById(R.id.btnPayDialog);
        RecyclerView recyclerViewPayment = dialog.findViewById(R.id.recyclerViewPayment);

        SelectPaymentAdapter selectPaymentAdapter = new SelectPaymentAdapter(this, itemList);
        recyclerViewPayment.setAdapter(selectPaymentAdapter);
        recyclerViewPayment.setLayoutManager(new LinearLayoutManager(this));
        selectPaymentAdapter.checkItem(selectedPaymentPosition);
        selectPaymentAdapter.setItemClickListener(position -> {
            //选中
            payType = itemList.get(position).getType();  //1:ali  2:paypal  3:google
            selectedPaymentPosition = position;
            getPackageInfo(payType);
        });

        // The first price shown comes straight from the bean, before any method switch calls
        // updatePage.
        String moneyNew = servicePackageBean.getCurrencySymbol() + GooglePayManager.getInstance().getPayMoney(servicePackageBean).toString();
        tvPriceDialog.setText(moneyNew);

        //点击购买
        btnPay.setOnClickListener(view -> {
            if (NoDoubleClickUtil.isDoubleClick()) {
                return;
            }
            // idList is stored in the field, not a local, because handlePurchase sends it later
            // from the billing callback.
            idList = getIdList();
            if (idList.size() == 0) {
                showToast(getString(R.string.cloud_service_bind_select_device_toast));
                return;
            }

            // money is the formatted price of one unit. The Ali and web paths send it, while the
            // Play path sends productPrice later through handlePurchase.
            String money = getPrice(productPrice, 1);  //固定一台
            if (payType == 3) {
                // A subscription bean with subState 1 only shows the exists toast. Otherwise
                // billing is launched with the lowercased product id and the isSubscribe flag from
                // dealPackageData.
                if (servicePackageBean.isSubscribe() && servicePackageBean.getSubState() == 1) {
                    //正在订阅
                    showToast(getString(R.string.apple_pay_subscription_exist));
                } else {
                    GooglePayManager.getInstance().queryAndLaunch(this, productId.toLowerCase(), isSubscribe);
                }
            } else if (payType == 2) {
                // Web checkout: on success createPaymentOrder opens the checkout screen, whose
                // result comes back with request 100.
                createPaymentOrder(money, 2, 1, servicePackageBean.getId(), idList, symbol);
            } else if (payType == 1) {
                // The Ali path hands the order details to CloudPayNewActivity under request code
                // 40.
                Intent intent = new Intent();
                intent.setClass(CloudPlanActivity.this, CloudPayNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraInfo", mCameraInfo);
                bundle.putStringArrayList("deviceIdList", idList);  //固定一台
                bundle.putString("packageId", String.valueOf(servicePackageBean.getId()));
                bundle.putInt("quantity", 1);  //固定一台
                bundle.putString("money", money);
                bundle.putInt("servicePackageType", servicePackageType);
                bundle.putInt("bindDeviceNum", servicePackageBean.getBindDeviceNum());
                bundle.putInt("PayType", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 40);
            }
        });

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, MATCH_PARENT width and y 0 dock the sheet to the lower screen edge;
        // mystyle supplies its window animations.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; //设置Dialog在布局中的位置
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
        params.y = 0;//底部到y位置的距离
        window.setAttributes(params);
        window.setWindowAnimations(R.style.mystyle);
    }

    /**
     * 根据支付方式获取对应套餐
     *
     * @param type (1:ali  2:paypal  3:google)
     */
    private void getPackageInfo(int type) {
        // Each branch reuses its cached variant if one exists. Otherwise switchingPackage fetches
        // it using the current package id, the method and the country, and only the first returned
        // entry is used. An empty list changes nothing, and an error shows a toast and keeps the
        // current package.
        if (type == 3) {  //查询谷歌套餐
            if (googlePackageBean == null) {
                FenrofenUser.getInstance().switchingPackage(1, servicePackageBean.getId(), type, countryCode, new IServicePackageCallback() {
                    @Override
                    public void onSuccess(ServicePackageInfo servicePackageInfo) {
                        if (servicePackageInfo.getPackageList().size() > 0) {
                            googlePackageBean = servicePackageInfo.getPackageList().get(0);
                            servicePackageBean = googlePackageBean;
                            updatePage();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        showErrorToast(i);
                    }
                });
            } else {
                servicePackageBean = googlePackageBean;
                updatePage();
            }
        } else if (type == 2) {  //查询paypal套餐
            if (paypalPackageBean == null) {
                FenrofenUser.getInstance().switchingPackage(1, servicePackageBean.getId(), type, countryCode, new IServicePackageCallback() {
                    @Override
                    public void onSuccess(ServicePackageInfo servicePackageInfo) {
                        if (servicePackageInfo.getPackageList().size() > 0) {
                            paypalPackageBean = servicePackageInfo.getPackageList().get(0);
                            servicePackageBean = paypalPackageBean;
                            updatePage();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        showErrorToast(i);
                    }
                });
            } else {
                servicePackageBean = paypalPackageBean;
                updatePage();
            }
        } else if (type == 1) {  //查询支付宝套餐
            if (aliPackageBean == null) {
                FenrofenUser.getInstance().switchingPackage(1, servicePackageBean.getId(), type, countryCode, new IServicePackageCallback() {
                    @Override
                    public void onSuccess(ServicePackageInfo servicePackageInfo) {
                        if (servicePackageInfo.getPackageList().size() > 0) {
                            aliPackageBean = servicePackageInfo.getPackageList().get(0);
                            servicePackageBean = aliPackageBean;
                            updatePage();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        showErrorToast(i);
                    }
                });
            } else {
                servicePackageBean = aliPackageBean;
                updatePage();
            }
        }
    }

    /**
     * Re-derives price and symbol from the swapped bean and writes symbol plus the formatted price
     * for quantity 1 to the sheet. It relies on tvPriceDialog from showPayDialog, whose method
     * list is what triggers getPackageInfo.
     */
    private void updatePage() {
        dealPackageData();
        String money = getPrice(productPrice, 1); //固定一台
        String priceNew = symbol + money;
        tvPriceDialog.setText(priceNew);
    }

    /**
     * The unit price is multiplied by quantity in BigDecimal, so no floating-point rounding
     * enters, and the product is formatted by GooglePayManager. Example: 4.99 × 1 = 4.99 is passed
     * on.
     */
    private String getPrice(BigDecimal price, int quantity) {
        BigDecimal bigDecimal = price.multiply(new BigDecimal(quantity));
        String formatPrice = GooglePayManager.getInstance().formatPrice(bigDecimal);
        return formatPrice;
    }

    /**
     * Holds a single id, the current camera's, matching the quantity of 1 used in every order
     * here.
     */
    private ArrayList<String> getIdList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(mCameraInfo.getDeviceID()); //固定一台
        return list;
    }

    /**
     * 处理谷歌支付结果，创建订单
     *
     * @param purchase
     */
    private void handlePurchase(Purchase purchase) {
        // Loading is ended by whichever of onPaySuccess, onPayFailed, onCreateOrderFailed or
        // onRecovered runs. The order uses servicePackageBean, productPrice and idList as they
        // stand when the purchase arrives, so they must still describe the product that was
        // launched.
        showLoading();
        GooglePayManager.getInstance().createGooglePayOrder(servicePackageBean.getBindDeviceNum(), purchase, idList, productPrice.toString(), servicePackageBean, false, servicePackageType);
    }

    /**
     * 创建支付宝和paypal订单
     *
     * @param money            金额
     * @param payType          支付类型
     * @param quantity         套餐个数
     * @param packageId        选中套餐ID
     * @param deviceIdList     绑定的设备ID
     * @param currencySymbol   货币标记
     */
    private void createPaymentOrder(String money, int payType, int quantity, String packageId, List<String> deviceIdList,
                                    String currencySymbol) {
        // Only a non-empty URL starting with http opens the checkout screen with request 100; any
        // other success value just ends the loading. Errors show the create-order failure toast.
        showLoading();
        FenrofenUser.getInstance().createPaymentOrder(servicePackageType, money, payType, quantity, packageId, deviceIdList, currencySymbol,
                new IStringResultCallback() {
                    @Override
                    public void onSuccess(String payUrl) {
                        dismissLoading();
                        if (!TextUtils.isEmpty(payUrl) && payUrl.startsWith("http")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", payUrl);
                            bundle.putBoolean("subscribe", isSubscribe);
                            bundle.putInt("servicePackageType", servicePackageType);
                            start2ActivityForResult(PaypalCheckoutActivity.class, bundle, 100);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        dismissLoading();
                        showToast(R.string.apple_pay_create_order_failed);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 100 with RESULT_OK and data. Codes 1001 and 1213 lead to the
        // success screen with the returned bundle, plus servicePackageType and, for type 1, the
        // camera. Code 1212 shows the review message, and any other code shows payment failed.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            int payCode = bundle.getInt("code");
            bundle.getString("msg");
            if (payCode == 1001 || payCode == 1213) { //1001：成功
                //支付成功
                bundle.putInt("servicePackageType", servicePackageType);
                if (servicePackageType == 1) {
                    bundle.putSerializable("CameraInfo", mCameraInfo);
                }
                Intent intent1 = new Intent(this, CloudPaySuccessActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
            } else {  //弹出提示框
                String text = "";
                if (payCode == 1212) {
                    text = getString(R.string.pay_paypal_review);  //审核中
                } else {
                    text = getString(R.string.apple_pay_payment_failed);  //支付失败
                }
                String finalText = text;
                DialogUtils.showConfirmDialog(this, finalText, (dialog1, which) -> {
                    dialog1.dismiss();
                });
            }
        }
    }

    /**
     * Copies the flags, product id, price and currency symbol of servicePackageBean into the
     * fields that the sheet and order calls read; GooglePayManager derives the product id and
     * price from the bean. Needs a non-null bean; called from check and updatePage.
     */
    private void dealPackageData() {
        isDiscount = servicePackageBean.isDiscountSale();
        isSubscribe = servicePackageBean.isSubscribe();
        productId = GooglePayManager.getInstance().getPayProductId(servicePackageBean);
        productPrice = GooglePayManager.getInstance().getPayMoney(servicePackageBean);
        symbol = servicePackageBean.getCurrencySymbol();
        Logger.i("tag", "--->servicePackageType: " + servicePackageType + "; isDiscount" + isDiscount + "; isDefaultSub" + isSubscribe + "; productId" + productId + "; productPrice" + productPrice.toString() + "; symbol" + symbol);
    }
}
