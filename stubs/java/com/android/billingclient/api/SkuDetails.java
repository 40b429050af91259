// Stand-in for the Google Play Billing client (its served library only talks to the Play Store's
// billing service, which cannot be had here).
package com.android.billingclient.api;

/** An item of the store's catalogue. */
public class SkuDetails {
    private final String sku;
    private final long priceAmountMicros;

    SkuDetails(String sku, long priceAmountMicros) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
