/*
 * Receives product details and purchase outcomes that SimpleBillingManager sends to each
 * registered listener.
 */
package com.teltevo.anime.wallpaper.billing;

import com.android.billingclient.api.SkuDetails;

public interface SimpleBillingCallback {
    void OnQuerySkuDetail(SkuDetails skuDetail);
    void OnPurchaseSuccess(String sku);
    void OnPurchaseFail();
}
