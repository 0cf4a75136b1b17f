/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications and logs refreshed
 * registration tokens. onMessageReceived checks the data map and the notification payload
 * separately, so a message carrying both posts two notifications. Each block creates the channel
 * on Android O and later, picks a random id and posts through NotificationManager. Only the data
 * block attaches a tap action: a view intent for the "url" value when it is non-empty, otherwise
 * the splash screen. Both builders use the one channel id that setupChannels registers.
 */
package com.teltevo.anime.wallpaper.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ui.activity.SplashActivity;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = getClass().getSimpleName();
    /**
     * Channel id shared by both builders and setupChannels; on Android O and later a notification
     * is only shown if a channel with this id has been registered.
     */
    private final String NOTI_CHANNEL_ID = "firebase_noti_id";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.i(TAG, "new_token: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.i(TAG, "onMessageReceived: " + remoteMessage.getData());
        // Data keys read are "title", "message" and "url"; a missing key gives null, which the
        // builder accepts. A message without data fields has an empty map and posts nothing here.
        if (!remoteMessage.getData().isEmpty()) {
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String url = remoteMessage.getData().get("url");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                setupChannels();

            // Ids range from 0 to 59999, so messages usually get separate entries, but two
            // messages can draw the same id and the later one then replaces the earlier.
            int notificationId = new Random().nextInt(60000);
            Intent intent = (url != null && url.length() > 0) ? new Intent(Intent.ACTION_VIEW, Uri.parse(url)) : new Intent(this, SplashActivity.class);
            // With the fixed request code 1 and FLAG_UPDATE_CURRENT, an existing PendingIntent
            // whose intent is equal (same action, data and component) is reused with its extras
            // replaced instead of a new one being created.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        // Runs independently of the data block above; this payload supplies only a body, with no
        // title and no content intent, so tapping the notification opens nothing.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            LogUtil.i(TAG, "Message Notification Body: " + message);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                setupChannels();

            int notificationId = new Random().nextInt(60000);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }

    /**
     * Registering a channel id that already exists only updates its name, so calling this before
     * every notification is harmless; "firebase_channel" is the name users see in system settings.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        NotificationChannel adminChannel = new NotificationChannel(NOTI_CHANNEL_ID, "firebase_channel", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(adminChannel);
    }
}
