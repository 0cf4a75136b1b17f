// Stand-in for the Play Billing library (not served by any registry): told the result of a
// billing flow, with the purchases it made (null if none).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
