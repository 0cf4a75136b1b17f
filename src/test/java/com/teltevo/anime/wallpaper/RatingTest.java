/*
 * Checks what pressing back in MainActivity does, driven by values in SharedPreferenceUtil. The
 * first press only records "first_time" and finishes; later presses show a rating dialog whose
 * star count and button choose between a feedback email, the store page, setting or clearing the
 * NEVER flag, and exiting. start wipes the stored preferences before launching, so each test
 * begins as a first run. answer resets NEVER, presses back, checks the dialog title, sets the
 * stars, clicks a button, runs the main looper and returns any activity that was started.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 10: back in MainActivity, "first_time" and the rating dialog's answers. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    /**
     * Once true, back exits without a new dialog, as the first block of ratingDialogAnswers
     * checks.
     */
    private static final String NEVER = "never_show_rate_app";

    private static SharedPreferenceUtil prefs() {
        return SharedPreferenceUtil.getInstance();
    }

    private static MainActivity start() {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the launch below sees none of an
        // earlier test's values.
        RuntimeEnvironment.getApplication().getSharedPreferences("anime_wallpaper", 0).edit().clear().commit();
        return TestApp.launch().get();
    }

    /**
     * Depth-first search for the first RatingBar in the view tree; the loop also stops at once
     * when v is not a ViewGroup, and null comes back if there is none.
     */
    private static RatingBar stars(View v) {
        if (v instanceof RatingBar) return (RatingBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RatingBar r = stars(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private static Intent answer(MainActivity a, int stars, int button) {
        // Reset so that the dialog shows even after an earlier answer set the flag.
        prefs().putBoolean(NEVER, false);
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.rate_dialog_title),
                ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        stars(d.getWindow().getDecorView()).setRating(stars);
        d.getButton(button).performClick();
        // Runs the click's posted work before looking for a started activity, which is null when
        // the answer starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstBackOnlyStoresFirstTimeAndExits() {
        MainActivity a = start();
        a.onBackPressed();
        assertTrue(prefs().getBoolean("first_time"));
        assertTrue(a.isFinishing());
        // With "first_time" unset, no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingDialogAnswers() {
        MainActivity a = start();
        // Marks the first back as done, so the next back shows the dialog.
        prefs().putBoolean("first_time", true);
        // Three stars with the positive button give a mailto SENDTO intent, set NEVER and keep the
        // activity open.
        Intent mail = answer(a, 3, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(prefs().getBoolean(NEVER));
        assertFalse(a.isFinishing());
        Dialog shown = ShadowDialog.getLatestDialog();
        a.onBackPressed();
        // The latest dialog is still the same one, so this second back shows nothing new and
        // finishes.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());

        a = TestApp.launch().get();
        // Neutral sets NEVER without leaving; negative right after clears it and finishes, and
        // neither starts an activity.
        assertNull(answer(a, 0, AlertDialog.BUTTON_NEUTRAL));
        assertTrue(prefs().getBoolean(NEVER));
        assertFalse(a.isFinishing());
        assertNull(answer(a, 0, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(prefs().getBoolean(NEVER));
        assertTrue(a.isFinishing());

        a = TestApp.launch().get();
        // Four stars with the positive button open the store page instead of the email, so the
        // split between the two lies above three stars.
        Intent store = answer(a, 4, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        assertTrue(prefs().getBoolean(NEVER));
        assertTrue(a.isFinishing());
    }
}
