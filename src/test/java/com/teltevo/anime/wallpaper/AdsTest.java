/*
 * Drives ad behaviour through MainActivity launched via TestApp, flipping the shared vip and
 * ad_time preferences between calls. The banner check relaunches MainActivity with vip set and
 * expects a hidden, empty container. The popup check expects exactly one OnClose per request
 * across every ad_time and vip pairing. The reward check expects a vip user to be rewarded and a
 * non-vip user to get a load failure.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.teltevo.anime.wallpaper.ads.AdsManager;
import com.teltevo.anime.wallpaper.ads.PopupAdsListener;
import com.teltevo.anime.wallpaper.ads.RewardAdListener;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Ads: the banner in MainActivity, the popup asked on page changes and the reward, VIP or not. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Writes land in the app's preferences file, and every test here ends with vip false.
     */
    private final SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();

    @Test
    public void bannerShowsForNonVipOnlyInTheBannerContainer() {
        ViewGroup banner = TestApp.launch().get().findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        prefs.putBoolean("vip", true);
        banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.banner);
        // vip only matters while setup runs, and clearing it before the asserts keeps a failing
        // assert from leaving it on.
        prefs.putBoolean("vip", false);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void popupOnPageChangeAlwaysEndsInOnClose() {
        ViewPager pager = TestApp.launch().get().findViewById(R.id.view_pager);
        int[] closed = {0};
        PopupAdsListener listener = new PopupAdsListener() {
            @Override
            public void OnLoadFailed() {
            }

            @Override
            public void OnClose() {
                closed[0]++;
            }
        };
        // Two ad_time values times two vip states make four requests, hence the four closes
        // expected below.
        for (long adTime : new long[]{3600, 0}) {
            prefs.putLong("ad_time", adTime);
            for (boolean vip : new boolean[]{true, false}) {
                prefs.putBoolean("vip", vip);
                // Moves to the next of four pages first, wrapping from 3 back to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % 4);
                AdsManager.getInstance().showPopup(listener);
            }
        }
        assertEquals(4, closed[0]);
    }

    @Test
    public void rewardGoesToVipAndFailsWhenNoAdIsReady() {
        TestApp.launch();
        List<String> calls = new ArrayList<>();
        RewardAdListener listener = new RewardAdListener() {
            public void onRewarded() { calls.add("rewarded"); }

            public void onAdClosed() { calls.add("closed"); }

            public void onFailToLoad() { calls.add("failed"); }
        };
        prefs.putBoolean("vip", true);
        AdsManager.getInstance().showReward(listener);
        prefs.putBoolean("vip", false);
        AdsManager.getInstance().showReward(listener);
        // Exact list: one reward, then one failure, and no close from either call.
        assertEquals(List.of("rewarded", "failed"), calls);
    }
}
