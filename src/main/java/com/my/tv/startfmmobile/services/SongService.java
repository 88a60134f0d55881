/*
 * Runs audio playback as a started, foreground Android service. onStartCommand asks for audio
 * focus, fetches a playback address as JSON and hands it to one MediaPlayer, which prepares
 * asynchronously and then starts. While playing, handler loops broadcast the position every second
 * and post a listening heartbeat every 30 seconds. For the live channel, another loop refreshes
 * the now-playing title in a custom notification every pollIntervalMs. When a song ends or the
 * service is destroyed, a settings fetch stores geo fields and then, for non-live playback, posts
 * a completion-rate report, after which a destroyed service releases the player. The pieces share
 * fields such as mediaPlayer, currentTask, songId and the static title and live flag.
 */
package com.my.tv.startfmmobile.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ae.admedia.radio1.R;

import app.util.UrlBuilder;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.model.MostViewedModel;
import app.model.MediaItem;
import app.model.UserModel;
import app.radio.playback.MediaButtonReceiver;
import app.radio.playback.PlaybackState;
import app.radio.playback.ServiceHandlerCallback;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnErrorListener so player errors reach onError. Because that method returns false,
 * MediaPlayer then calls the completion listener set in onCreate, so a failed stream also starts
 * the settings fetch and the completion report.
 */
public class SongService extends Service implements MediaPlayer.OnErrorListener {

    /**
     * One player, created in onCreate and reused through reset for each stream. It is set to null
     * once released, and the runnables, seekReceiver and focus listener check for that before
     * touching it.
     */
    public MediaPlayer mediaPlayer;
    // Interval between now-playing refreshes of a live stream, in milliseconds
    public static int pollIntervalMs = 5 * 60 * 1000;
    /**
     * Runs nowPlayingPoller. onStartCommand removes and then reposts it, so repeated starts leave
     * a single pending poller, and onDestroy removes it.
     */
    public final Handler pollHandler = new Handler();
    /**
     * The same id is used by startForeground and by the repost after the art loads, so the repost
     * replaces the foreground notification instead of adding a second one.
     */
    public static int NOTIFICATION_ID = 1111;
    /**
     * Title shown in the notification. It is set to the app name when empty on start and
     * overwritten with the current show by nowPlayingCallback. Being static, it keeps its value
     * across service instances in the same process.
     */
    public static String currentSongTitle = "";
    /**
     * Album-art address, given both to the RemoteViews image and to the Glide load in
     * showNotification.
     */
    public static String currentArtUrl = "";
    /**
     * True only while the start intent's song_id is play_live. It picks the playback endpoint,
     * whether the poller runs, the heartbeat video id, and whether onDestroy releases the player
     * at once or reports completion first.
     */
    public static boolean isLiveStream = false;
    /**
     * Drives the one-second loop of progressRunnable.
     */
    public Handler progressHandler = new Handler();
    /**
     * Play position in milliseconds, refreshed by progressRunnable and broadcast under the extra
     * named buffered.
     */
    public int currentPosition;
    public AudioManager audioManager;
    /**
     * Last buffering percentage reported by the player, from 0 to 100.
     */
    public int bufferPercent;
    /**
     * Stream length in milliseconds as the player reports it, refreshed each second by
     * progressRunnable.
     */
    public int duration;
    /**
     * Set to this in onCreate and used as the Context for fetch tasks, Glide and resource lookups;
     * it is null until onCreate runs.
     */
    public SongService self;
    /**
     * Most recent task started by fetchSettings, fetchNowPlaying or fetchPlaybackUrl; heartbeat
     * and completion tasks are not kept here. fetchSettings cancels it when it is still running,
     * and onDestroy cancels it for a live stream.
     */
    public AsyncTask<Void, Void, Integer> currentTask;
    /**
     * Handles the loading, prepared, error, home, play, pause and delete actions, which include
     * the actions the notification buttons send.
     */
    public MediaButtonReceiver playerStateReceiver;
    /**
     * Drives heartbeatRunnable every 30 seconds. onPrepared removes and reposts it, so each
     * prepare leaves one loop.
     */
    public Handler heartbeatHandler = new Handler();
    /**
     * Id taken from the start intent's song_id extra, so it can be null when the extra is missing.
     * It is sent as the video id in heartbeats for non-live playback and in completion reports.
     */
    public String songId = "";
    /**
     * Reused for every progress broadcast; its two extras are overwritten each second.
     */
    public Intent seekIntent;
    /**
     * A fresh random id is made on each start that gets audio focus, and each heartbeat sends it.
     */
    public String sessionId = "";
    /**
     * countryName and ipAddress are filled from the geo object of the settings reply and sent in
     * the completion form. A reply that lacks them leaves the earlier values in place.
     */
    public String countryName = "";
    public String countryCode;
    public String ipAddress = "";
    /**
     * Static, and replaced with a new handler on each start that gets audio focus. Its messages go
     * to a ServiceHandlerCallback built with this service.
     */
    public static Handler timeoutHandler;
    /**
     * Set in onDestroy. It lets the completion callback release the player and stops the art
     * repost once the service is gone.
     */
    public boolean destroyed = false;
    // The foreground notification last posted by showNotification
    public Notification notification;

