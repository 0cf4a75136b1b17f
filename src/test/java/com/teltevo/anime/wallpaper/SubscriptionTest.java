/*
 * Follows a user who has not paid, using the stubbed billing client that has no products and no
 * purchases. A stale "vip" flag is cleared at start, and the subscription screen's purchase button
 * ends in an error toast. A purchase reported to SimpleBillingManager by hand then sets "vip",
 * shows the success toast and closes the screen. Once MainActivity is resumed, its banner is
 * hidden.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.teltevo.anime.wallpaper.billing.SimpleBillingManager;
import com.teltevo.anime.wallpaper.ui.activity.MainActivity;
import com.teltevo.anime.wallpaper.ui.activity.SubscriptionActivity;
import com.teltevo.anime.wallpaper.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Issue 8: the VIP check at start, the subscription screen and a reported purchase. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Test
    public void unpaidThenReportedPurchaseMakesVipAndHidesAds() throws Exception {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        // Set first, so the assertion after launch shows that the start-up check clears it.
        prefs.putBoolean("vip", true);
        ActivityController<MainActivity> main = TestApp.launch();
        assertFalse(prefs.getBoolean("vip"));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.banner).getVisibility());

        main.get().findViewById(R.id.btn_premium).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // Robolectric does not start the requested activity, so it is built here from the intent
        // MainActivity sent.
        ActivityController<SubscriptionActivity> c = Robolectric.buildActivity(SubscriptionActivity.class, open).setup();
        SubscriptionActivity sub = c.get();
        sub.findViewById(R.id.btn_vip_12).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stub offers no products, so the attempt ends in the unknown_error toast and the
        // screen stays open.
        assertEquals(sub.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("vip"));
        assertFalse(sub.isFinishing());

        Purchase bought = new Purchase("{\"productId\":\"vip_12\",\"purchaseToken\":\"t1\","
                + "\"purchaseState\":0,\"acknowledged\":false}", "sig");
        // Calls the manager's listener directly, as the store would after a completed purchase.
        SimpleBillingManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(bought));
        // Runs the work posted to the main looper before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("vip"));
        assertEquals(sub.getString(R.string.toast_subs_success), ShadowToast.getTextOfLatestToast());
        assertTrue(sub.isFinishing());
        c.pause().stop().destroy();

        // Pausing and resuming lets MainActivity's resume handling run again with "vip" now set.
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.banner).getVisibility());
    }
}
