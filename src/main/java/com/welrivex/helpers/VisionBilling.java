/*
 * Wraps a Play Billing client for one activity. It connects on construction, looks up in-app
 * product details, launches the purchase flow and hands each completed purchase to the backend to
 * unlock premium. Results go back through VisionBillingListener: billingReady once setup succeeds,
 * skuDetails for each product found, and purchaseSucceed after the backend accepts a purchase.
 * queryPurchase and letsPay use the client the constructor connects, so they belong after
 * billingReady.
 */
package com.welrivex.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.ralvovio.framework.api.ResponseHandler;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.API;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VisionBilling {

    /**
     * Implemented by the owning screen; each method is called from a billing or backend callback,
     * never directly by the caller.
     */
    interface VisionBillingListener {
        void skuDetails(SkuDetails skuDetails);
        void billingReady();

        void purchaseSucceed();
    }

    private static final String TAG = "VisionBilling";
    private final BillingClient billingClient;
    private VisionBillingListener listener;
    private Activity activity;

    public VisionBilling(Activity activity, VisionBillingListener listener) {
        this.activity = activity;
        this.listener = listener;

        // The purchases listener set here receives every purchase update, including those started
        // by letsPay, so completion handling lives here and not in letsPay.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener((billingResult, purchases) -> {
                        Log.i(TAG, "onPurchasesUpdated " + String.valueOf(billingResult));

                        // On OK each returned purchase is sent to the backend; other non-ERROR
                        // codes such as a user cancel are only logged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                activatePremium(purchase);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Alerts.error(activity, R.string.problem_to_pay);
                        }
                    }
        ).build();


        // Connection is asynchronous. A disconnect is only logged, and nothing here calls
        // startConnection again.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // billingReady fires only on OK; any other setup result produces no listener
                // callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    Log.i(TAG, "onBillingSetupFinished");
                    listener.billingReady();
                }
            }
        });
    }

    public void queryPurchase(String... keys) {
        queryPurchase(new ArrayList<String>(Arrays.asList(keys)));
    }

    /**
     * During a promotion each SKU gets a suffixed twin appended, e.g. [a, b] becomes [a, b, a.T,
     * b.T] where T is Vision.getPromotionType(), so both prices are queried. The size is read
     * before the loop so it does not walk over the entries it appends. The caller's list is
     * changed in place.
     */
    public void queryPurchase(ArrayList<String> skuList) {
        if (Vision.isPromotion()) {
            int size = skuList.size();
            for (int i = 0; i < size; i++) {
                skuList.add(skuList.get(i) + "." + Vision.getPromotionType());
            }
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // Each returned product is reported separately; an error or a null list produces no
        // callback at all.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult,skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                       listener.skuDetails(skuDetails);
                    Log.i(TAG, skuDetails.toString());
                }
            }
        });
    }

    /**
     * Opens the Play purchase screen over the stored activity; the outcome arrives in the
     * purchases listener set in the constructor.
     */
    public void letsPay(SkuDetails skuDetails) {

        BillingFlowParams.Builder billingFlowParamsBuilder =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Handles the backend verdict on a purchase; both branches hide the loader shown by
     * activatePremium.
     */
    private ResponseHandler premiumResponse = new ResponseHandler() {
        @Override
        public void onSuccess(JSONObject json) {
            Loader.hide(activity);
            // Reduces the product id to a bare key, e.g. 'vision.premium.user.promo2' becomes
            // 'premium.user.promo2' and then 'premium'. The '.user.promoN' suffixes are removed
            // before '.promo', because replacing '.promo' first would leave 'premium.user2'.
            // Without product_id the result is 'premium'.
            String productId = json.optJSONObject("data").optString("product_id","vision.premium")
                    .replace("vision.", "")
                    .replace(".user.promo1", "")
                    .replace(".user.promo2", "")
                    .replace(".user.promo3", "")
                    .replace(".promo", "");
            Vision.setPremium(productId,true);
            if (json.optJSONObject("data").has("share_premium")) {
                Vision.setSharePremium(true);
            }
            listener.purchaseSucceed();

            Toast.makeText(activity, R.string.premium_activation_succeed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(JSONObject json) {
            Loader.hide(activity);
            String error = json.optString("data");

            // Known backend error codes get their own messages; any other code gets the generic
            // licence problem text.
            if ("is_premium".equals(error)) {
                alertMessage(R.string.already_have_premium);
            } else if ("is_premium_refund".equals(error)) {
                alertMessage(R.string.already_have_premium_refund);
            } else if ("unknown_code".equals(error)) {
                alertMessage(R.string.unknown_code);
            } else {
                alertMessage(R.string.problem_to_activate_licence);
            }
        }
    };

    /**
     * Sends the purchase's raw JSON to the backend for activation. If that JSON cannot be parsed,
     * the error is only printed, and neither the loader nor the request is started.
     */
    private void activatePremium(Purchase purchase) {
        try {
            JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
            Log.i("purchaseJson", purchaseJson.toString());
            Loader.show(activity);
            API.activatePremium(purchaseJson, premiumResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void alertMessage (int message) {
        // Skips the dialog when there is no activity or it is closing, since a dialog needs a live
        // window.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(getAlertTitle(message))
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                })
                .show();
    }

    /**
     * Freemium problem and link-sent messages get their own titles; every other message gets the
     * generic information title.
     */
    private int getAlertTitle(int message) {
        switch (message) {
            case R.string.freemium_problem: return R.string.problem;
            case R.string.freemium_link_sent: return R.string.confirm;
            default: return R.string.information;
        }
    }

}
