// Stand-in for the Play Billing library (not served by any registry): a purchase read from its JSON
// description (productId, purchaseToken, purchaseState where 0 is purchased and 4 pending,
// acknowledged).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String mSku;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final boolean mAcknowledged;

    /**
     * The signature is ignored here, while Play Billing's Purchase keeps it and returns it from
     * getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        mSku = json.optString("productId");
        mPurchaseToken = json.optString("purchaseToken");
        mAcknowledged = json.optBoolean("acknowledged");
        switch (json.optInt("purchaseState", -1)) {
            case 0:
                mPurchaseState = PurchaseState.PURCHASED;
                break;
            case 4:
                mPurchaseState = PurchaseState.PENDING;
                break;
            default:
                mPurchaseState = PurchaseState.UNSPECIFIED_STATE;
                break;
        }
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    /**
     * The answer to a purchase query: the purchases found.
     */
    public static class PurchasesResult {
        private final List<Purchase> mPurchasesList;

        /**
         * Holds only the list, while Play Billing's PurchasesResult also carries a BillingResult.
         */
        public PurchasesResult(List<Purchase> purchasesList) {
            mPurchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
