/*
 * Shows the subscription plans and starts a purchase when one is chosen, using the shared
 * SimpleBillingManager singleton. onCreate binds the views, registers this activity as a billing
 * callback and reads prices from the manager's product map under the keys vip_12, vip_6, vip_3 and
 * vip_1. Each plan card's click passes the matching map entry to purchaseProduct. The result comes
 * back through the callback methods: success stores the vip flag and closes the screen, and
 * failure only shows a toast.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ads.AdsManager;
import com.teltevo.anime.wallpaper.ads.PopupAdsListener;
import com.teltevo.anime.wallpaper.billing.SimpleBillingCallback;
import com.teltevo.anime.wallpaper.billing.SimpleBillingManager;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionActivity extends BaseActivity implements SimpleBillingCallback {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_vip_12)
    CardView btnVip12;
    @BindView(R.id.tv_vip_12_price)
    TextView tvVip12Price;
    @BindView(R.id.btn_vip_6)
    CardView btnVip6;
    @BindView(R.id.tv_vip_6_price)
    TextView tvVip6Price;
    @BindView(R.id.btn_vip_3)
    CardView btnVip3;
    @BindView(R.id.tv_vip_3_price)
    TextView tvVip3Price;
    @BindView(R.id.btn_vip_1)
    CardView btnVip1;
    @BindView(R.id.tv_vip_1_price)
    TextView tvVip1Price;

    /**
     * Replaced in onCreate by the map the manager returns, so the buy methods look up the same
     * keys the prices were read from.
     */
    private Map<String, SkuDetails> mPreDefineSkus = new HashMap<>();

    @OnClick(R.id.btn_back)
    public void onBtnBackClick() {
        finish();
    }

    @OnClick(R.id.btn_vip_12)
    public void buyVip12() {
        SimpleBillingManager.getInstance().purchaseProduct(SubscriptionActivity.this,mPreDefineSkus.get("vip_12"));
    }

    @OnClick(R.id.btn_vip_6)
    public void buyVip6() {
        SimpleBillingManager.getInstance().purchaseProduct(SubscriptionActivity.this,mPreDefineSkus.get("vip_6"));
    }

    @OnClick(R.id.btn_vip_3)
    public void buyVip3() {
        SimpleBillingManager.getInstance().purchaseProduct(SubscriptionActivity.this,mPreDefineSkus.get("vip_3"));
    }

    @OnClick(R.id.btn_vip_1)
    public void buyVip1() {
        SimpleBillingManager.getInstance().purchaseProduct(SubscriptionActivity.this,mPreDefineSkus.get("vip_1"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        mContext = SubscriptionActivity.this;

        // Registered before any purchase can start so that the result reaches OnPurchaseSuccess or
        // OnPurchaseFail; it is removed again in onDestroy.
        SimpleBillingManager.getInstance().addCallback(this);

        mPreDefineSkus = SimpleBillingManager.getInstance().getSkuResultMap();

        // The four lookups share one try block. For example, if vip_6 is absent, get returns null
        // and getPrice throws. vip_12 then keeps its price, while vip_6, vip_3 and vip_1 stay
        // unset.
        try {
            tvVip12Price.setText(SimpleBillingManager.getInstance().getSkuResultMap().get("vip_12").getPrice());

            tvVip6Price.setText(SimpleBillingManager.getInstance().getSkuResultMap().get("vip_6").getPrice());

            tvVip3Price.setText(SimpleBillingManager.getInstance().getSkuResultMap().get("vip_3").getPrice());

            tvVip1Price.setText(SimpleBillingManager.getInstance().getSkuResultMap().get("vip_1").getPrice());
        } catch (Exception e){
            LogUtil.e(TAG, e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        // Runs on every resume, not just the first, so returning to this screen requests the
        // banner and popup again; both popup callbacks do nothing.
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {

            }

            @Override
            public void OnLoadFailed() {

            }
        });
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy so the manager stops calling back into an activity
        // that is being torn down.
        SimpleBillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void OnPurchaseSuccess(String subscribeResult) {
        // The vip flag is written before the toast and finish, so it is stored even though the
        // screen closes right away.
        SharedPreferenceUtil.getInstance().putBoolean("vip",true);
        Toast.makeText(SubscriptionActivity.this, getString(R.string.toast_subs_success),Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void OnPurchaseFail() {
        Toast.makeText(SubscriptionActivity.this, getString(R.string.unknown_error),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnQuerySkuDetail(SkuDetails skuDetails) {

    }
}
