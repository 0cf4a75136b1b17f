/*
 * Connects to Google Play Billing, stores the subscription state in a shared preference flag,
 * loads product details and carries purchases through to completion. init builds the client and
 * starts the connection. When setup finishes, the current purchases are read to set the "vip"
 * flag. If setup returned OK, details for the predefined products are also fetched into
 * mSkuResultMap. A flow started by purchaseProduct ends in onPurchasesUpdated, which routes each
 * purchase to consumption or acknowledgement, and registered callbacks hear about details,
 * successes and failures. Every step uses the one client field, so init must run before the other
 * public methods.
 */
package com.teltevo.anime.wallpaper.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleBillingManager implements PurchasesUpdatedListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Callbacks are notified in the order they were added. A callback added twice is notified
     * twice, and removeCallback drops only one of those entries.
     */
    private final List<SimpleBillingCallback> mBillingCallbacks = new ArrayList<>();
    /**
     * Maps each product id to its details and is filled only by queryPreDefineSkuDetails. A later
     * response for the same id replaces the earlier entry. The map stays empty until the
     * connection succeeds and a query responds.
     */
    private Map<String, SkuDetails> mSkuResultMap = new HashMap<>();
    private BillingClient mBillingClient;

    private static SimpleBillingManager instance;

    /**
     * Creates the shared manager on the first call; every later call returns that same object.
     */
    public static SimpleBillingManager getInstance() {
        if (instance == null) {
            instance = new SimpleBillingManager();
        }

        return instance;
    }

    /**
     * The client reports purchase results back to this object through onPurchasesUpdated, and
     * pending purchases are enabled when it is built. Calling init again replaces the client and
     * reconnects.
     */
    public void init(Context context) {
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        connectGooglePlayBillingService();
    }

    /**
     * Called from init, and again from purchaseProduct when the client is not ready.
     */
    private void connectGooglePlayBillingService() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtil.i(TAG, "Setup finished");
                // Runs whatever the setup result was, before the response code is checked.
                checkPurchased();
                // Product details are fetched only when setup returned OK.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPreDefineSkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Receives the results of flows started by purchaseProduct. A non-OK code or a null list sends
     * OnPurchaseFail to every callback. Otherwise each purchase is processed, and callbacks hear
     * the outcome later, from the consume or acknowledge response.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                && purchases != null) {
            processPurchases(purchases);
        } else {
            for (SimpleBillingCallback callback : this.mBillingCallbacks) {
                callback.OnPurchaseFail();
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see entries that later responses add.
     */
    public Map<String, SkuDetails> getSkuResultMap() {
        return mSkuResultMap;
    }

    public void addCallback(SimpleBillingCallback callback) {
        mBillingCallbacks.add(callback);
    }

    public void removeCallback(SimpleBillingCallback callback) {
        mBillingCallbacks.remove(callback);
    }

    /**
     * Requests details for a single product id of the given type. Only the first returned entry
     * reaches the callbacks, through OnQuerySkuDetail, and it is not stored in mSkuResultMap.
     * Before init the call does nothing. Errors and empty results are only logged, so callbacks
     * hear nothing in those cases.
     */
    public void querySkuDetails(String skuId, String skuType) {
        LogUtil.i(TAG, "querySkuDetails " + skuId);

        List<String> list = new ArrayList<>();
        list.add(skuId);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(list).setType(skuType);

        if (mBillingClient != null) {
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                    if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        LogUtil.i(TAG, "Unsuccessful query for inapp.. Error code: " + responseCode.getResponseCode());
                    } else {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            LogUtil.i(TAG, "querySkuDetails result" + skuDetailsList.get(0));
                            for (SimpleBillingCallback callback : mBillingCallbacks) {
                                callback.OnQuerySkuDetail(skuDetailsList.get(0));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * init must have run first, since mBillingClient is used here without a null check. When the
     * client is ready, the Play purchase screen opens and the outcome arrives in
     * onPurchasesUpdated. Otherwise callbacks get OnPurchaseFail at once and a reconnect starts,
     * so the caller has to try again.
     */
    public void purchaseProduct(Activity activity, SkuDetails skuDetail) {
        if (mBillingClient.isReady()) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetail)
                    .build();
            mBillingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        } else {
            for (SimpleBillingCallback callback : this.mBillingCallbacks) {
                callback.OnPurchaseFail();
            }
            connectGooglePlayBillingService();
        }
    }

    /**
     * Collects the product ids of owned one-time purchases. queryPurchases returns its result
     * directly rather than through a listener, and a null list gives an empty result.
     */
    private List<String> queryInAppPurchased() {
        List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        List<String> skuIds = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                skuIds.add(purchase.getSku());
            }
        }

        return skuIds;
    }

    /**
     * Works like queryInAppPurchased, but for subscriptions.
     */
    private List<String> querySubsPurchased() {
        List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        List<String> skuIds = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                skuIds.add(purchase.getSku());
            }
        }

        return skuIds;
    }

    /**
     * Only the subscription list decides the flag. The in-app ids are just logged, then skuIds is
     * replaced by the subscription ids. For example, a subscription list of ["vip_3"] has size 1
     * and stores vip=true, while an empty list stores vip=false.
     */
    private void checkPurchased() {
        LogUtil.purchaseLog(TAG, "checkPurchase()");

        List<String> skuIds = getInstance().queryInAppPurchased();
        for (String skuId : skuIds) {
            LogUtil.purchaseLog(TAG, "checkPurchase() unlock sku: " + skuId);
        }

        skuIds = getInstance().querySubsPurchased();
        for (String skuId : skuIds) {
            LogUtil.purchaseLog(TAG, "checkPurchase_subs: " + skuId);
        }

        if (skuIds.size() > 0) {
            LogUtil.purchaseLog(TAG, "checkPurchase_subs: VIP");
            SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        } else {
            LogUtil.purchaseLog(TAG, "checkPurchase_subs: NOT_VIP");
            SharedPreferenceUtil.getInstance().putBoolean("vip", false);
        }
    }

    /**
     * Sends one asynchronous details query for each non-empty predefined list. Because IN_APP_SKU
     * is empty, only the subscription query for the four vip ids goes out.
     */
    private void queryPreDefineSkuDetails() {
        List<String> skuList = Arrays.asList(BillingConstants.IN_APP_SKU);
        if (skuList.size() > 0) {
            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                LogUtil.i(TAG, "Unsuccessful query for inapp.. Error code: " + responseCode.getResponseCode());
                            } else {
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetail : skuDetailsList) {
                                        LogUtil.i(TAG, "querySkuDetailsAsync: " + skuDetail.getSku());
                                        // Keyed by product id, so callers of getSkuResultMap can
                                        // look up details with the constants in BillingConstants.
                                        mSkuResultMap.put(skuDetail.getSku(), skuDetail);
                                    }
                                }
                            }
                        }
                    });
        }

        skuList = Arrays.asList(BillingConstants.SUBSCRIPTIONS_SKU);
        if (skuList.size() > 0) {
            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                LogUtil.i(TAG, "Unsuccessful query for subs. Error code: " + responseCode.getResponseCode());
                            } else {
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    for (SkuDetails skuDetail : skuDetailsList) {
                                        LogUtil.i(TAG, "querySkuDetailsAsync: " + skuDetail.getSku());
                                        mSkuResultMap.put(skuDetail.getSku(), skuDetail);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Ids listed in IN_APP_CONSUME_SKU are consumed and all others are acknowledged. That list is
     * empty, so a purchase of "vip_1", for example, goes to acknowledgement.
     */
    private void processPurchases(List<Purchase> purchasesResult) {
        for (Purchase purchase : purchasesResult) {
            List<String> skuList = Arrays.asList(BillingConstants.IN_APP_CONSUME_SKU);
            if (skuList.contains(purchase.getSku())) {
                // consume the purchase
                handleConsumablePurchasesAsync(purchase);
            } else {
                // acknowledge the purchase
                acknowledgeNonConsumablePurchasesAsync(purchase);
            }
        }
    }

    /**
     * Consuming the purchase lets the same product be bought again. Callbacks get
     * OnPurchaseSuccess or OnPurchaseFail depending on the consume result.
     */
    private void handleConsumablePurchasesAsync(final Purchase purchase) {
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (SimpleBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseSuccess(purchase.getSku());
                    }
                } else {
                    for (SimpleBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseFail();
                    }
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Callbacks hear of success only after the acknowledge call returns OK; a non-OK
     * acknowledgement is logged and sends nothing.
     */
    private void acknowledgeNonConsumablePurchasesAsync(final Purchase purchase) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                LogUtil.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (SimpleBillingCallback callback : mBillingCallbacks) {
                            callback.OnPurchaseSuccess(purchase.getSku());
                        }
                    } else {
                        for (SimpleBillingCallback callback : mBillingCallbacks) {
                            callback.OnPurchaseFail();
                        }
                    }
                }
            }
        };

        // Pending purchases and purchases already acknowledged are skipped without any callback,
        // so a repeated delivery of an acknowledged purchase produces no notification.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtil.i(TAG, "onAcknowledgePurchaseResponse: PURCHASED");
            if (!purchase.isAcknowledged()) {
                LogUtil.i(TAG, "onAcknowledgePurchaseResponse: isAcknowledged not");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }
}
