// Stand-in for the Google Play Billing client (its served library only talks to the Play Store's
// billing service, which cannot be had here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
