/*
 * Runs the premium purchase screen: it lists the premium bundle and each single feature with its
 * store price, and grants them through an in-app purchase, a Facebook share, or a licence code
 * typed in or scanned as a QR code, and it also starts free trials. `onCreate` connects the
 * `BillingClient`, and once setup succeeds `queryPurchase` fetches the SKU details, which
 * `setupPurchaseButton` routes to `premiumButton` to fill the matching row. Store purchases,
 * shares and codes all end in an `API` call that reports back to `premiumResponse`. That handler
 * records the granted item and then either leaves the screen or queries again so every row is
 * redrawn. Trial requests go through `API.freemium` and `freemiumResponse`, which stores the trial
 * end and refreshes the trial button through `setupTrial`.
 */
package com.welrivex.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ralvovio.framework.FD;
import com.ralvovio.framework.api.ResponseHandler;
import com.ralvovio.framework.helpers.SubJson;
import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.shoplist.ShopListActivity;
import com.welrivex.api.API;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds views looked up once in `onCreate`, a billing client, and a Facebook callback manager that
 * has to receive activity results for share dialogs to report back.
 */
public class ActivatePremiumActivity extends BaseActivity {

    private static final String TAG = "ActivatePremiumActivity";
    /**
     * This request code is only checked in `onActivityResult`, where it leads to a log line.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 42;
    /**
     * Each premium view is a row whose children are found by the tags "price", "name", "icon",
     * "label" and "promotionPrice", so these layouts must keep those tags for `premiumButton` to
     * work.
     */
    private View purchaseButton;
    private View trialButton;
    private TextView trialText;
    private View trialIcon;
    private View premiumSmart;
    private CallbackManager callbackManager;
    private BillingClient billingClient;
    private View premiumSettings;
    private View premiumTodo;
    private View premiumCommands;
    private View premiumPair;
    private View premiumVoice;
    private TextView promotionTimeLeft;
    private View premiumPromotion;
    private View premiumRecipes;
    private TextView priceCut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_premium);
        // The views below are looked up after the content view is set, because `findViewById`
        // needs the inflated layout.
        init();
        Toolbar.setup(this);

        Vision.incrementAlertByActions();

        callbackManager = CallbackManager.Factory.create();

        purchaseButton = findViewById(R.id.buyButtonParent);

        trialButton = findViewById(R.id.trialButton);
        trialText = findViewById(R.id.trialText);
        trialIcon = findViewById(R.id.trialIcon);

        premiumSmart = findViewById(R.id.premium_smart);
        premiumSettings = findViewById(R.id.premium_settings);
        premiumTodo = findViewById(R.id.premium_todo);
        premiumCommands = findViewById(R.id.premium_commands);
        premiumPair = findViewById(R.id.premium_pair);
        premiumVoice = findViewById(R.id.premium_voice_type);
        premiumRecipes = findViewById(R.id.premium_recipes);

        promotionTimeLeft = findViewById(R.id.promotionTimeLeft);
        premiumPromotion = findViewById(R.id.premiumPromotion);
        priceCut = findViewById(R.id.priceCut);


        // Called here and again in `onResume`, so the trial row is correct on first display and
        // after returning from another screen.
        setupTrial();

        Vision.colorElement(FD.view(this).get(R.id.title), true);
        Vision.colorAllChilds((ViewGroup)FD.view(this).get(R.id.buyButton), true);
        Vision.colorAllChilds((ViewGroup)FD.view(this).get(R.id.activateButton), true);

        Vision.colorElement(FD.view(this).get(R.id.buyButtonParent));
        Vision.colorElement(FD.view(this).get(R.id.activateButton));


        Vision.colorElement(trialText, true);
        Vision.colorElement(trialIcon, true);

        // While a promotion runs, the countdown text is observed; once it becomes empty the
        // promotion has ended, and `recreate` rebuilds the screen without the promotion banner and
        // prices.
        if(Vision.isPromotion()) {
            Vision.promotionTimeLeft().observe(this, text -> {
                promotionTimeLeft.setText(text);
                if(text.length() == 0) recreate();
            });
            priceCut.setText(Vision.promotionPriceCut());
            premiumPromotion.setVisibility(View.VISIBLE);
        }


        // The `purchasesUpdatedListener` field is set when the object is constructed, before
        // `onCreate` runs, so the builder gets a non-null listener here.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Product details are requested only after a successful connection. On any other
                // setup result, or after a disconnect, the rows keep their layout defaults and no
                // prices are filled in.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onBillingSetupFinished");
                    queryPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected");
            }
        });

        Loader.setup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Premium screen");

        setupTrial();
    }

    private void queryPurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add("vision.premium");
        skuList.add("vision.premium.smart");
        skuList.add("vision.premium.settings");
        skuList.add("vision.premium.todo");
        skuList.add("vision.premium.commands");
        skuList.add("vision.premium.pair");
        skuList.add("vision.premium.voice");
        skuList.add("vision.premium.recipes");

        // during a promotion, also query the promotional variant of every sku
        if(Vision.isPromotion()) {
            int splitedCount = skuList.size();
            for (int i = 0; i < splitedCount; i++) {
                skuList.add(skuList.get(i) + "." + Vision.getPromotionType());
            }
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        // Only a result with response code OK and a non-null list updates the UI. Any other result
        // leaves the rows as they were, with nothing logged.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                Log.i(TAG, billingResult + " " + skuDetailsList);
                // The result is handled on the main looper because the views it changes belong to
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        setupPurchaseButton(skuDetails);
                        Log.i(TAG, skuDetails.toString());
                    }
                });
            }
        });
    }

    /**
     * Maps one SKU to its row and passes the owned flag stored in preferences. The bundle row is
     * never marked as owned here.
     */
    private void setupPurchaseButton(SkuDetails skuDetails) {
        String sku = skuDetails.getSku();

        // The prefix checks run from the most specific to the plain "vision.premium", because
        // every SKU starts with that string. Promotional variants such as
        // "vision.premium.pair.<type>" still match their base feature's prefix, so they land on
        // the same row.
        if (sku.startsWith("vision.premium.smart")) {
            premiumButton(skuDetails, premiumSmart, FD.prefs().is("premium.smart", false));
        } else if (sku.startsWith("vision.premium.settings")) {
            premiumButton(skuDetails, premiumSettings, FD.prefs().is("premium.settings", false));
        } else if (sku.startsWith("vision.premium.todo")) {
            premiumButton(skuDetails, premiumTodo, FD.prefs().is("premium.todo", false));
        } else if (sku.startsWith("vision.premium.commands")) {
            premiumButton(skuDetails, premiumCommands, FD.prefs().is("premium.commands", false));
        } else if (sku.startsWith("vision.premium.pair")) {
            premiumButton(skuDetails, premiumPair, FD.prefs().is("premium.pair", false));
        } else if (sku.startsWith("vision.premium.voice")) {
            premiumButton(skuDetails, premiumVoice, FD.prefs().is("premium.voice", false));
        } else if (sku.startsWith("vision.premium.recipes")) {
            premiumButton(skuDetails, premiumRecipes, FD.prefs().is("premium.recipes", false));
        } else if (sku.startsWith("vision.premium")) {
            premiumButton(skuDetails, purchaseButton, false);
        }
    }

    /**
     * Offers two ways to get one item: sharing the app's Play Store page on Facebook, or paying
     * through Google Play.
     */
    private void shareOrBuy(String name, CharSequence icon, SkuDetails skuDetails) {
        View view = LayoutInflater.from(this).inflate(R.layout.share_or_buy_alert, null, false);
        ((TextView)view.findViewById(R.id.title)).setText(getString(R.string.activate_premium_option, name));
        ((IconTextView)view.findViewById(R.id.icon)).setText(icon);
        // The dialog is dismissed by both actions before they start, so it never stays open behind
        // the share or billing UI.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
        view.findViewById(R.id.facebook_share).setOnClickListener(view1 -> {
            dialog.dismiss();
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.welrivex"))
                    .build();
            ShareDialog shareDialog = new ShareDialog(this);
            // Only a successful share asks the server to grant the SKU, and the result arrives in
            // `premiumResponse` like any other activation. Cancel and error only log.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.i("SHARE", "SUCCESS " + result.getPostId());
                    Loader.show(ActivatePremiumActivity.this);
                    API.premiumByShare(skuDetails.getSku(), premiumResponse);
                }

                @Override
                public void onCancel() {
                    Log.i("SHARE", "CANCEL");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.i("SHARE", "ERROR");
                    error.printStackTrace();
                }
            });
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        });
        // Buying here starts the same billing flow as a direct tap. The result comes back through
        // `purchasesUpdatedListener`, not through this method.
        view.findViewById(R.id.buy).setOnClickListener(view1 -> {
            dialog.dismiss();
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            billingClient.launchBillingFlow(this, purchaseParams);
        });
    }

    /**
     * Returns false as soon as the user has already used a share grant, so at most one item is
     * ever offered for sharing. Otherwise it returns false for the bundle, the commands and smart
     * items, and any SKU containing the two promo strings.
     */
    private boolean canShare(String sku) {
        // Apart from `hasSharePremium`, the answer depends only on the SKU string.
        if(Vision.hasSharePremium()) return false;
        return !(
                sku.contains("vision.premium.commands") ||
                sku.contains("vision.premium.smart") ||
                sku.equals("vision.premium") ||
                sku.contains("vision.premium.promo") ||
                sku.contains("vision.premium.user.promo")
        );
    }

    /**
     * Fills one row from its store details and may be called again for the same row when
     * `queryPurchase` reruns. For that reason every visual state it sets (alpha, enabled,
     * strike-through, scale) is also reset on the other branch.
     */
    private void premiumButton(SkuDetails skuDetails, View buyButtonParent, boolean isOwned) {
        TextView priceView = buyButtonParent.findViewWithTag("price");
        TextView nameView = buyButtonParent.findViewWithTag("name");
        IconTextView iconTextView = buyButtonParent.findViewWithTag("icon");
        // `isPromotionSku` is true for any SKU containing ".promo", which covers both promotional
        // variants and the user promo SKUs.
        boolean shareAllowed = canShare(skuDetails.getSku());
        boolean isPromotionSku = skuDetails.getSku().contains(".promo");
        boolean isPromotion = Vision.isPromotion();

        buyButtonParent.setAlpha(1.0f);
        buyButtonParent.setEnabled(true);
        Vision.colorElement(buyButtonParent);
        Vision.colorElement(priceView, true);
        // A shareable item opens the share-or-buy dialog. A non-shareable item buys directly,
        // unless a promotion is running and this is the regular SKU; in that case this call sets
        // no listener, and the row keeps any listener set by its promotional SKU.
        if(shareAllowed) {
            buyButtonParent.setOnClickListener(view -> {
                shareOrBuy(nameView.getText().toString(), iconTextView.getText(), skuDetails);
            });
        } else if(!isPromotion || isPromotionSku) {
            buyButtonParent.setOnClickListener(view -> {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                billingClient.launchBillingFlow(ActivatePremiumActivity.this, purchaseParams);
            });
        }

        // debug builds: long press consumes the purchase so it can be bought again
        if(Vision.isDebug()) {
            // Debug builds only: a long press consumes the matching purchase so the same SKU can
            // be bought again while testing.
            buyButtonParent.setOnLongClickListener(view -> {
                // This uses the synchronous purchase query for the SKU's type and compares only
                // each purchase's first SKU with this row's SKU.
                Purchase.PurchasesResult purchasesList = billingClient.queryPurchases(skuDetails.getType());
                List<Purchase> purchases = purchasesList.getPurchasesList();
                Log.i("purchase count", purchases.size() + "");
                for (Purchase purchase: purchases) {
                    if (purchase.getSkus().get(0).equals(skuDetails.getSku())) {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();


                        ConsumeResponseListener responseListener = (billingResult, purchaseToken) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Toast.makeText(ActivatePremiumActivity.this, "Purchase consumed", Toast.LENGTH_SHORT).show();
                            }
                        };

                        billingClient.consumeAsync(consumeParams, responseListener);
                    }
                }
                return true;
            });
        }

        // An owned row loses its click action and its labels, and shows a check icon in place of
        // the price.
        if (isOwned) {
            View label = buyButtonParent.findViewWithTag("label");
            TextView promotionPriceView = buyButtonParent.findViewWithTag("promotionPrice");
            label.setVisibility(View.GONE);
            buyButtonParent.setOnClickListener(null);
            promotionPriceView.setVisibility(View.GONE);
            priceView.setText("{fa-check}");

            // These lines undo the shrinking and strike-through that the promotion branch may have
            // applied to this same view during an earlier call.
            priceView.setScaleX(1f);
            priceView.setScaleY(1f);
            priceView.setPaintFlags(priceView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            // For a promotional SKU the new price goes into the separate promotion view, and the
            // regular price stays visible but shrunk and struck through.
            if(isPromotion && isPromotionSku) {
                TextView promotionPriceView = buyButtonParent.findViewWithTag("promotionPrice");
                // When sharing is allowed the promotion price reads, for example, "<price> or
                // share", and a smaller text size keeps the longer text on the row.
                promotionPriceView.setText(shareAllowed ? String.format("%s or share", skuDetails.getPrice()) : skuDetails.getPrice());
                promotionPriceView.setVisibility(View.VISIBLE);
                if(shareAllowed) promotionPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setScaleX(0.7f);
                priceView.setScaleY(0.7f);
                priceView.setTypeface(null, Typeface.NORMAL);
            }
            // The main price text is written only from a regular SKU. It gets " or share" only
            // when sharing is allowed and no promotion runs, so during a promotion the "or share"
            // hint appears only next to the promotion price.
            if(!isPromotionSku) priceView.setText(shareAllowed && !isPromotion ? String.format("%s or share", skuDetails.getPrice()) : skuDetails.getPrice());
        }
    }

    /**
     * Turns a billing failure code into a user message. Codes not listed in the switch show
     * nothing.
     */
    private void handleFlowResponseCode(int responseCode) {
        Log.i(TAG, "handleFlowResponseCode: " + responseCode);
        // An already-owned item gets its own message, while setup, availability and generic errors
        // all share the payment-problem message.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                alertMessage(R.string.already_bought_licence);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                alertMessage(R.string.problem_to_pay);
                break;
        }
    }

    /**
     * Receives the results of every billing flow started from this screen.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        Log.i(TAG, "onPurchasesUpdated " + billingResult);
        // Each successful purchase is sent to the server to be activated. A user cancel is ignored
        // on purpose, and any other code goes to `handleFlowResponseCode`.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                activatePremium(purchase);
            }
        } else if(billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.USER_CANCELED) {
            handleFlowResponseCode(billingResult.getResponseCode());
        }
    };

    /**
     * Handles the server result for every activation route: store purchase, share, typed code and
     * scanned code.
     */
    ResponseHandler premiumResponse = new ResponseHandler() {
        @Override
        public void onSuccess(JSONObject json) {
            Loader.hide(ActivatePremiumActivity.this);
            String product_id_full = json.optJSONObject("data").optString("product_id", "vision.premium");
            String product_id = product_id_full.replace("vision.", "").replace(".user.promo1", "").replace(".user.promo2", "").replace(".user.promo3", "").replace(".promo", "");
            Vision.setPremium(product_id, true);
            // The presence of "share_premium" in the data marks that a share grant has been used,
            // which later makes `canShare` return false.
            if(json.optJSONObject("data").has("share_premium")) Vision.setSharePremium(true);
            // Activating the whole bundle closes the screen. A single feature instead queries
            // again so the rows are redrawn with their current owned flags.
            if("premium".equals(product_id)) {
                onBackPressed();
                Toast.makeText(ActivatePremiumActivity.this, R.string.premium_now, Toast.LENGTH_SHORT).show();
            } else {
                queryPurchase();
            }
        }

        @Override
        public void onFailure(JSONObject json) {
            Loader.hide(ActivatePremiumActivity.this);
            // The failure code is read from the "data" field. Any unknown or missing code falls
            // back to the generic activation problem message.
            String code = json.optString("data");
            if("is_premium".equals(code)) {
                alertMessage(R.string.already_have_premium);
            } else if("is_premium_refund".equals(code)) {
                alertMessage(R.string.already_have_premium_refund);
            } else if("unknown_code".equals(code)) {
                alertMessage(R.string.unknown_code);
            } else {
                alertMessage(R.string.problem_to_activate_licence);
            }
        }
    };

    /**
     * Sends the purchase exactly as Google Play returned it as JSON. If that JSON cannot be
     * parsed, the error is only printed and no loader is shown.
     */
    private void activatePremium(Purchase purchase) {
        try {
            JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
            Log.i("purchaseJson", purchaseJson.toString());
            Loader.show(this);
            API.activatePremium(purchaseJson, premiumResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void activateClick(View view) {
        scanQrCode();
    }

    /**
     * Lets the user either scan a licence QR code with an external scanner app or type the code by
     * hand.
     */
    private void scanQrCode() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.activating_licence)
                .setCancelable(true)
                .setMessage(R.string.activating_qr_code_info)
                .setPositiveButton(R.string.scan, (dialogInterface, i) -> {
                    try {
                        // This implicit intent needs a barcode scanner app that handles this
                        // action.
                        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        // If no activity can take the intent, the user is offered the scanner
                        // app's store page.
                        showQrProblemAlert();
                    }

                })
                .setNeutralButton(R.string.type_code, (dialogInterface, i) -> typeCodeAlert())
                .create()
                .show();
    }

    /**
     * The typed text is sent as the "code" field unchanged, even when it is empty, and the
     * server's answer decides the outcome.
     */
    private void typeCodeAlert() {
        View view = LayoutInflater.from(this).inflate(R.layout.type_code_view, null, false);
        EditText editText = view.findViewById(R.id.input);
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.type_code)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    String licenseCode = editText.getText().toString();
                    Loader.show(this);
                    API.activatePremium(FD.json().build(new SubJson("code", licenseCode)), premiumResponse);
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Opens the store entry for the scanner app when the user confirms.
     */
    private void showQrProblemAlert() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.qr_code_title)
                .setMessage(R.string.qr_scanner_msg)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    Uri marketUri = Uri.parse(
                            "market://details?id=com.google.zxing.client.android"
                    );
                    startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                })
                .create()
                .show();
    }

    /**
     * Opens the shop list screen.
     */
    public void shopList(View view) {
        startActivity(new Intent(this, ShopListActivity.class));
    }

    /**
     * Results come from two sources: the QR scan, started with request code 0, and Facebook share
     * dialogs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This forward is what makes the Facebook callback in `shareOrBuy` fire.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        // A successful scan sends the "SCAN_RESULT" text as a licence code through the same
        // `premiumResponse` path as a typed code.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String contents = intent.getStringExtra("SCAN_RESULT");
            Log.i("contents", contents);

            Loader.show(this);
            API.activatePremium(FD.json().build(new SubJson("code", contents)), premiumResponse);
        }

        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            Log.i("aa", "ee");
        }
    }

    /**
     * Checks trial eligibility on the device before contacting the server. If a trial cannot
     * start, only an information alert is shown.
     */
    public void freemiumClick(View view) {
        if(Vision.canTrial()) {
            Loader.show(this);
            API.freemium(freemiumResponse);

        } else {
            alertMessage(R.string.already_have_trial);
        }
    }

    /**
     * Older trial flow that asked for an email address before starting the trial.
     */
    @Deprecated
    public void deprecated_freemiumClick(View view) {
        if(Vision.canTrial()) {
            View view2 = LayoutInflater.from(this).inflate(R.layout.freemium_alert, null);
            EditText editText = view2.findViewById(R.id.editText);
            // A non-empty last email means the previous attempt was rejected, so the field is
            // refilled with it and marked with an error.
            if(lastFreemiumEmail.length() > 0) {
                editText.setText(lastFreemiumEmail);
                editText.setSelection(lastFreemiumEmail.length());
                editText.setError(getString(R.string.wrong_email_address));
            }

            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.trial_email)
                    .setView(view2)
                    .setPositiveButton(R.string.start_trial, (dialogInterface, i) -> {
                        String email = editText.getText().toString();
                        lastFreemiumEmail = email;
                        if(Vision.isEmailValid(email)) {
                            Loader.show(this);
                            API.freemium(email, freemiumResponse);
                        } else {
                            freemiumClick(null);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {})
                    .show();
            // Forces the soft keyboard open so the user can type the email straight away.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        } else {
            alertMessage(R.string.freemium_exist);
        }
    }

    /**
     * Last email entered in the older trial dialog. It is cleared after a successful trial
     * response so the next dialog starts empty.
     */
    String lastFreemiumEmail = "";

    /**
     * Shows a one-button dialog whose title depends on the message.
     */
    public void alertMessage(@StringRes int messageRes) {
        // API callbacks can arrive after the screen starts finishing, and showing a dialog then is
        // skipped.
        if(isFinishing()) return;
        new android.app.AlertDialog.Builder(this)
                .setTitle(getAlertTitle(messageRes))
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {

                })
                .show();
    }

    /**
     * The trial link-sent message gets a confirmation title, the trial problem message gets a
     * problem title, and all other messages get a generic information title.
     */
    private @StringRes int getAlertTitle(int messageRes) {
        switch (messageRes) {
            case R.string.freemium_link_sent: return R.string.confirm;
            case R.string.freemium_problem: return R.string.problem;
            default: return R.string.information;
        }
    }

    /**
     * Stores the trial end date returned by the server under "endOfTrial", then redraws the trial
     * row before telling the user.
     */
    ResponseHandler freemiumResponse = new ResponseHandler() {
        @Override
        public void onSuccess(JSONObject json) {
            Loader.hide(ActivatePremiumActivity.this);
            // If the server omits "endOfTrial", an empty string is stored.
            FD.prefs().set("endOfTrial", json.optJSONObject("data").optString("endOfTrial"));
            setupTrial();
            alertMessage(R.string.freemium_activated);
            lastFreemiumEmail = "";
        }

        @Override
        public void onFailure(JSONObject json) {
            Loader.hide(ActivatePremiumActivity.this);
            String code = json.optString("data");
            if("freemium_exist".equals(code)) {
                alertMessage(R.string.freemium_exist);
            } else {
                alertMessage(R.string.freemium_problem);
            }
        }
    };

    /**
     * Response handler of the older email trial flow. Its failure path separates an existing
     * trial, a wrong email and any other error.
     */
    ResponseHandler deprecated_freemiumResponse = new ResponseHandler() {
        @Override
        public void onSuccess(JSONObject json) {
            Loader.hide(ActivatePremiumActivity.this);
            setupTrial();
            alertMessage(R.string.freemium_link_sent);
            lastFreemiumEmail = "";
        }

        @Override
        public void onFailure(JSONObject json) {
            Loader.hide(ActivatePremiumActivity.this);
            String code = json.optString("data");
            if("freemium_exist".equals(code)) {
                alertMessage(R.string.freemium_exist);
            } else if("wrong_email".equals(code)) {
                freemiumClick(null);
            } else {
                alertMessage(R.string.freemium_problem);
            }
        }
    };

    /**
     * The trial is offered while one can be started; while one runs, its days left are shown.
     */
    private void setupTrial() {
        // The trial row is hidden only when a trial can neither be started nor is running.
        trialButton.setVisibility(Vision.canTrial() || Vision.isTrial() ? View.VISIBLE : View.GONE);
        if (Vision.isTrial()) {
            trialText.setText(getString(R.string.trial_left, Vision.trialLeft()));
        }
    }
}
