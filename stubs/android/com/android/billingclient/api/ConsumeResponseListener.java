// Stand-in for the Play Billing library (not served by any registry): told the result of consuming
// a purchase, with the purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
