/*
 * Builds the main activity's bottom bar. It holds a row of navigation buttons and a mini player
 * strip that follows the state of SongService. A navigation click starts MainActivity again with a
 * "req_frag" extra, and finishes the current instance when that same fragment is requested. The
 * strip is driven by broadcasts, which onFinishInflate registers and playbackReceiver handles,
 * while play/pause, seeking and closing go back to the service through broadcasts or stopService.
 * Title, art URL and the live flag are static fields on SongService that this view both writes and
 * reads, and LiveFragment holds a cached copy of title and art.
 */
package com.my.tv.startfmmobile.views;

import ae.admedia.radio1.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.fragments.LiveFragment;
import app.model.GenreModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.ui.view.JsonFetchTask;
import app.radio.playback.PlaybackState;
import app.radio.playback.ServiceUtils;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.json.parser.UiUtils;

import com.bumptech.glide.Glide;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.services.SongService;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;

/**
 * A custom view for Bottom action bar that appears in main activity
 */
public class PageBottomView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set by casting the constructor context, so this view can only be inflated inside a
     * MainActivity; any other context throws ClassCastException.
     */
    public MainActivity activity;

    public BottomBarSingleView infoButton, winButton, liveButton,homeButton, showsButton, catchupButton, moreButton,profileButton;
    public ImageView mediaImage, playPauseButton, closePlaybackButton;
    public TextView playingMediaName, currentDurationText, totalDurationText;
    public ViewGroup playerLayout;
    public LinearLayout seekbarLayout;
    public ProgressBar progressBar;
    public SeekBar seeker;
    public RelativeLayout bottomParentLayout;

    public PageBottomView(Context context) {
        super(context);
        activity = (MainActivity) context;
    }

    public PageBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
    }

    public PageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (MainActivity) context;
    }

    /**
     * Every child field is null until this runs. The bar layout is inflated with attachToRoot
     * false so it can be wired before addView places it inside this view.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // inflate the layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_bottom_view, this, false);

        // initialize all view items
        bottomParentLayout = view.findViewById(R.id.bottom_parent_layout);

        infoButton = view.findViewById(R.id.btn_info);
        winButton = view.findViewById(R.id.btn_win);
        liveButton = view.findViewById(R.id.btn_live);
        homeButton = view.findViewById(R.id.btn_home);
        profileButton = view.findViewById(R.id.btn_profile);
        showsButton = view.findViewById(R.id.btn_shows);
        catchupButton = view.findViewById(R.id.btn_catchup);
        moreButton = view.findViewById(R.id.btn_more);

        playingMediaName = view.findViewById(R.id.text_playing_media_name);
        playPauseButton  = view.findViewById(R.id.btn_play_pause);
        playerLayout     = view.findViewById(R.id.rl_player);
        seekbarLayout    = view.findViewById(R.id.rl_seekbar);
        currentDurationText = view.findViewById(R.id.seek_current_duration);
        totalDurationText   = view.findViewById(R.id.seek_total_duration);
        seeker           = view.findViewById(R.id.seeker);
        progressBar      = view.findViewById(R.id.progress_player);
        closePlaybackButton  = view.findViewById(R.id.btn_close_playback);
        mediaImage       = view.findViewById(R.id.image_media_1);

        // Selecting a TextView is what lets marquee ellipsizing scroll a long title; this is the
        // View method, not the one-argument overload declared below.
        playingMediaName.setSelected(true);

        // control listeners
        seeker.setOnSeekBarChangeListener(this);
        infoButton.setOnClickListener(this);
        winButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        catchupButton.setOnClickListener(this);
        showsButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        closePlaybackButton.setOnClickListener(this);

        // default data
        infoButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_info), R.drawable.ic_bottom_info);
        winButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_win), R.drawable.ic_bottom_win);
        homeButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_live), R.drawable.ic_bottom_live);
        liveButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_live), R.drawable.ic_bottom_live);
        profileButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_profile), R.drawable.ic_bottom_profile);
        showsButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_shows), R.drawable.ic_bottom_shows);
        catchupButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_catchup), R.drawable.ic_bottom_catchup);
        moreButton.setLabelAndIcon(activity.getString(R.string.bottom_bar_more), R.drawable.ic_bottom_more);

        // add the view
        addView(view);

        // More and profile are hidden unconditionally, although they still get labels and
        // listeners above.
        moreButton.setVisibility(GONE);
        profileButton.setVisibility(GONE);

        // check if Win is visible or not
        boolean isWinVisible = MyApplication.getInstance().getComponent().prefs
                .getBoolean("key_win_visibility", false);
        // Win visibility comes from a stored preference and defaults to hidden when the key is
        // absent.
        if (isWinVisible) {
            winButton.setVisibility(View.VISIBLE);
        } else {
            winButton.setVisibility(View.GONE);
        }

        // Each action here has a matching branch in playbackReceiver; an action added here without
        // a branch would be received and ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ae.admedia.radio1.ic_notification_play");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_pause");
        intentFilter.addAction("ae.admedia.radio1.delete");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_loading");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_prepared");
        intentFilter.addAction("ae.admedia.radio1.ic_notification_error");
        intentFilter.addAction("ae.admedia.radio1.broadcastseekbar123");
        intentFilter.addAction("ae.admedia.radio1.ic_show_changed");
        // Registered on the activity, so the strip keeps updating from service broadcasts for as
        // long as the activity's registration lasts.
        activity.registerReceiver(playbackReceiver, intentFilter);


    }

    /**
     * Loading shows only the progress bar. Prepared shows the title, art and controls. Delete and
     * error hide the whole player bar.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        // Actions are tested in order and only the first match runs; intents with no action are
        // dropped.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if(intent.getAction().equals("ae.admedia.radio1.ic_notification_play")){
                    playPauseButton.setImageResource(R.drawable.ic_pause_controller_svg);
                }else if(intent.getAction().equals("ae.admedia.radio1.ic_notification_pause")){
                    playPauseButton.setImageResource(R.drawable.ic_play_controller_svg);
                }else if(intent.getAction().equals("ae.admedia.radio1.delete")){
                    playerLayout.setVisibility(GONE);
                }else if(intent.getAction().equals("ae.admedia.radio1.ic_notification_loading")){
                    // Loading shows the strip with only the spinner, the same state
                    // playbackCallback.onStart sets before a live fetch.
                    playerLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    seekbarLayout.setVisibility(GONE);
                    playPauseButton.setVisibility(GONE);
                    closePlaybackButton.setVisibility(GONE);
                    playingMediaName.setVisibility(GONE);
                    mediaImage.setVisibility(GONE);

                }
                else if(intent.getAction().equals("ae.admedia.radio1.ic_notification_prepared")){
                    playingMediaName.setVisibility(View.VISIBLE);
                    mediaImage.setVisibility(View.VISIBLE);
                    playPauseButton.setVisibility(View.VISIBLE);
                    closePlaybackButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Title and art are read from SongService static fields, so they must be
                    // assigned before the service sends the prepared broadcast.
                    playingMediaName.setText(SongService.currentSongTitle);
                    Glide
                            .with(activity)
                            .load(SongService.currentArtUrl)
                            .apply(UiUtils.defaultImageOptions())
                            .into(mediaImage);
                    // Live streams hide the seek row; only non-live media show it.
                    if (SongService.isLiveStream) {
                        seekbarLayout.setVisibility(View.GONE);
                    } else {
                        seekbarLayout.setVisibility(View.VISIBLE);
                    }
                } else if(intent.getAction().equals("ae.admedia.radio1.ic_notification_error")){
                    // An error stops the service and hides the strip, the same steps as the close
                    // button.
                    Intent serviceIntent = new Intent(activity, SongService.class);
                    activity.stopService(serviceIntent);
                    playerLayout.setVisibility(GONE);
                }
                else if(intent.getAction().equals("ae.admedia.radio1.broadcastseekbar123")){
                    // Both extras default to 0, giving an empty bar. With total 180000 and
                    // buffered 60000, the seeker gets max 180000 and progress 60000, and both
                    // texts come from ServiceUtils.formatTime.
                    int total = intent.getIntExtra("total", 0);
                    int buffered = intent.getIntExtra("buffered", 0);
                    final String currentDuration = ServiceUtils.formatTime(buffered);
                    final String totalDuration   = ServiceUtils.formatTime(total);

                    seeker.setMax(total);
                    seeker.setProgress(buffered);
                    currentDurationText.setText(currentDuration + " / ");
                    totalDurationText.setText(totalDuration);
                }else if(intent.getAction().equals("ae.admedia.radio1.ic_show_changed")){
                    // Only the title changes here; the art loaded at prepare time stays.
                    playingMediaName.setText(SongService.currentSongTitle);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // -1 means the click navigates nowhere, as for play/pause, close and live.
        int reqFrag = -1;
        // Read before the switch so the same-screen check below compares against the fragment
        // shown at click time.
        int currentFrag = activity.fragmentType;
        switch (v.getId()) {
            case R.id.btn_home:
                reqFrag = 3;
                break;
            case R.id.btn_live:
                // A cached title from an earlier fetch lets playback start at once with the cached
                // title and art, skipping the network request.
                if(!TextUtils.isEmpty(LiveFragment.lastTitle)) {
                    SongService.currentSongTitle = LiveFragment.lastTitle;
                    SongService.currentArtUrl = LiveFragment.lastArtUrl;
                    startLivePlayback();
                }else{
                    // Without a cache, the now-playing item is requested using query parameters
                    // from AppConfig. playbackCallback then shows the loading state, stores the
                    // result and starts playback.
                    String playbackUrl = "https://admin.mangomolo.com/analytics/index.php/nand"
                            + "?key=" + AppConfig.apiKey
                            + "&user_id=" + AppConfig.userId
                            + "&action=live"
                            + "&scope=audio"
                            + "&dcm_info=yes"
                            + "&app_id=" + AppConfig.appId
                            + "&channel_id=" + AppConfig.channelId;

                    JsonFetchTask fetchTask = new JsonFetchTask(
                            activity,
                            11011,
                            playbackUrl,
                            null,
                            playbackCallback);
                    fetchTask.execute();
                }
                break;
            case R.id.btn_shows:
                reqFrag = 1;
                break;
            case R.id.btn_catchup:
                reqFrag = 20;
                break;
            case R.id.btn_more:
                reqFrag = 21;
                break;
            case R.id.btn_info:
                reqFrag = 2;
                break;
            case R.id.btn_win:
                reqFrag = 5;
                break;
            case R.id.btn_profile:
                reqFrag = 4;
                break;
            case R.id.btn_play_pause:
                // A paused player sends play and a playing one sends pause. playbackReceiver also
                // matches these actions, so the icon here flips when the broadcast arrives.
                sendAction(PlaybackState.paused ? "ae.admedia.radio1.ic_notification_play" : "ae.admedia.radio1.ic_notification_pause");
                break;
            case R.id.btn_close_playback:
                // Stops the service and hides the strip at once, without waiting for any
                // broadcast.
                Intent serviceIntent = new Intent(activity, SongService.class);
                activity.stopService(serviceIntent);
                playerLayout.setVisibility(GONE);
                break;
        }

        // For example, tapping home while fragmentType is 3 starts a new MainActivity with
        // req_frag 3 and then finishes the current one, so the same screen is replaced rather than
        // stacked.
        if (reqFrag != -1) {
            setSelected(v);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("req_frag", reqFrag);
            activity.startActivity(intent);

            if (currentFrag == reqFrag) {
                activity.finish();
            }
        }
    }

    /**
     * Clears the selection on all eight navigation buttons and then selects the target; passing
     * null just leaves none selected.
     */
    public void setSelected(View target) {
        infoButton.setSelected(false);
        winButton.setSelected(false);
        liveButton.setSelected(false);
        homeButton.setSelected(false);
        profileButton.setSelected(false);
        showsButton.setSelected(false);
        catchupButton.setSelected(false);
        moreButton.setSelected(false);
        if (target != null) {
            target.setSelected(true);
        }
    }

    public void reset() {

    }

    /**
     * Sends an implicit broadcast that carries only the action and no extras.
     */
    public final void sendAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        activity.sendBroadcast(intent);
    }

    /**
     * Sets the strip from the service's running state and the shared static fields, for use when
     * no broadcast has arrived. It does not change the spinner or the individual control
     * visibilities.
     */
    public void updatePlaybackState(){
        if (ServiceUtils.isServiceRunning(SongService.class.getName(), activity)) {
            playerLayout.setVisibility(View.VISIBLE);

            playingMediaName.setText(SongService.currentSongTitle);
            Glide
                    .with(activity)
                    .load(SongService.currentArtUrl)
                    .apply(UiUtils.defaultImageOptions())
                    .into(mediaImage);
            if (SongService.isLiveStream) {
                seekbarLayout.setVisibility(View.GONE);
            } else {
                seekbarLayout.setVisibility(View.VISIBLE);
            }

            // The icon shows the available action, so a paused player shows play.
            if(PlaybackState.paused){
                playPauseButton.setImageResource(R.drawable.ic_play_controller_svg);
            }else{
                playPauseButton.setImageResource(R.drawable.ic_pause_controller_svg);
            }

        }else {
            playerLayout.setVisibility(GONE);
        }
    }


     /**
      * Starts SongService with song_id "play_live" and logs a screen view under a fixed name.
      * Callers set SongService.currentSongTitle and currentArtUrl first, because the prepared
      * branch reads them.
      */
     public final void startLivePlayback() {
        Intent intent = new Intent(activity, SongService.class);
        intent.putExtra("song_id", "play_live");
        activity.startService(intent);
        String screenName = "Live - " + "Radio 1";
        // Log for analytics
        UiUtils.logScreenView(
                FirebaseAnalytics.getInstance(activity),
                PageBottomView.class.getSimpleName(),
                screenName);
    }

        /**
         * Fetch callback for the live now-playing request; it sends no headers and no request
         * body.
         */
        public JsonFetchTask.FetchCallback playbackCallback = new JsonFetchTask.FetchCallback() {
        // Carries the parsed list from onResult to onSuccess; the same instance is shared by every
        // live fetch.
        public List<MediaItem> nowPlaying;

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }

        @Override
        public void onStart() {
            playerLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            seekbarLayout.setVisibility(GONE);
            playPauseButton.setVisibility(GONE);
            closePlaybackButton.setVisibility(GONE);
            playingMediaName.setVisibility(GONE);
            mediaImage.setVisibility(GONE);
        }

        @Override
        public void onResult(String json) {
            // The response is parsed into lists keyed by group, and only the "now" list is used.
            HashMap<String, List<MediaItem>> mediaItems = ContentJsonParser.parseGroupedShows(json);
            nowPlaying = mediaItems.get("now");
        }

        @Override
        public void onSuccess() {
            // A missing or empty list still starts playback, with setData(null) falling back to
            // the app name and an empty art path.
            if (nowPlaying != null && nowPlaying.size() > 0) {
                MediaItem mediaItem = nowPlaying.get(0);
                setData(mediaItem);
            } else {
                setData(null);
            }
            startLivePlayback();
        }

        @Override
        public void onError(String message) {
            // On failure the strip is hidden and playback is not started.
            playerLayout.setVisibility(GONE);
        }
    };

    // Stores the title and artwork URL of the given live item for the player
    private void setData(MediaItem item) {
        // These defaults stay for a null item or any type other than the two handled below.
        String nowTitle = activity.getString(R.string.app_name);
        String artUrl = "";
        if (item instanceof GenreModel) {
            GenreModel model = (GenreModel) item;
            // An empty image, or the literal text "null", gives an empty art path; the title is
            // the trimmed id.
            artUrl = TextUtils.isEmpty(model.image) || model.image.equals("null") ? "" : model.image;
            nowTitle = model.id.trim();
        } else if (item instanceof MostViewedModel) {
            MostViewedModel model = (MostViewedModel) item;
            nowTitle = model.titleAr.trim();
            // The season thumbnail is preferred unless it is empty or "null", in which case img is
            // used.
            artUrl = TextUtils.isEmpty(model.bcmSeasonThumbnail) || model.bcmSeasonThumbnail.equals("null") ? model.img : model.bcmSeasonThumbnail;
        }

        // Written to both LiveFragment and SongService, so the next live tap takes the cached path
        // and the prepared broadcast shows this title.
        LiveFragment.lastTitle = nowTitle;
        SongService.currentSongTitle = nowTitle;

        // Relative paths get a fixed base prefix, so "logo.png" becomes the base plus "logo.png",
        // and an empty path becomes the bare base. A null URL from img passes through unchanged.
        if (artUrl != null && !artUrl.contains("http")) {
            artUrl = "https://admango.cdn.mangomolo.com/analytics/" + artUrl;
        }
        LiveFragment.lastArtUrl = artUrl;
        SongService.currentArtUrl = artUrl;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are sent; the receiver's own setProgress calls arrive with fromUser
        // false and so don't echo back to the service.
        if(fromUser) {
            Intent dataSend = new Intent();
            dataSend.setAction("ae.admedia.radio1.broadcastseekbar_activity");
            // The position is in the same units as the "total" extra that set the seeker's max.
            dataSend.putExtra("seek_position", progress);
            activity.sendBroadcast(dataSend);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
