/*
 * Outcomes AdsManager reports for a rewarded-ad request: granted, skipped or failed.
 */
package com.teltevo.anime.wallpaper.ads;

public interface RewardAdListener {
    void onRewarded();

    void onAdClosed();

    void onFailToLoad();
}
