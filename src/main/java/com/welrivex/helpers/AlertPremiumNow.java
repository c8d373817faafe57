/*
 * Shows a non-cancelable dialog that offers two premium purchases and links it to VisionBilling.
 * The constructor inflates the dialog content and sets its title. It then creates VisionBilling
 * with this object as listener and shows the dialog. The billingReady callback queries both
 * product ids, and each skuDetails result fills the matching price text and button. Tapping a
 * priced button closes the dialog and starts the purchase. PremiumNowListener hears true from
 * purchaseSucceed and false from Cancel.
 */
package com.welrivex.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.SkuDetails;
import com.welrivex.R;
import com.welrivex.Vision;

public class AlertPremiumNow implements VisionBilling.VisionBillingListener {
    private static final String TAG = "AlertPremiumNow";
    private final Context context;
    private final VisionBilling visionBilling;
    private final AlertDialog alertDialog;
    private final PremiumNowListener listener;
    private final TextView titleView;
    private final TextView optionPrice;
    private final TextView fullPrice;
    private final View optionButton;
    private final View fullButton;

    /**
     * contextString is the dialog title resource; stringName is the feature name inserted into the
     * activate_premium_option text.
     */
    private AlertPremiumNow(Activity activity, int contextString, int stringName, PremiumNowListener listener) {
        context = activity;
        this.listener = listener;
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(activity).inflate(R.layout.buy_premium_now, null, false);
        titleView = inflate.findViewById(R.id.title);
        optionPrice = inflate.findViewById(R.id.optionPrice);
        fullPrice = inflate.findViewById(R.id.fullPrice);
        optionButton = inflate.findViewById(R.id.optionButton);
        fullButton = inflate.findViewById(R.id.fullButton);
        titleView.setText(context.getString(R.string.activate_premium_option, context.getString(stringName)));

        visionBilling = new VisionBilling(activity, this);

        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(contextString)
                .setView(inflate)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    listener.onResult(false);
                    close();
                })
                .show();

    }

    private void close() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Returns null instead of a dialog when the activity is gone or closing, so callers must check
     * the result before using it.
     */
    public static AlertPremiumNow show(Activity activity, int contextString, int stringName, PremiumNowListener listener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        return new AlertPremiumNow(activity, contextString, stringName, listener);
    }

    @Override
    public void billingReady() {
        visionBilling.queryPurchase("vision.premium.smart", "vision.premium");
    }

    @Override
    public void skuDetails(SkuDetails skuDetails) {
        // Ids starting with "vision.premium.smart" fill the option row; every other id, including
        // plain "vision.premium", fills the full row.
        if (skuDetails.getSku().startsWith("vision.premium.smart")) {
            setupPrice(skuDetails, optionPrice, optionButton);
        } else {
            setupPrice(skuDetails, fullPrice, fullButton);
        }
    }

    @Override
    public void purchaseSucceed() {
        // This is the only place the listener hears true; false comes only from the Cancel button.
        listener.onResult(true);
    }

    private void setupPrice(SkuDetails details, TextView optionPrice, View optionButton) {
        boolean getPromoUserData = Vision.isPromotion();
        // A product is shown only when having ".promo" in its id matches Vision.isPromotion(). For
        // example, during a promotion a non-promo id returns early and leaves that row's price and
        // button unset.
        boolean getPromoText = details.getSku().contains(".promo");

        //Show only the SKU that matches the user's promotion status
        if (getPromoUserData != getPromoText) {
            return;
        }
        optionPrice.setText(details.getPrice());
        // The dialog is dismissed before letsPay, so the purchase starts with the offer no longer
        // on screen.
        optionButton.setOnClickListener(v -> {
            close();
            visionBilling.letsPay(details);
        });
    }

    public interface PremiumNowListener {
        void onResult(boolean want);
    }
}
