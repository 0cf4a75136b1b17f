package com.teltevo.anime.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.scottyab.aescrypt.AESCrypt;
import com.teltevo.anime.wallpaper.sec.SecLib;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import wallpapersite.WallpaperSite;

/**
 * Shared test set-up: the site stand-in, SecLib's settings pointing at it, the app's start and a
 * bounded wait for background work.
 */
public final class TestApp {
    public static final String KEY = "test-key";
    private static WallpaperSite site;

    private TestApp() {
    }

    /** Starts the site stand-in once and gives native-lib the key and the encrypted site URLs. */
    public static synchronized WallpaperSite site() {
        if (site == null) {
            try {
                site = WallpaperSite.start();
                System.setProperty("seclib.key", KEY);
                useSite(site.home(), site.mobile());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return site;
    }

    /** Points SecLib's home and mobile settings at these URLs. */
    public static void useSite(String home, String mobile) throws GeneralSecurityException {
        System.setProperty("seclib.home", AESCrypt.encrypt(KEY, home));
        System.setProperty("seclib.mobile", AESCrypt.encrypt(KEY, mobile));
        SecLib.init();
    }

    /**
     * Starts the app from its launcher activity, lets the splash's loads finish (as its 2 s
     * usually allow) and returns the MainActivity it opens.
     */
    public static ActivityController<MainActivity> launch() {
        site();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Runs the main looper, its clock moving, until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
