// Stand-in for the Google Play Billing client (its served library only talks to the Play Store's
// billing service, which cannot be had here).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Connects at once and answers from a catalogue that is empty until a test's own call fills it.
 * Every billing flow is answered unpaid unless a test's own call said that the next one is paid.
 * Only tokens of purchases that it made can be consumed, once each.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, Long> catalogue = new LinkedHashMap<>();
    private static final Set<String> unconsumedTokens = new HashSet<>();
    private static boolean nextFlowPaid;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Test hook: the store lists this item at this price. */
    public static void addItemForTest(String sku, double price) {
        catalogue.put(sku, Math.round(price * 1000000));
    }

    /** Test hook: the next billing flow is paid. */
    public static void payNextFlowForTest() {
        nextFlowPaid = true;
    }

    /** Test hook: an empty catalogue, and flows unpaid. */
    public static void resetForTest() {
        catalogue.clear();
        nextFlowPaid = false;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (catalogue.containsKey(sku)) {
                found.add(new SkuDetails(sku, catalogue.get(sku)));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (nextFlowPaid) {
            nextFlowPaid = false;
            String token = UUID.randomUUID().toString();
            unconsumedTokens.add(token);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(params.skuDetails.getSku(), token));
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = unconsumedTokens.remove(params.purchaseToken)
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        consumeListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }
}