    public SongService() {
        new Handler();
    }

    /**
     * Static hop used by the completion listener.
     */
    public static void refreshSettings(SongService songService) {
        songService.fetchSettings();
    }

    /**
     * Requests settings with the API key and user id. geoCallback stores the geo fields and then,
     * for non-live playback, posts the completion report. A previous fetch that is still running
     * is cancelled first, and that can be a pending playback-address or now-playing fetch.
     */
    public final void fetchSettings() {
        StringBuilder stringBuilder = UrlBuilder.newBuilder("https://admin.mediaplatform.example/analytics/index.php/plus/settings?key=");
        stringBuilder.append(AppConfig.apiKey).append("&user_id=").append(AppConfig.userId);

        String url = stringBuilder.toString();
        if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            currentTask.cancel(true);
        }
        currentTask = new JsonFetchTask(self, 11011, url, null, geoCallback).execute();
    }

    /**
     * Binding is refused; control goes through the broadcast actions registered in onCreate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // self is assigned before anything here uses it as a Context.
        self = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        // Intent that progressRunnable reuses for its position updates.
        seekIntent = new Intent("ae.admedia.radio1.broadcastseekbar123");

        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playerStateReceiver = new MediaButtonReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ae.admedia.radio1.ic_notification_loading");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_prepared");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_error");
        intentFilter.addAction("ae.admedia.radio1.home");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_play");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_pause");
        intentFilter.addAction("ae.admedia.radio1.delete");
        registerReceiver(playerStateReceiver, intentFilter);
        // seekReceiver takes seek positions sent by the activity.
        registerReceiver(seekReceiver, new IntentFilter("ae.admedia.radio1.broadcastseekbar_activity"));
        // A finished song, or an error that onError leaves unhandled, starts the settings fetch
        // that leads to the completion report.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                refreshSettings(SongService.this);
            }
        });
        super.onCreate();
    }

    /**
     * Each start re-reads song_id and the live flag. With focus granted, it starts the address
     * fetch and sets up the handler, notification and session id. Any exception, such as one from
     * a null intent, is printed, and the start still returns START_NOT_STICKY, so the system does
     * not recreate the service after killing it.
     */
    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            this.songId = intent.getStringExtra("song_id");

            // Null-safe comparison: a missing song_id counts as non-live.
            if (this.songId != null && this.songId.equals("play_live")) {
                isLiveStream = true;
            } else {
                isLiveStream = false;
            }

            if (TextUtils.isEmpty(currentSongTitle)) {
                // The notification title has not been set yet
                currentSongTitle = getString(R.string.app_name);
            }

            // When focus is refused, no
            // URL is fetched, no notification is posted and no session id is made, but the live
            // poller below is still scheduled.
            int result = this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // sessionId is made after the fetch starts. Heartbeats, which send it, only begin from
            // onPrepared, once an address has arrived and the player is ready.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                fetchPlaybackUrl(this.songId);
                timeoutHandler = new Handler(new ServiceHandlerCallback(this));
                showNotification();
                sessionId = AppUtils.generateRandomId();
            }
            // For live playback the first poll fires one full interval after start (300000 ms by
            // default), not at once. For other playback any pending poller is dropped.
            if (isLiveStream) {
                pollHandler.removeCallbacks(nowPlayingPoller);
                pollHandler.postDelayed(nowPlayingPoller, pollIntervalMs);
            } else {
                pollHandler.removeCallbacks(nowPlayingPoller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Static hop the fetch callbacks use to send a state broadcast.
     */
    public static void broadcastState(SongService songService, String action) {
        songService.sendBroadcastAction(action);
    }

    /**
     * Sends a broadcast that carries only the action, such as the loading, prepared, play, pause
     * and error states in playerStateReceiver's filter.
     */
    public final void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * Builds a new RemoteViews on each call with the current title and art, binds its buttons and
     * posts it as the foreground notification. Glide fetches the art bitmap in the background and
     * patches it in later. It is called on each start that gets focus, on every focus change and
     * on each now-playing update.
     */
    @SuppressLint("NewApi")
    public final void showNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final RemoteViews views = new RemoteViews(self.getPackageName(), R.layout.custom_notification);

        views.setTextViewText(R.id.textSongName, currentSongTitle);
        // The URI is set right away; the Glide result below replaces it with a bitmap when it
        // arrives.
        views.setImageViewUri(R.id.imageViewAlbumArt_custom, Uri.parse(currentArtUrl));

        RequestBuilder<Bitmap> builder = Glide.with(self).asBitmap();
        builder.load(currentArtUrl);
        RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {

            // Returning true marks the bitmap as handled, so Glide does not also deliver it to the
            // target. The art mostly comes after the notification was posted, so a notification
            // still showing these views is posted again with it.
            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                                           Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {
                views.setImageViewBitmap(R.id.imageViewAlbumArt_custom, resource);
                // Reposts only while the service is alive and these views are still the ones in
                // the stored notification. A later showNotification call has built new views, so
                // stale art is not pushed over them.
                if (!destroyed && notification != null && notification.contentView == views) {
                    nm.notify(NOTIFICATION_ID, notification);
                }
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Bitmap> target, boolean isFirstResource) {
                // The launcher icon is shown on failure, but nothing is reposted here, so the
                // change appears only if these views are posted again.
                views.setImageViewResource(R.id.imageViewAlbumArt_custom, R.mipmap.ic_launcher);
                return true;
            }
        };

        builder.listener(listener);
        // Load the album art at its original size in the background
        builder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

        views.setTextViewText(R.id.text_status, "Playing...");

        // The null channel is replaced by setChannelId just below.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(self, (String) null);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the top instead of stacking another one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // update its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The app name doubles as the channel id; the channel with this id is created below on API
        // 26 (O) and later.
        mBuilder.setChannelId(self.getString(R.string.app_name));

        mBuilder.setCustomContentView(views);

        mBuilder.setSmallIcon(R.drawable.ic_icon_notification);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setVibrate(null);

        mBuilder.setContentIntent(contentIntent);

        Notification noti = mBuilder.build();
        // The buttons are bound on views, which becomes this notification's content view below.
        bindNotificationButtons(views);
        noti.contentView.setImageViewResource(R.id.btnPlay, R.drawable.ic_play_controller_svg);
        noti.contentView.setImageViewResource(R.id.btnPause, R.drawable.ic_pause_controller_svg);
        noti.contentView.setImageViewResource(R.id.btnStop, R.drawable.ic_stop_svg);
        // Shows exactly one of play or pause, based on the shared paused flag that onPrepared
        // clears.
        if (PlaybackState.paused) {
            noti.contentView.setViewVisibility(R.id.btnPause, View.INVISIBLE);
            noti.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
        } else {
            noti.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            noti.contentView.setViewVisibility(R.id.btnPlay, View.INVISIBLE);
        }
        // Makes the stored notification's contentView the very object the Glide listener compares
        // against.
        noti.contentView = views;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // IMPORTANCE_MIN with vibration off keeps the playback notice quiet. Creating a
            // channel that already exists does not change its importance.
            NotificationChannel nChannel = new NotificationChannel(self.getString(R.string.app_name), self.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN);
            nChannel.setVibrationPattern(null);
            nChannel.enableVibration(false);
            mBuilder.setChannelId(self.getString(R.string.app_name));
            nm.createNotificationChannel(nChannel);
        }

        noti.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // Stored before startForeground so a later Glide reply can match it.
        notification = noti;
        startForeground(NOTIFICATION_ID, noti);
    }

    /**
     * Ties the play, pause and stop buttons to broadcasts of the play, pause and delete actions,
     * which playerStateReceiver is registered for. All three use request code 0 but differ in
     * action, so each gets its own PendingIntent.
     */
    public void bindNotificationButtons(RemoteViews view) {

        Intent previousIntent = new Intent("ae.admedia.radio1.previous");
        Intent deleteIntent = new Intent("ae.admedia.radio1.delete");
        Intent pauseIntent = new Intent("ae.admedia.radio1.ic_notification_pause");
        Intent nextIntent = new Intent("ae.admedia.radio1.next");
        Intent playIntent = new Intent("ae.admedia.radio1.ic_notification_play");
        Intent homeIntent = new Intent("ae.admedia.radio1.home");

        view.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(self, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnPause, PendingIntent.getBroadcast(self, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        view.setOnClickPendingIntent(R.id.btnStop, PendingIntent.getBroadcast(self, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Resets the shared player, points it at the url and prepares it off the main thread. When the
     * player is ready, it starts playback, clears the paused flag, broadcasts prepared and play,
     * and starts the progress and heartbeat loops. An IOException from the data source sends the
     * error action instead.
     */
    @SuppressLint("NewApi")
    public final void prepareStream(final String url) {
        try {
            // reset returns the player to the idle state that setDataSource needs.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    PlaybackState.paused = false;

                    SongService.this.sendBroadcastAction("ae.admedia.radio1.ic_notification_prepared");
                    SongService.this.sendBroadcastAction("ae.admedia.radio1.ic_notification_play");
                    // progressRunnable reposts itself. playbackUrlCallback.onStart removes it
                    // before the next stream, so each prepare leaves one loop.
                    SongService.this.progressHandler.post(progressRunnable);

                    // Removing it first keeps a single heartbeat loop across re-prepares; the
                    // first heartbeat goes out at once.
                    SongService.this.heartbeatHandler.removeCallbacks(heartbeatRunnable);
                    SongService.this.heartbeatHandler.post(heartbeatRunnable);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            sendBroadcastAction("ae.admedia.radio1.ic_notification_error");
        }
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                SongService.this.bufferPercent = percent;
            }
        });
    }

    /**
     * Once a second, broadcasts position and duration in milliseconds on seekIntent. For example,
     * 42.5 s into a 180 s song it sends buffered 42500 and total 180000. The loop reschedules
     * itself as long as mediaPlayer is not null.
     */
    public Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer != null) {
                    currentPosition = mediaPlayer.getCurrentPosition(); // In milliseconds
                    duration = mediaPlayer.getDuration();

                    seekIntent.putExtra("buffered", currentPosition);
                    seekIntent.putExtra("total", duration);
                    sendBroadcast(seekIntent);
                }
                progressHandler.postDelayed(this, 1000);
            }

        }
    };
    /**
     * Fetches the now-playing show and reschedules itself every pollIntervalMs. onStartCommand
     * removes it for non-live playback, and onDestroy removes it.
     */
    public Runnable nowPlayingPoller = new Runnable() {

        @Override
        public void run() {
            fetchNowPlaying();
            pollHandler.postDelayed(this, pollIntervalMs);
        }
    };
    /**
     * Regaining focus resumes the player, and any kind of loss, including a duckable one, pauses
     * it. Each case broadcasts the matching action and rebuilds the notification. Exceptions, such
     * as start on a player that is not yet prepared, are swallowed.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    try {
                        if (SongService.this.mediaPlayer == null) {
                            return;
                        }

                        SongService.this.sendBroadcastAction("ae.admedia.radio1.ic_notification_play");
                        SongService.this.mediaPlayer.start();
                        showNotification();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    try {
                        if (SongService.this.mediaPlayer == null) {
                            return;
                        }

                        SongService.this.sendBroadcastAction("ae.admedia.radio1.ic_notification_pause");
                        SongService.this.mediaPlayer.pause();
                        showNotification();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                default:
                    return;
            }
        }
    };

    /**
     * Requests the live schedule of the configured channel, and nowPlayingCallback takes the first
     * now entry as the title. It replaces currentTask, so a later fetchSettings may cancel it.
     */
    public final void fetchNowPlaying() {
        StringBuilder stringBuilder = UrlBuilder.newBuilder("https://admin.mediaplatform.example/analytics/index.php/nand?key=");
        stringBuilder.append(AppConfig.apiKey).append("&user_id=").append(AppConfig.userId);
        stringBuilder.append("&action=live&scope=audio&dcm_info=yes&app_id=").append(AppConfig.appId);
        stringBuilder.append("&channel_id=").append(AppConfig.channelId);

        String url = stringBuilder.toString();
        this.currentTask = new JsonFetchTask(this.self, 11011, url, null, nowPlayingCallback).execute();
    }

    /**
     * Uses the channel-details request for live playback and a per-song playback-url request
     * otherwise. Both replies go to playbackUrlCallback, which starts the stream.
     */
    public void fetchPlaybackUrl(String songId) {
        String url = null;

        if (isLiveStream) {
            StringBuilder stringBuilder = UrlBuilder.newBuilder("https://admin.mediaplatform.example/analytics/index.php/plus/getchanneldetails?key=");
            stringBuilder.append(AppConfig.apiKey);
            stringBuilder.append("&user_id=").append(AppConfig.userId);
            stringBuilder.append("&need_playback=yes");
            stringBuilder.append("&channel_id=").append(AppConfig.channelId);
            url = stringBuilder.toString();
        } else {
            StringBuilder stringBuilder = UrlBuilder.newBuilder("https://admin.mediaplatform.example/analytics/index.php/nand?key=");
            stringBuilder.append(AppConfig.apiKey).append("&user_id=").append(AppConfig.userId);
            stringBuilder.append("&scope=audio&action=get_playback_url&id=").append(songId);
            url = stringBuilder.toString();
        }
        this.currentTask = new JsonFetchTask(this.self, 11011, url, null, this.playbackUrlCallback).execute();
    }

    /**
     * Depends on onResult storing the address before onSuccess reads it. onStart announces loading
     * and silences the previous stream before the request goes out.
     */
    public JsonFetchTask.FetchCallback playbackUrlCallback = new JsonFetchTask.FetchCallback() {
        public String playbackUrl;

        @Override
        public void onStart() {
            broadcastState(SongService.this, "ae.admedia.radio1.ic_notification_loading");
            // The old progress loop stops and the player is reset, so the previous stream goes
            // quiet while the new address loads.
            SongService.this.progressHandler.removeCallbacks(SongService.this.progressRunnable);
            if (SongService.this.mediaPlayer != null) {
                SongService.this.mediaPlayer.reset();
            }
        }

        @Override
        public void onSuccess() {
            if (playbackUrl != null) {
                // Plain http stream URLs are switched to https
                if(!playbackUrl.contains("https") && playbackUrl.contains("http")){
                    playbackUrl = playbackUrl.replaceFirst("http", "https");
                }

                startStream(SongService.this, playbackUrl);

            } else {
                broadcastState(SongService.this, "ae.admedia.radio1.ic_notification_error");
            }
        }

        @Override
        public void onError(String message) {
            broadcastState(SongService.this, "ae.admedia.radio1.ic_notification_error");
        }

        // Either key is accepted, and "playback_url" wins when both are present. A reply with
        // neither key leaves playbackUrl null, so onSuccess reports the error.
        @Override
        public void onResult(String data) {
            // Cleared first so an earlier reply's address is not reused. Malformed JSON also
            // leaves it null and leads to the error broadcast.
            this.playbackUrl = null;
            try {
                JSONObject jsonObj = new JSONObject(data);
                if (jsonObj.has("playback_url")) {
                    this.playbackUrl = jsonObj.getString("playback_url");
                } else if (jsonObj.has("playbackURL")) {
                    this.playbackUrl = jsonObj.getString("playbackURL");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

    public static void startStream(SongService songService, String playbackUrl) {
        songService.prepareStream(playbackUrl);
    }

    /**
     * Keeps the now list from the grouped-shows parse. On success with at least one entry, the
     * first entry's trimmed titleAr becomes the notification title, the show-changed action is
     * broadcast and the notification is rebuilt. A missing or empty list, or an error, changes
     * nothing.
     */
    public JsonFetchTask.FetchCallback nowPlayingCallback = new JsonFetchTask.FetchCallback() {
        public List<MediaItem> mediaItems;

        @Override
        public void onSuccess() {
            if (mediaItems != null && mediaItems.size() > 0) {
                // The parser puts MostViewedModel objects under "now".
                MostViewedModel currentShow = (MostViewedModel) mediaItems.get(0);
                currentSongTitle = currentShow.titleAr.trim();
                SongService.this.sendBroadcastAction("ae.admedia.radio1.ic_show_changed");
                showNotification();
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResult(String data) {
            HashMap<String, List<MediaItem>> showsSections = ContentJsonParser.parseGroupedShows(data);
            mediaItems = showsSections.get("now");
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onError(String message) {

        }
    };

    /**
     * Every 30 seconds posts an online ping through analyticsCallback, but only while the player
     * is actually playing. Paused time keeps the loop running without sending. The loop ends only
     * when its callbacks are removed as the player is released.
     */
    public Runnable heartbeatRunnable = new Runnable() {

        @Override
        public void run() {

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                new JsonFetchTask(self, 11111, "https://admin.mediaplatform.example/analytics/index.php/crosssitestats/UpdateOnline", null, analyticsCallback).execute();
            }

            heartbeatHandler.postDelayed(heartbeatRunnable, 30 * 1000);
        }
    };


    /**
     * Builds the heartbeat form from Base64 user and channel ids, the song id as video id (empty
     * for live), the session id from the last start, fixed OS and device fields and the app id.
     * Replies are ignored.
     */
    public JsonFetchTask.FetchCallback analyticsCallback = new JsonFetchTask.FetchCallback() {
        public String userId = "";
        public String channelId = "";
        public String videoId = "";

        @Override
        public void onStart() {
            // Values are read as each heartbeat starts, so a new song id or live flag shows up in
            // the next ping.
            userId = AppUtils.base64Encode(AppConfig.userId);
            channelId = AppUtils.base64Encode(self.getString(R.string.url_channel_id));
            videoId = songId;

            if (isLiveStream) {
                videoId = "";
            }
        }

        @Override
        public RequestBody getRequestBody() {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("userid", userId);
            builder.addFormDataPart("browserOS", "Android");
            builder.addFormDataPart("videoid", videoId);
            builder.addFormDataPart("channelid", channelId);
            builder.addFormDataPart("sessionid", sessionId);
            builder.addFormDataPart("domain", "");
            builder.addFormDataPart("device", "3");
            builder.addFormDataPart("app_id", AppConfig.appId);
            RequestBody requestBody = builder.build();
            return requestBody;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onResult(String data) {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String message) {
        }
    };

    /**
     * Shows a long toast naming the error kind with the extra code appended; for example, an
     * unknown error with extra -1004 reads MEDIA_ERROR_UNKNOWN-1004. Other error kinds show
     * nothing. Returning false tells MediaPlayer the error was not handled, so it calls the
     * completion listener next.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                //MediaPlayer.MEDIA_ERROR_UNKNOWN
                Toast.makeText(getApplicationContext(), "MEDIA_ERROR_UNKNOWN" + extra, Toast.LENGTH_LONG).show();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                //MediaPlayer.MEDIA_ERROR_SERVER_DIED
                Toast.makeText(getApplicationContext(), "MEDIA_ERROR_SERVER_DIED" + extra, Toast.LENGTH_LONG).show();
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(getApplicationContext(), "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK" + extra, Toast.LENGTH_LONG).show();
                break;
        }
        return false;
    }


    /**
     * Posts the completion-rate form through completionCallback, whose onStart gathers the values
     * just before the request. The task is not kept in currentTask, so fetchSettings cannot cancel
     * it.
     */
    public final void reportCompletionRate() {
        StringBuilder stringBuilder = UrlBuilder.newBuilder("https://admin.mediaplatform.example/analytics/index.php/nand/?scope=player&action=completionrate&key=");
        stringBuilder.append(AppConfig.apiKey).append("&user_id=").append(AppConfig.userId);
        String url = stringBuilder.toString();
        new JsonFetchTask(self, 11111, url, null, completionCallback).execute();
    }

    /**
     * Its fields live on this one shared object between reports. onStart overwrites them only when
     * the player exists; otherwise the previous report's values are sent again.
     */
    public JsonFetchTask.FetchCallback completionCallback = new JsonFetchTask.FetchCallback() {
        public String duration = "0";
        public String paused = "0";
        public String videoId = "";
        public String isCompleted = "no";
        public String channelId = "";
        public String time = "";
        public String channel_userid = "";

        @Override
        public void onStart() {
            if (SongService.this.mediaPlayer != null) {
                long seconds = mediaPlayer.getDuration() / 1000;
                long position = SongService.this.mediaPlayer.getCurrentPosition() / 1000;
                duration = String.valueOf(seconds);
                paused = String.valueOf(position);

                // Playback that stopped within five seconds of the end counts as completed
                isCompleted = "no";
                // Both values are whole seconds from integer division. For example, 183400 ms
                // gives 183 and 179900 ms gives 179; 183 - 179 = 4 is under 5, so the report says
                // yes with paused 183.
                if ((seconds - position) < 5) {
                    isCompleted = "yes";
                    paused = duration;
                }

                // The signed-in user's id goes in as channel_userid when a session is stored; with
                // no session it stays empty.
                UserModel userModel = MyApplication.getInstance().getComponent().loadSession();

                channel_userid = "";
                if (userModel != null)
                    channel_userid = userModel.id;

                videoId = songId;

                channelId = self.getString(R.string.url_channel_id);

                Date currentDate;
                long now = System.currentTimeMillis();

                String formattedTime = null;
                if (now != -1) {
                    currentDate = new Date(now);
                    // Device local time in a fixed US-locale pattern of year-month-day
                    // hour:minute:second.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    formattedTime = df.format(currentDate);
                }
                time = formattedTime;
            }
        }

        @Override
        public RequestBody getRequestBody() {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("duration", duration);
            builder.addFormDataPart("paused", paused);
            builder.addFormDataPart("user_id", AppConfig.userId);
            builder.addFormDataPart("parent_url", "");
            builder.addFormDataPart("videoid", videoId);
            builder.addFormDataPart("time", time);
            builder.addFormDataPart("is_completed", isCompleted + "");
            builder.addFormDataPart("channel_userid", channel_userid);
            builder.addFormDataPart("channelid", channelId);
            builder.addFormDataPart("platform", "Android");
            builder.addFormDataPart("country", countryName);
            builder.addFormDataPart("ip", ipAddress);

            builder.addFormDataPart("app_id", AppConfig.appId);

            RequestBody requestBody = builder.build();
            return requestBody;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        // This is the only place a non-live player is released; a failed report comes here too.
        // While the service is still running, a finished song leaves the player in place.
        @Override
        public void onSuccess() {
            // The player is released only once the service has been destroyed
            if (SongService.this.mediaPlayer != null && SongService.this.destroyed) {
                mediaPlayer.release();
                progressHandler.removeCallbacks(progressRunnable);
                mediaPlayer = null;
                heartbeatHandler.removeCallbacks(heartbeatRunnable);
            }
        }

        @Override
        public void onError(String message) {
            // An error stops the progress loop whether or not the service is gone, then takes the
            // same release path.
            SongService.this.progressHandler.removeCallbacks(SongService.this.progressRunnable);
            onSuccess();
        }

        @Override
        public void onResult(String data) {
        }
    };

    /**
     * Removing the app's task stops the service, which leads to onDestroy and its release or
     * report path.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();

    }


    /**
     * Marks the service destroyed first, so the completion callbacks that run later release the
     * player. A live stream is torn down here; other playback is paused and left for the report
     * started by fetchSettings to release.
     */
    @Override
    public void onDestroy() {
        this.destroyed = true;
        pollHandler.removeCallbacks(nowPlayingPoller);

        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this.audioFocusListener);
        }
        if (this.mediaPlayer != null) {
            // Paused first so nothing plays while a report is still pending.
            mediaPlayer.pause();
            // A live stream is released at once; other playback first reports its completion rate
            if (isLiveStream) {
                // A stream address still on its way would reach the released player.
                if (currentTask != null) {
                    currentTask.cancel(true);
                }
                this.mediaPlayer.release();
                progressHandler.removeCallbacks(progressRunnable);
                mediaPlayer = null;
                heartbeatHandler.removeCallbacks(heartbeatRunnable);
            } else
                fetchSettings();

            // Unregister failures, such as one for a receiver already removed, are ignored.
            try {
                unregisterReceiver(playerStateReceiver);
            } catch (Exception e) {
            }
            try {
                unregisterReceiver(seekReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Seeks to the seek_position extra in milliseconds; a missing extra seeks to 0, the start.
     */
    public BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("ae.admedia.radio1.broadcastseekbar_activity")) {

                int newSelectedPosition = intent.getIntExtra("seek_position", 0);

                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(newSelectedPosition);
                }

            }
        }
    };

    /**
     * Runs before every completion report. It fills ipAddress and countryName, which
     * completionCallback then sends in its form, so the report is built after this fetch ends;
     * when the fetch fails, the report goes with the values known before.
     */
    public JsonFetchTask.FetchCallback geoCallback = new JsonFetchTask.FetchCallback() {


        @Override
        public void onSuccess() {
            if (!isLiveStream) {
                reportCompletionRate();
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(String message) {
            onSuccess();
        }

        @Override
        public void onResult(String data) {

            // Each field is taken only when present, so a partial geo object updates just those
            // fields. Malformed JSON leaves all three as they were.
            try {
                JSONObject jsonObj = new JSONObject(data);

                if(jsonObj.has("geo")){
                    JSONObject jsonInner = jsonObj.getJSONObject("geo");
                    if(jsonInner.has("ip")){
                        ipAddress = jsonInner.getString("ip");
                    }
                    if(jsonInner.has("country")){
                        // jsonInner is reused for the nested country object, so code and name are
                        // read from geo.country.
                        jsonInner = jsonInner.getJSONObject("country");
                        if(jsonInner.has("code")){
                            countryCode = jsonInner.getString("code");
                        }
                        if(jsonInner.has("name")){
                            countryName = jsonInner.getString("name");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

}
