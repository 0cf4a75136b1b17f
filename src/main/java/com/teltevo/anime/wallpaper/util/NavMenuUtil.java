/*
 * Carries out the side menu's actions by starting activities: a text share of the app's store
 * link, store, page and privacy URLs opened in a viewer, an about dialog showing the installed
 * version, and the subscription screen. One shared instance keeps the context from the latest
 * getInstance call. share, rate, likeOnFacebook and privacyPolicy all start their activities from
 * that context, so callers fetch the instance with a current context before each action.
 */
package com.teltevo.anime.wallpaper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ui.activity.SubscriptionActivity;

/**
 * The side menu's actions.
 */
public class NavMenuUtil {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String MARKET_URL = "market://details?id=";
    private static NavMenuUtil instance;
    private Context mContext;

    public static NavMenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NavMenuUtil();
        }
        // Replaced on every call, even when the instance already exists, so an action always uses
        // the context passed most recently.
        instance.mContext = context;
        return instance;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + mContext.getPackageName());
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.menu_share)));
    }

    /**
     * Opens the store app on this app's page, or the store's web page when no store app is there.
     */
    public void rate() {
        try {
            // The market scheme is tried first; when no installed app handles it, startActivity
            // throws ActivityNotFoundException and the web page is tried instead, and an exception
            // from that second attempt reaches the caller.
            open(MARKET_URL + mContext.getPackageName());
        } catch (ActivityNotFoundException e) {
            open(STORE_URL + mContext.getPackageName());
        }
    }

    public void likeOnFacebook() {
        open(mContext.getString(R.string.facebook_page_url));
    }

    public void about(Activity activity) {
        // Stays empty if the package lookup fails, so the dialog then reads just "Version " with
        // nothing after it.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("NavMenuUtil", e.getMessage());
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void privacyPolicy() {
        open(mContext.getString(R.string.privacy_policy_url));
    }

    public void disableAds(Context context) {
        // Starts from the context given here rather than the stored one.
        context.startActivity(new Intent(context, SubscriptionActivity.class));
    }

    private void open(String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
