/*
 * Confirms and pays for a storage or traffic package, choosing the payment route from the user's
 * country code: Alipay when it is "CN", PayPal through Braintree for any other code. onCreate sets
 * the pay type and price format, initData reads the purchase from the intent extras, and initView
 * shows the amount and either starts fetching a PayPal client token or shows the Alipay row. For
 * Alipay, the pay button first creates a server order, then payAlipay runs the Alipay SDK on a
 * worker thread and posts the result to mHandler on the main thread. For PayPal, the button starts
 * a one-time payment, and the nonce callback submits the order to the server. A confirmed payment
 * sets payStatus to 1, which finish hands back to the caller.
 */
package com.dormelin.weeye.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.fenrofen.base.alipay.PayResult;
import com.fenrofen.base.base.activity.BaseActivity;
import com.fenrofen.base.statistic.EventRecorder;
import com.fenrofen.base.util.CommonUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.weeye.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * The Braintree fragment is created with this activity as its context, which is how these
 * configuration, nonce and error callbacks reach it.
 */
public class CloudPayNewActivity extends BaseActivity
        implements ConfigurationListener, PaymentMethodNonceCreatedListener, BraintreeErrorListener {

    /**
     * Marks a Message as an Alipay result; the handler ignores messages with any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Null until the PayPal token request succeeds, and both onPayCheckOut and
     * onConfigurationFetched pass it to Braintree, so the PayPal path depends on that callback
     * having run first.
     */
    protected BraintreeFragment mBraintreeFragment;

    @BindView(R.id.layout_order_num)
    RelativeLayout layout_order_num;
    @BindView(R.id.layout_account_name)
    RelativeLayout layout_account_name;
    @BindView(R.id.order_num_tv)
    TextView order_num_tv;
    @BindView(R.id.account_name_tv)
    TextView account_name_tv;
    @BindView(R.id.order_amount)
    TextView order_amount;
    @BindView(R.id.order_amount_tv)
    TextView order_amount_tv;
    @BindView(R.id.order_ll)
    LinearLayout order_ll;
    /**
     * Number of units ordered, read from "amount" for traffic and from "quantity" for every other
     * purchase.
     */
    private int quantity;
    /**
     * Set to 100 for traffic or read from the extras otherwise; 2 routes orders to the AI create
     * calls and any other value to the cloud calls.
     */
    private int servicePackageType = 1;
    private int bindDeviceNum = 1;
    private String packageId;
    /**
     * Price to charge; an order response whose pay money differs from it in text form replaces it.
     */
    private BigDecimal mMoney;
    private CameraInfo mCameraInfo;
    private Bundle bundle;
    private PaymentMethodNonce mPaymentMethodNonce;
    final String EXTRA_COLLECT_DEVICE_DATA = "collect_device_data";
    private String mAuthorization="";//获取 clientToken
    /**
     * 1 means Alipay and 2 means PayPal; onCreate sets it from the country code.
     */
    protected int mPayType = 1;
    private OrderInfo mOrderInfo;
    /**
     * Holds one %s for the amount, so with "$%s" and mMoney 9.90 the label reads "$9.90".
     */
    private String mMoneyPriceFormat ="";
    /**
     * Stays 0 until a payment is confirmed and becomes 1 after; finish returns it as a result
     * extra.
     */
    private int payStatus = 0;
    private List<String> deviceIdList = new ArrayList<>();
    /**
     * "TRAFFIC" for a traffic purchase, empty otherwise; createAliPayOrder branches on it.
     */
    private String type = "";

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its callback can update views safely from Alipay results sent by the worker
     * thread.
     */
    private final Handler mHandler = new Handler(msg -> {

        if (msg.what == SDK_PAY_FLAG) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
             */

            String resultInfo = payResult.getResultStatus();

            Logger.i("tag","--->支pay: resultStatus:"+resultInfo);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultInfo, "9000")) {
                // Setting payStatus here is what lets finish report success to the caller.
                payStatus = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("servicePackageType", servicePackageType);
                // CameraInfo goes to the success screen only for package type 1.
                if (servicePackageType == 1) {
                    bundle.putSerializable("CameraInfo", mCameraInfo);
                }
                start2Activity(CloudPaySuccessActivity.class, bundle);
                EventRecorder.recordActionPayResultCloudStorage("ok","alipay");
            } else {
                String toast;
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultInfo, "8000")) {
                    toast = getString(R.string.toast_payment_result_confirmation);
                } else {
                    toast = getString(R.string.toast_pay_fail);
                }
                CommonUtils.showToast(toast);
                // The raw status string is recorded, so a pending "8000" and a failure are logged
                // apart.
                EventRecorder.recordActionPayResultCloudStorage(resultInfo,"alipay");
            }
        }
        // Returning false leaves the message unconsumed, so Handler's own handleMessage also runs.
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start from the yuan format; the branch below overwrites it in both cases anyway.
        mMoneyPriceFormat = "￥%s";
        if(FenrofenUser.getInstance().getUserInfo().getCountryCode().equals("CN")){
            mPayType = 1;
            mMoneyPriceFormat = "￥%s";
        }else{
            mPayType = 2;
            mMoneyPriceFormat = "$%s";
        }
        // initView sets text on the layout's views, so the layout must be set before it runs.
        setContentView(R.layout.activity_cloud_pay_new);
        initData();
        initView();
    }

    @Override
    public void initData() {
        // Kept in a field because createAliPayOrder later reads deviceId and uuid from it again.
        bundle = getIntent().getExtras();
        // With no extras, every purchase field keeps its default value.
        if (null == bundle) {
            return;
        }
        // A traffic purchase reads its quantity from "amount" and uses package type 100. It takes
        // packageId and deviceIdList from the traffic package and device, and leaves mCameraInfo
        // unset.
        if (bundle.getString("type", "").equals("TRAFFIC")) {
            type = "TRAFFIC";
            quantity = bundle.getInt("amount", 0);
            packageId = bundle.getString("packageId", "");
            deviceIdList.add(bundle.getString("deviceId", ""));
            // The money extra is parsed as BigDecimal; a non-numeric string throws
            // NumberFormatException here.
            mMoney = new BigDecimal(bundle.getString("money", "0"));
            servicePackageType = 100;
        } else {
            mCameraInfo = (CameraInfo) bundle.getSerializable("CameraInfo");
            packageId = bundle.getString("packageId", "0");
            // The whole device list comes from the extras, replacing the empty list built in the
            // field initializer.
            deviceIdList = bundle.getStringArrayList("deviceIdList");
            mMoney = new BigDecimal(bundle.getString("money", "0"));
            quantity = bundle.getInt("quantity", 0);
            // Bundle.getInt gives 0 when the key is missing, which takes the cloud route and skips
            // CameraInfo on the Alipay success path.
            servicePackageType = bundle.getInt("servicePackageType");
            bindDeviceNum = bundle.getInt("bindDeviceNum");
        }
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.device_cloud_confirm_order));
        rightText.setVisibility(View.GONE);

        // BigDecimal.toString keeps the parsed scale, so money "9.9" shows as "￥9.9", not "￥9.90".
        Log.i("tag", "---传递的数据："+String.format(mMoneyPriceFormat,mMoney.toString()));
        // Order number and account rows stay hidden until an order or a PayPal nonce exists.
        layout_order_num.setVisibility(View.GONE);
        layout_account_name.setVisibility(View.GONE);
        order_amount.setText(String.format(mMoneyPriceFormat,mMoney.toString()));
        order_amount_tv.setText(String.format(mMoneyPriceFormat,mMoney.toString()));

        if(mPayType == 2){
            // The token fetch starts as soon as the screen opens, so the Braintree fragment can be
            // ready by the time the button is tapped.
            postPaypalPayToken();
            findViewById(R.id.alipay_rl).setVisibility(View.GONE);
            findViewById(R.id.paypal_rl).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.alipay_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.paypal_rl).setVisibility(View.GONE);
        }
    }


    /**
     * Creates the server order for the Alipay route through one of three calls, traffic, AI (type
     * 2) or cloud, and on success shows the order number and launches Alipay with the returned pay
     * URL.
     */
    private void createAliPayOrder() {
        showLoading(getString(R.string.toast_wait));
        if (type.equals("TRAFFIC")) {
            String money = mMoney.toString();
            // The traffic order takes deviceId, uuid and packageId straight from the extras.
            FenrofenUser.getInstance().postTrafficPayOrderV2(bundle.getString("deviceId", ""),
                    bundle.getString("uuid", ""), bundle.getString("packageId", ""), money, String.valueOf(1), new IStringResultCallback() {
                        @Override
                        public void onSuccess(String info) {
                            dismissLoading();
                            // A null response only dismisses loading; mOrderInfo stays null, so
                            // the next tap tries to create the order again.
                            if (null != info) {
                                try {
                                    OrderInfo orderInfo=JsonUtil.getOrderInfo(new BaseJSONObject(info));
                                    mOrderInfo=orderInfo;
                                    // Pay status 0 marks the order as unpaid.
                                    mOrderInfo.setPayStatus(0);
                                    // Amounts are compared as strings, so scale matters: local
                                    // "9.9" and server "9.90" differ and the server value wins.
                                    if(!mOrderInfo.getPayMoney().toString().equals(mMoney.toString())){
                                        mMoney = mOrderInfo.getPayMoney();
                                    }
                                    order_amount.setText(String.format(Locale.CHINA,mMoneyPriceFormat, mMoney.toString()));
                                    Logger.i("payUrl----",mOrderInfo.getPayUrl());
                                    // payAlipay returns at once because the SDK runs on its own
                                    // thread, so the view updates below still run right away.
                                    payAlipay(mOrderInfo.getPayUrl());
                                    order_ll.setVisibility(View.VISIBLE);
                                    layout_order_num.setVisibility(View.VISIBLE);
                                    order_amount_tv.setText(String.format(Locale.CHINA,mMoneyPriceFormat, mMoney.toString()));
                                    order_num_tv.setText(orderInfo.getOrderNum());
                                    // The device id logged here comes from the extras, not from
                                    // deviceIdList.
                                    EventRecorder.recordActionCreateOrderCloudStorage(2,mMoney.toString(),bundle.getString("deviceId", ""),1001);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onError(int code, String msg) {
                            dismissLoading();
                            showToast(msg);
                            // For code 1052 the pay button and order section are hidden, so no
                            // further payment can start from this screen.
                            if(code == 1052){
                                mPaymentMethodNonce = null;
                                findViewById(R.id.btn_pay).setEnabled(false);
                                findViewById(R.id.btn_pay).setVisibility(View.GONE);
                                order_ll.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            if(servicePackageType == 2) {
                // bindDeviceNum, the device list, package id, amount and quantity all come from
                // initData.
                FenrofenUser.getInstance().createAiAliPayOrder(bindDeviceNum, deviceIdList, packageId, mMoney.toString(), quantity, new IPayCallback() {
                    @Override
                    public void onSuccess(OrderInfo info) {
                        dismissLoading();
                        // Keeping the order lets a later tap call payAlipay with the same URL
                        // instead of creating another order.
                        mOrderInfo = info;
                        mOrderInfo.setPayStatus(0);
                        if (!mOrderInfo.getPayMoney().toString().equals(mMoney.toString())) {
                            mMoney = mOrderInfo.getPayMoney();
                        }
                        order_amount.setText(String.format(Locale.CHINA, mMoneyPriceFormat, mMoney.toString()));
                        order_amount_tv.setText(String.format(Locale.CHINA, mMoneyPriceFormat, mMoney.toString()));
                        order_ll.setVisibility(View.VISIBLE);
                        layout_order_num.setVisibility(View.VISIBLE);
                        order_num_tv.setText(mOrderInfo.getOrderNum());
                        payAlipay(mOrderInfo.getPayUrl());
                        // Only the first device id in the list is recorded.
                        EventRecorder.recordActionCreateOrderCloudStorage(2,mMoney.toString(),deviceIdList.get(0),1001);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                        // The failure code is recorded in place of 1001, which the success
                        // branches use.
                        EventRecorder.recordActionCreateOrderCloudStorage(2,mMoney.toString(),deviceIdList.get(0),code);
                    }
                });
            } else {
                FenrofenUser.getInstance().createCloudAliPayOrder(bindDeviceNum, deviceIdList, packageId, mMoney.toString(), quantity, new IPayCallback() {
                    @Override
                    public void onSuccess(OrderInfo info) {
                        dismissLoading();
                        mOrderInfo = info;
                        mOrderInfo.setPayStatus(0);
                        if (!mOrderInfo.getPayMoney().toString().equals(mMoney.toString())) {
                            mMoney = mOrderInfo.getPayMoney();
                        }
                        order_amount.setText(String.format(Locale.CHINA, mMoneyPriceFormat, mMoney.toString()));
                        order_amount_tv.setText(String.format(Locale.CHINA, mMoneyPriceFormat, mMoney.toString()));
                        order_ll.setVisibility(View.VISIBLE);
                        layout_order_num.setVisibility(View.VISIBLE);
                        order_num_tv.setText(mOrderInfo.getOrderNum());
                        payAlipay(mOrderInfo.getPayUrl());
                        EventRecorder.recordActionCreateOrderCloudStorage(2,mMoney.toString(),deviceIdList.get(0),1001);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        dismissLoading();
                        showToast(msg);
                        EventRecorder.recordActionCreateOrderCloudStorage(2,mMoney.toString(),deviceIdList.get(0),code);
                    }
                });
            }
        }
    }
    /**
     * 支付宝支付业务
     *
     */
    public void payAlipay(String url) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true
        // flag asks the SDK to show its own loading view.
        Runnable payRunnable = () -> {
            EventRecorder.recordActionPayCloudStorageOrder("alipay",null,url,"unkown");
            PayTask alipay = new PayTask(CloudPayNewActivity.this);
            Map<String, String> result = alipay.payV2(url, true);

            // Message.obtain takes a Message from the platform's pool rather than allocating a new
            // one.
            Message msg = Message.obtain();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The result map goes to mHandler, whose callback reads it back as the PayResult
            // input.
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Fetches a Braintree client token from the server and builds mBraintreeFragment from it; a
     * bad token or a failed request shows a dialog whose button closes the screen, since PayPal
     * cannot proceed without the fragment.
     */
    public void postPaypalPayToken() {
        showLoading(getString(R.string.toast_wait));
        FenrofenUser.getInstance().getPayPalToken(new IStringResultCallback() {
            @Override
            public void onSuccess(String s) {
                dismissLoading();
                mAuthorization = s;
                try {
                    // newInstance throws InvalidArgumentException when the token string is not
                    // usable as Braintree authorization.
                    mBraintreeFragment=BraintreeFragment.newInstance(CloudPayNewActivity.this, mAuthorization);
                } catch (InvalidArgumentException e) {
                    CommonUtils.showDialog(CloudPayNewActivity.this, getString(R.string.cloud_init_pay_failed),(dialog, which) -> {
                        finish();
                    },false);
                }
            }
            @Override
            public void onError(int i, String s) {
                dismissLoading();
                showToast(s);
                CommonUtils.showDialog(CloudPayNewActivity.this, getString(R.string.cloud_init_pay_failed),(dialog, which) -> {
                    finish();
                },false);
            }
        });

    }

    /**
     * 构建PayPal一次性扣费请求
     *
     * @param price 支付价格
     * @return PayPal请求
     */
    private PayPalRequest getPayPalRequest(String price) {
        // The amount string from mMoney.toString() is passed as is, and the display name is shown
        // in the PayPal flow.
        PayPalRequest request = new PayPalRequest(price);
        String name = getString(R.string.cloud_storage_service);
        request.displayName(name);
        return request;
    }
    @Override
    public void onConfigurationFetched(Configuration configuration) {

        // The extra defaults to true, so device data is collected unless the starting intent turns
        // it off.
        if (getIntent().getBooleanExtra(EXTRA_COLLECT_DEVICE_DATA, true)) {
            // The collected device data string is received by the listener below and not kept.
            DataCollector.collectDeviceData(mBraintreeFragment,
                    new BraintreeResponseListener<String>() {
                        @Override
                        public void onResponse(String deviceData) {
                        }
                    });
        }
    }

    @Override
    public void onError(Exception e) {
        // Braintree errors show a failure toast and record the message; no nonce or order state is
        // reset.
        Logger.i("paypal:","servicePackageType="+servicePackageType+" error="+e.getMessage());
        CommonUtils.showToast(R.string.toast_pay_fail);
        EventRecorder.recordActionPayResultCloudStorage("error",e.getMessage());
    }

    /**
     * Runs when PayPal returns a nonce: shows the pay button, amount and account row, then submits
     * the order with the nonce to the AI or cloud PayPal call at once.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce nonce) {
        EventRecorder.recordActionPayResultCloudStorage("ok","paypal");
        mPaymentMethodNonce=nonce;
        findViewById(R.id.btn_pay).setEnabled(true);
        findViewById(R.id.btn_pay).setVisibility(View.VISIBLE);
        findViewById(R.id.order_ll).setVisibility(View.VISIBLE);
        order_amount_tv.setText(String.format(mMoneyPriceFormat,mMoney.toString()));
        // Type 2 shows the account row and hides the order number row.
        showOrderDetail(2);
        if (mPaymentMethodNonce instanceof PayPalAccountNonce) {
            PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce) mPaymentMethodNonce;
            // Access additional information
            String email = TextUtils.isEmpty(payPalAccountNonce.getEmail())? payPalAccountNonce.getPhone() : payPalAccountNonce.getEmail();
            account_name_tv.setText(email);
        }

        if(mPaymentMethodNonce == null){
            return;
        }
        showLoading(getString(R.string.toast_wait));
        // The nonce string is what the server call uses to charge the PayPal account.
        String nonceString = mPaymentMethodNonce.getNonce();
        if(servicePackageType == 2) {
            EventRecorder.recordActionPayCloudStorageOrder("paypal",nonceString,null,"unkown");
            FenrofenUser.getInstance().createAiPayPalOrderNew(bindDeviceNum, deviceIdList, packageId, mMoney.toString(), quantity, nonceString, new IPayCallback() {
                @Override
                public void onSuccess(OrderInfo info) {
                    dismissLoading();
                    // Clearing the nonce and hiding the button after success keeps the same nonce
                    // from being sent twice.
                    mPaymentMethodNonce = null;
                    findViewById(R.id.btn_pay).setEnabled(false);
                    findViewById(R.id.btn_pay).setVisibility(View.GONE);
                    findViewById(R.id.order_ll).setVisibility(View.GONE);
                    payStatus = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("servicePackageType", servicePackageType);
                    // The AI success screen gets only the package type, with no CameraInfo.
                    start2Activity(CloudPaySuccessActivity.class, bundle);
                    EventRecorder.recordActionCreateOrderCloudStorage(1,mMoney.toString(),deviceIdList.get(0),1001);
                }

                @Override
                public void onError(int code, String msg) {
                    dismissLoading();
                    showToast(msg);
                    // Code 1052 also spends the nonce and hides the pay controls; other codes
                    // leave the button visible.
                    if (code == 1052){
                        mPaymentMethodNonce = null;
                        findViewById(R.id.btn_pay).setEnabled(false);
                        findViewById(R.id.btn_pay).setVisibility(View.GONE);
                        findViewById(R.id.order_ll).setVisibility(View.GONE);
                    }
                    EventRecorder.recordActionCreateOrderCloudStorage(1,mMoney.toString(),deviceIdList.get(0),code);
                }
            });
        } else {
            EventRecorder.recordActionPayCloudStorageOrder("paypal",nonceString,null,"unkown");
            FenrofenUser.getInstance().createCloudPayPalOrderNew(bindDeviceNum, deviceIdList, packageId, mMoney.toString(), quantity, nonceString, new IPayCallback() {
                @Override
                public void onSuccess(OrderInfo info) {
                    dismissLoading();
                    mPaymentMethodNonce = null;
                    findViewById(R.id.btn_pay).setEnabled(false);
                    findViewById(R.id.btn_pay).setVisibility(View.GONE);
                    findViewById(R.id.order_ll).setVisibility(View.GONE);
                    payStatus = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("servicePackageType", servicePackageType);
                    // Here CameraInfo is passed for every type other than 2, unlike the Alipay
                    // handler, which checks for type 1.
                    bundle.putSerializable("CameraInfo", mCameraInfo);
                    start2Activity(CloudPaySuccessActivity.class, bundle);
                    EventRecorder.recordActionCreateOrderCloudStorage(1,mMoney.toString(),deviceIdList.get(0),1001);
                }

                @Override
                public void onError(int code, String msg) {
                    dismissLoading();
                    showToast(msg);
                    if (code == 1052) {
                        mPaymentMethodNonce = null;
                        findViewById(R.id.btn_pay).setEnabled(false);
                        findViewById(R.id.btn_pay).setVisibility(View.GONE);
                        findViewById(R.id.order_ll).setVisibility(View.GONE);
                    }
                    EventRecorder.recordActionCreateOrderCloudStorage(1,mMoney.toString(),deviceIdList.get(0),code);
                }
            });
        }

    }

    /**
     * 1 shows the order number row; any other value shows the account row instead.
     */
    public void showOrderDetail(int type) {
        if (1 == type) {
            findViewById(R.id.layout_order_num).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_account_name).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_order_num).setVisibility(View.GONE);
            findViewById(R.id.layout_account_name).setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_pay)
    public void onPayCheckOut() {
        if(mPayType == 2){
            PayPal.requestOneTimePayment(mBraintreeFragment, getPayPalRequest(mMoney.toString()));
        }else {
            if (null == mOrderInfo) {
                createAliPayOrder();
            } else {
                payAlipay(mOrderInfo.getPayUrl());
                Logger.i("tag","--->支pay: PayUrl:"+mOrderInfo.getPayUrl());

            }
        }
    }

    /**
     * Always gives two decimals with the default locale's separator, so 3.5 becomes "3.50" and 12
     * becomes "12.00".
     */
    public static String doubleToString(double num) {

        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    @Override
    public void finish() {


        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("home", 0);
        mBundle.putInt("payStatus", payStatus);
        mIntent.putExtras(mBundle);
        // 设置结果，并进行传送
        setResult(RESULT_OK, mIntent);

        // The result must be set before super.finish, or the caller would not receive it.
        super.finish();
    }
}
