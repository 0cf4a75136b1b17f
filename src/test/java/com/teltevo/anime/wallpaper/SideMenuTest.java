/*
 * Exercises MainActivity's drawer entries, toolbar buttons and theme choice. It checks the intent
 * each one starts, the about dialog, the ad-free entry hidden once "vip" is set, and the theme
 * stored under "dark_theme" and applied after recreation. The tap helper clicks a view, runs the
 * main looper and returns the next started activity, or null if none. chooseTheme picks a row in
 * the theme dialog and returns the recreated activity, which shows then checks against the
 * preference, the label and the background colour together.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.ui.activity.SubscriptionActivity;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: side menu, toolbar buttons and the theme switch of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    private static Intent tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void view(String url, Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    @Test
    public void menuEntriesAndToolbarButtonsDoTheirActions() {
        ActivityController<MainActivity> c = TestApp.launch();
        MainActivity a = c.get();
        Toolbar bar = a.findViewById(R.id.toolbar);
        View toggle = null;
        // The drawer toggle is the toolbar's ImageButton child; if there are several, the last one
        // is kept.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) toggle = bar.getChildAt(i);
        }
        // Menu entries are hidden until the drawer is opened.
        assertFalse(a.findViewById(R.id.menu_action_share).isShown());
        toggle.performClick();
        assertTrue(a.findViewById(R.id.menu_action_share).isShown());

        // Sharing starts a chooser, and the actual ACTION_SEND intent is its EXTRA_INTENT.
        Intent send = tap(a, R.id.menu_action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link doubles as the failure message, so a mismatch shows the real value; it must be
        // an https store link for this package.
        assertTrue(link, link.startsWith("https://") && link.endsWith("details?id=" + a.getPackageName()));
        view("market://details?id=" + a.getPackageName(), tap(a, R.id.menu_action_rate));
        String fb = a.getString(R.string.facebook_page_url);
        view(fb, tap(a, R.id.menu_action_fb));
        // The drawer entry and the toolbar button both open the same page.
        view(fb, tap(a, R.id.btn_facebook));
        view(a.getString(R.string.privacy_policy_url), tap(a, R.id.menu_action_privacy));
        // The ad-free entry and the premium button both open SubscriptionActivity.
        for (int id : new int[]{R.id.menu_action_disable_ads, R.id.btn_premium}) {
            assertEquals(SubscriptionActivity.class.getName(), tap(a, id).getComponent().getClassName());
        }
        // About starts no activity and shows a dialog instead.
        assertNull(tap(a, R.id.menu_action_about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Anime Wallpaper", ((TextView) about.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        // A second toggle click closes the drawer again.
        toggle.performClick();
        assertFalse(a.findViewById(R.id.menu_action_share).isShown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.menu_action_disable_ads).getVisibility());
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        // recreate builds a new instance that reads "vip" again, so the ad-free entry is now GONE.
        assertEquals(View.GONE, c.recreate().get().findViewById(R.id.menu_action_disable_ads).getVisibility());
    }

    private static MainActivity chooseTheme(ActivityController<MainActivity> c, int which) {
        MainActivity old = c.get();
        old.findViewById(R.id.menu_action_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
        // A different instance proves that choosing a theme recreated the activity.
        assertNotSame(old, c.get());
        return c.get();
    }

    private static void shows(MainActivity a, boolean dark) {
        assertEquals(dark, SharedPreferenceUtil.getInstance().getBoolean("dark_theme"));
        assertEquals(a.getString(dark ? R.string.menu_dark_mode : R.string.menu_light_mode),
                ((TextView) a.findViewById(R.id.text_theme)).getText().toString());
        // The themed background is set on the view pager's parent.
        View root = (View) a.findViewById(R.id.view_pager).getParent();
        assertEquals(a.getColor(dark ? R.color.dark_bg : R.color.light_bg),
                ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void themeChoiceIsStoredAndAppliedOnRecreate() {
        // Forces light mode before the launch, whatever an earlier test stored.
        SharedPreferenceUtil.getInstance().putBoolean("dark_theme", false);
        ActivityController<MainActivity> c = TestApp.launch();
        shows(c.get(), false);
        shows(chooseTheme(c, 1), true);
        shows(chooseTheme(c, 0), false);
    }
}
