/*
 * Splash screen that sets up security, billing and ads, starts asset loading and config fetching
 * on background threads, and after 2000 ms opens MainActivity and finishes itself.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ads.AdsManager;
import com.teltevo.anime.wallpaper.billing.SimpleBillingManager;
import com.teltevo.anime.wallpaper.config.ConfigFetcher;
import com.teltevo.anime.wallpaper.db.AssetDataLoader;
import com.teltevo.anime.wallpaper.sec.SecLib;
import com.teltevo.anime.wallpaper.util.LogUtil;

public class SplashActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SecLib.init();
        LogUtil.i(TAG, "signature_test: " + SecLib.getSignature(this));

        SimpleBillingManager.getInstance().init(this);

        AdsManager.getInstance().init(this);

        // The listener is empty, so moving on to MainActivity never waits for the assets or the
        // config. Both tasks run in parallel on the shared thread pool.
        new AssetDataLoader(this, new AssetDataLoader.Listener() {
            @Override
            public void onAssetLoadSuccessful() {

            }
        })
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        new ConfigFetcher().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // The runnable is posted on mHandler so that onDestroy can remove it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Leaving the splash before its 2000 ms cancels the hand-over to MainActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
