package com.fenrofen.base.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.callback.IPayCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cloud plans bought through Google Play Billing: the connection, Play's prices of the plans, the
 * purchase flow, and the purchase handed to the cloud to become an order. The screen that
 * connected hears the purchases and the cloud's answers through its GooglePayCallback. Also the
 * amount a plan costs and its price text, for every pay channel.
 */
public class GooglePayManager {

    private static final GooglePayManager INSTANCE = new GooglePayManager();
    /** The answer code of a purchase found again rather than just made (subscription restored). */
    private static final int RESTORED = 1209;

    private BillingClient billingClient;
    private GooglePayCallback callback;

    public static GooglePayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to Google Play; the activity's purchases go to callback.onPurchasesUpdated.
     */
    public void startConnection(Activity activity, GooglePayCallback callback) {
        this.callback = callback;
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(callback::onPurchasesUpdated).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Gives the plans Play's regular price of their products (a subscription's first price),
     * subscriptions first, then the one-time products; fails when Play is not connected or
     * does not answer.
     */
    public void queryProductListDetails(List<ServicePackageBean> plans, QueryProductCallback queryCallback) {
        if (billingClient == null || !billingClient.isReady()) {
            queryCallback.onQueryFailed("Google Play billing is not connected");
            return;
        }
        queryPrices(plans, true, () -> queryPrices(plans, false, () -> queryCallback.onQuerySuccess(plans),
                queryCallback), queryCallback);
    }

    private void queryPrices(List<ServicePackageBean> plans, boolean subscribe, Runnable then,
                             QueryProductCallback queryCallback) {
        List<String> ids = new ArrayList<>();
        for (ServicePackageBean plan : plans) {
            if (plan.isSubscribe() == subscribe && getPayProductId(plan) != null) {
                ids.add(getPayProductId(plan));
            }
        }
        if (ids.isEmpty()) {
            then.run();
            return;
        }
        queryDetails(ids, subscribe, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                queryCallback.onQueryFailed(result.getDebugMessage());
                return;
            }
            for (ProductDetails product : details) {
                long micros = subscribe
                        ? product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()
                        : product.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                for (ServicePackageBean plan : plans) {
                    if (product.getProductId().equals(getPayProductId(plan))) {
                        plan.setPrice(BigDecimal.valueOf(micros, 6).setScale(2, RoundingMode.HALF_UP));
                    }
                }
            }
            then.run();
        });
    }

    /**
     * Opens Play's purchase of the product; a product Play does not offer fails the payment.
     */
    public void queryAndLaunch(Activity activity, String productId, boolean subscribe) {
        if (billingClient == null || !billingClient.isReady()) {
            callback.onPayFailed(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        queryDetails(Collections.singletonList(productId), subscribe, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                callback.onPayFailed(result.getResponseCode());
                return;
            }
            BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details.get(0));
            if (subscribe) {
                params.setOfferToken(details.get(0).getSubscriptionOfferDetails().get(0).getOfferToken());
            }
            activity.runOnUiThread(() -> billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(params.build())).build()));
        });
    }

    private void queryDetails(List<String> ids, boolean subscribe, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(subscribe ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                listener);
    }

    /**
     * Hands the Play purchase of the plan for the devices to the cloud, which makes it an order:
     * onPaySuccess, or onRecovered for a purchase found again (restore); onCreateOrderFailed when
     * the cloud refuses it.
     */
    public void createGooglePayOrder(int bindDeviceNum, Purchase purchase, List<String> ids, String price,
                                     ServicePackageBean plan, boolean restore, int servicePackageType) {
        FenrofenUser.getInstance().createGooglePayOrder(servicePackageType, plan.getId(), ids, price,
                purchase.getPurchaseToken(), new IPayCallback() {
                    @Override
                    public void onSuccess(OrderInfo info) {
                        if (restore) {
                            callback.onRecovered(RESTORED);
                        } else {
                            callback.onPaySuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.onCreateOrderFailed(code, msg);
                    }
                });
    }

    /**
     * What the plan costs: its discount price during a sale, else its price.
     */
    public BigDecimal getPayMoney(ServicePackageBean plan) {
        return plan.isDiscountSale() ? plan.getDiscountPrice() : plan.getPrice();
    }

    /**
     * The plan's product in Google Play; null for a plan not sold there.
     */
    public String getPayProductId(ServicePackageBean plan) {
        return plan.getProductId();
    }

    /**
     * The amount with two decimals, e.g. 9.9 -> "9.90".
     */
    public String formatPrice(BigDecimal price) {
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public interface GooglePayCallback {

        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

        void onPaySuccess();

        void onPayFailed(int code);

        void onCreateOrderFailed(int code, String msg);

        void onRecovered(int code);
    }

    public interface QueryProductCallback {

        void onQuerySuccess(List<ServicePackageBean> newServicePackageBeans);

        void onQueryFailed(String msg);
    }
}
