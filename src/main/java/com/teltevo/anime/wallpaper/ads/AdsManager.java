/*
 * Wraps the Unity Ads SDK for one activity: init starts the SDK and registers a single listener,
 * and showPopup, showReward and showBanner then serve the popup, rewarded and banner placements
 * whose ids come from string resources. The SDK reports results only through that shared listener,
 * so each show call stores its caller's listener in a field, and the callbacks forward to
 * whichever listener was stored last. A stored "vip" preference skips every ad: popups close at
 * once, rewards are granted without an ad, and the banner container is hidden. init must run
 * before any show call, since all of them read the stored activity.
 */
package com.teltevo.anime.wallpaper.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdsManager {
    private final String TAG = getClass().getSimpleName();

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AdsManager instance;

    private static final String VIP = "vip";
    private boolean mTestMode = false;
    private boolean mIsShowBanner = true;
    private boolean mShow = false;
    /**
     * Epoch milliseconds of the last popup actually shown; it is 0 until then, so for the first
     * request the elapsed time is the whole current epoch time.
     */
    private long previousTime = 0;

    /**
     * Activity passed to init; it is used for string lookups, for showing ads and for building the
     * banner.
     */
    private Activity     mActivity;
    private RewardAdListener mRewardAdListener;
    private PopupAdsListener mPopupListener;

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }

        return instance;
    }

    public void init(final Activity activity) {
        mActivity = activity;
        // mTestMode is false here, so the SDK is started with test mode off.
        UnityAds.initialize(mActivity, mActivity.getString(R.string.unity_game_id), mTestMode);

        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                LogUtil.i(TAG, "onUnityAdsReady " + s);
            }

            @Override
            public void onUnityAdsStart(String s) {
                LogUtil.i(TAG, "onUnityAdsStart " + s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                LogUtil.i(TAG, "onUnityAdsFinish " + s);

                // A finished popup placement closes the popup listener whatever its finish state.
                // Any other placement is treated as the rewarded one: COMPLETED grants the reward,
                // SKIPPED reports a close and ERROR reports a failure.
                if (mActivity.getString(R.string.unity_popup_id).equals(s)) {
                    if (mPopupListener != null) {
                        mPopupListener.OnClose();
                    }
                } else if (finishState == UnityAds.FinishState.COMPLETED) {
                    LogUtil.i(TAG, "finishState completed");

                    if (mRewardAdListener != null) {
                        mRewardAdListener.onRewarded();
                    }
                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                    LogUtil.i(TAG, "finishState skipped");

                    if (mRewardAdListener != null) {
                        mRewardAdListener.onAdClosed();
                    }
                } else if (finishState == UnityAds.FinishState.ERROR) {
                    LogUtil.i(TAG, "finishState error");

                    if (mRewardAdListener != null) {
                        mRewardAdListener.onFailToLoad();
                    }
                }
            }

            // SDK errors go only to the popup listener, so a waiting popup caller can continue;
            // the reward listener is not called from here.
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                LogUtil.i(TAG, "onUnityAdsError " + s);
                if (mPopupListener != null) {
                    mPopupListener.OnClose();
                }
            }
        });
    }

    /**
     * Calls OnClose at once when no ad will be shown (VIP, interval not yet passed, or placement
     * not ready). When an ad is shown, OnClose comes later from onUnityAdsFinish or
     * onUnityAdsError.
     */
    public void showPopup(PopupAdsListener listener) {
        String placementId = mActivity.getString(R.string.unity_popup_id);
        mPopupListener = listener;

        if (SharedPreferenceUtil.getInstance().getBoolean(VIP)) {
            if (mPopupListener != null) {
                mPopupListener.OnClose();
            }
            return;
        }

        long currentTime = getCurrentTime();
        long time = currentTime - previousTime;

        // Worked example: with ad_time 30 the limit is 30000 ms. A request 20000 ms after the last
        // shown popup fails this check and closes at once, while one 31000 ms after it passes.
        if (time >= getLimitTime() && canShowPopup()) {
            if (UnityAds.isReady(placementId)) {
                // The interval counts from the last popup shown, not from the last request.
                previousTime = currentTime;
                UnityAds.show(mActivity, placementId);
            } else {
                if (mPopupListener != null) {
                    mPopupListener.OnClose();
                }
            }
        } else {
            if (mPopupListener != null) {
                mPopupListener.OnClose();
            }
        }
    }

    /**
     * Each call adds another BannerView to the container and leaves any earlier ones in place. A
     * VIP user or a disabled banner gets a hidden container instead.
     */
    public void showBanner(ViewGroup container) {
        boolean isPurchase = SharedPreferenceUtil.getInstance().getBoolean(VIP);
        LogUtil.d(TAG, "showBannerAd isPurchase: " + isPurchase);

        if (isPurchase || !mIsShowBanner) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        final BannerView bannerView = new BannerView(mActivity, mActivity.getString(R.string.unity_banner_id), UnityBannerSize.getDynamicSize(mActivity));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(bannerView, lp);
        bannerView.load();
    }


    private boolean canShowPopup() {
        return true;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // Minimum interval between popups, stored in seconds
    private long getLimitTime() {
        // Seconds become milliseconds here. With no "ad_time" stored, the default -1 becomes -1000
        // ms, which any elapsed time passes, so popups then have no minimum gap.
        return SharedPreferenceUtil.getInstance().getLong("ad_time", -1) * 1000L;
    }

    /**
     * Stores the listener for the shared callbacks in init. When the placement is not ready,
     * onFailToLoad fires at once; once an ad shows, onRewarded, onAdClosed or onFailToLoad follows
     * from its COMPLETED, SKIPPED or ERROR finish state.
     */
    public void showReward(RewardAdListener listener) {
        String placementId = mActivity.getString(R.string.unity_reward_id);
        mRewardAdListener = listener;

        if (SharedPreferenceUtil.getInstance().getBoolean(VIP)) {
            // A VIP user gets the reward without an ad.
            if (mRewardAdListener != null) {
                mRewardAdListener.onRewarded();
            }
            return;
        }

        LogUtil.d(TAG, "isReady_showReward");

        if (UnityAds.isReady(placementId)) {
            LogUtil.d(TAG, "isReady");
            UnityAds.show(mActivity, placementId);
        } else if (mRewardAdListener != null) {
            mRewardAdListener.onFailToLoad();
        }
    }
}
