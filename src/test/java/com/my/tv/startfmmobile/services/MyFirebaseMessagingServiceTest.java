/*
 * Feeds data maps straight to MyFirebaseMessagingService.onMessageReceived, as a push would
 * deliver them. It inspects what reaches the NotificationManager shadow: title, text, the
 * radio_notifications channel, and the intent saved in the notification's PendingIntent. That
 * intent is then opened to check the screen it reaches. Each receive builds and creates a new
 * service, so only the posted notifications carry over from one message to the next.
 */
package com.my.tv.startfmmobile.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.ui.fragments.ShowDetailFragment;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Taken from the Robolectric application, which is new for each test, so notifications posted
     * in one test never show up in another.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private void receive(Map<String, String> data) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aDataMessagePostsANotificationWhoseTapOpensTheShow() {
        Map<String, String> data = new HashMap<>();
        data.put("channel_id", "164");
        data.put("show_id", "5");
        data.put("season_id", "51");
        data.put("title", "Morning Drive");
        data.put("body", "New episode");
        receive(data);

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Morning Drive", shadowOf(notification).getContentTitle().toString());
        assertEquals("New episode", shadowOf(notification).getContentText().toString());
        assertEquals("radio_notifications", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel("radio_notifications"));

        // getSavedIntent answers the intent the PendingIntent was made from, without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(10, tap.getIntExtra("req_frag", -1));
        assertEquals("5", tap.getStringExtra("media_id"));
        assertEquals(1, tap.getIntExtra("notification_type", -1));
        assertTrue(tap.getBooleanExtra("from_notification", false));
        assertNotNull(Screens.shown(Screens.open(tap), ShowDetailFragment.class));
    }

    @Test
    public void aSecondMessagesTapOpensTheSecondTarget() {
        Map<String, String> show = new HashMap<>();
        show.put("show_id", "5");
        receive(show);
        Map<String, String> audio = new HashMap<>();
        audio.put("audio_id", "601");
        receive(audio);

        // The notification posted with id 0 must carry the second message's audio target, not the
        // show of the first message.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(3, tap.getIntExtra("req_frag", -1));
        assertEquals("601", tap.getStringExtra("media_id"));
        assertEquals(3, tap.getIntExtra("notification_type", -1));
    }

    @Test
    public void aMessageWithoutDataPostsNothing() {
        // An empty data map is expected to post no notification at all.
        receive(new HashMap<>());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
