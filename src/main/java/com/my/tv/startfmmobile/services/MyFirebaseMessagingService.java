/*
 * Turns the data payload of an incoming push message into a notification that opens MainActivity
 * when tapped. onMessageReceived copies the payload keys into the public fields and picks which
 * media the notification points at. It packs that choice into extras on an Intent and posts the
 * notification through NotificationManager. A message with an empty data map produces no
 * notification.
 */
package com.my.tv.startfmmobile.services;

import ae.admedia.radio1.R;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.my.tv.startfmmobile.MainActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Hold the values of the last data message handled; each message with a non-empty payload
     * overwrites all seven, with null for any key it lacks.
     */
    public String channelId, showId, seasonId, videoId, audioId, title, body;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //For notification with flat structure
        Map<String, String> params = remoteMessage.getData();

        if (remoteMessage.getData().size() > 0) {
            channelId = params.get("channel_id");
            showId = params.get("show_id");
            seasonId = params.get("season_id");
            videoId = params.get("video_id");
            audioId = params.get("audio_id");
            title = params.get("title");
            body = params.get("body");


            String mediaId;
            int requestedFragment;
            int notificationType;
            // Audio takes precedence over show, and channel is the fallback; the literal text
            // null, in any letter case, counts as missing. Example: audio_id "null" with show_id
            // "42" gives mediaId 42, req_frag 10 and notification_type 1. The channel branch makes
            // no check, so mediaId may be null there.
            if (!TextUtils.isEmpty(audioId) && !audioId.equalsIgnoreCase("null")) {
                mediaId = audioId;
                requestedFragment = 3;
                notificationType = 3;
            } else if (!TextUtils.isEmpty(showId) && !showId.equalsIgnoreCase("null")) {
                mediaId = showId;
                requestedFragment = 10;
                notificationType = 1;
            } else {
                mediaId = channelId;
                requestedFragment = 3;
                notificationType = 2;
            }

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("media_id", mediaId);
            intent.putExtra("season_id", seasonId);
            intent.putExtra("req_frag", requestedFragment);
            intent.putExtra("notification_type", notificationType);
            intent.putExtra("data_type", 3);
            intent.putExtra("from_notification", true);
            // If MainActivity is already in the task, the activities above it are closed before it
            // receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // All notifications share request code 0, so FLAG_UPDATE_CURRENT puts this message's
            // extras into the pending intent; FLAG_ONE_SHOT lets the intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            // This local shadows the channelId field, so the channel_id value from the payload is
            // never used as the notification channel.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

            notificationBuilder.setSmallIcon(R.drawable.ic_icon_notification);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so this
                // can run on every message without piling up channels.
                NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The notification id is always 0, so each new message replaces the one still showing
            // instead of adding another.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Passes the refreshed registration token to the superclass and does nothing else with it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
