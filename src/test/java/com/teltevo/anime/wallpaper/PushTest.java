/*
 * Drives the app's Firebase messaging service with hand-built RemoteMessages under Robolectric and
 * inspects what the NotificationManager shadow records. The receive helper turns key/value pairs
 * into the message bundle, clears earlier notifications, delivers the message and returns what was
 * posted. The tap helper reads the intent behind a notification's content PendingIntent without
 * sending it. One test checks a data message's channel, title, text and tap target; the other
 * checks that a notification payload adds a second notification.
 */
package com.teltevo.anime.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.teltevo.anime.wallpaper.firebase.MyFirebaseMessagingService;
import com.teltevo.anime.wallpaper.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Issue 11: push messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A single service instance, created by Robolectric and reused by every receive call within a
     * test.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private List<Notification> receive(String... pairs) {
        Bundle b = new Bundle();
        // Arguments alternate key and value, so ("title", "T", "url", "u") gives a bundle with two
        // entries; an odd count would throw on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first makes the returned list hold only what this one message posted.
        nm.cancelAll();
        service.onMessageReceived(new RemoteMessage(b));
        return shadowOf(nm).getAllNotifications();
    }

    private static Intent tap(Notification n) {
        // The shadow keeps the Intent the PendingIntent was made from, so the tap target is read
        // without launching anything.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageNotifiesAndOpensUrlOrSplash() {
        List<Notification> all = receive("title", "New art", "message", "Fresh wallpapers", "url", "https://example.com/x");
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("firebase_noti_id", n.getChannelId());
        assertEquals("New art", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh wallpapers", n.extras.getString(Notification.EXTRA_TEXT));
        // With a "url" key, a tap opens that address through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, tap(n).getAction());
        assertEquals(Uri.parse("https://example.com/x"), tap(n).getData());

        all = receive("title", "Hi", "message", "No link");
        // Without a "url" key, the tap falls back to SplashActivity.
        assertEquals(SplashActivity.class.getName(), tap(all.get(0)).getComponent().getClassName());
    }

    @Test
    public void notificationPayloadPostsASecondNotificationWithItsBody() {
        // "gcm.n.e" set to "1" with "gcm.n.*" keys is how an FCM bundle carries a notification
        // payload, so here both the data part and the body lead to a notification.
        List<Notification> all = receive("gcm.n.e", "1", "gcm.n.body", "Body text", "title", "T");
        assertEquals(2, all.size());
        // The order of posted notifications is not relied on; the one without a title is taken as
        // the body's notification.
        Notification second = all.get(0).extras.getString(Notification.EXTRA_TITLE) == null ? all.get(0) : all.get(1);
        assertEquals("Body text", second.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("firebase_noti_id", second.getChannelId());

        // With no "title" key, only one notification is expected.
        assertEquals(1, receive("gcm.n.e", "1", "gcm.n.body", "Body only").size());
    }
}
