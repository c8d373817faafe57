// Stands in for Play Billing 4 (the Play Store is not here): prices for every SKU asked, and nothing is ever paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Connects at once and answers on the main thread. A purchase flow ends as cancelled by the user
 * and no purchase is owned, unless a test set one with {@link #setPurchaseForTest}.
 */
public class BillingClient {
    private static final String PRICE = "$1.99";
    private static Purchase testPurchase;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: owns the given SKU as bought (null clears it), so its purchase flow succeeds
     * and queryPurchases lists it until it is consumed.
     */
    public static void setPurchaseForTest(String sku) {
        testPurchase = sku == null ? null : new Purchase(sku, UUID.randomUUID().toString());
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always reports OK here. The library's client connects to the Play Store service
        // and can report an error or a disconnect.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku, params.type, PRICE));
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Returns nothing here, unlike the library, whose launchBillingFlow returns a BillingResult.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testPurchase;
        boolean bought = purchase != null && purchase.getSkus().contains(params.skuDetails.getSku());
        main.post(() -> listener.onPurchasesUpdated(
                new BillingResult(bought ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED),
                bought ? Collections.singletonList(purchase) : null));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Purchase purchase = testPurchase;
        return new Purchase.PurchasesResult(purchase == null
                ? Collections.emptyList() : Collections.singletonList(purchase));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase purchase = testPurchase;
        boolean owned = purchase != null && purchase.getPurchaseToken().equals(params.purchaseToken);
        if (owned) testPurchase = null;
        main.post(() -> consumeListener.onConsumeResponse(new BillingResult(
                owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }
}
