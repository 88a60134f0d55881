/*
 * Builds the live radio home screen: a header naming the current show, a featured banner pager, a
 * list of content sections and a footer image, plus buttons that start the live stream or open
 * social links. loadSettings starts a run of JsonFetchTask requests in this order: settings,
 * banners, trending posts, featured category, socials, latest audio, live info and footer. Each
 * onResult stores what it parsed, mostly into the shared sectionMap, and the live-info step turns
 * that map into a MediaSectionAdapter. loadTask holds the chain request in flight, so onPause can
 * cancel it and onResume can run it again. While the fragment is resumed, two Handler loops keep
 * the header title in step with SongService.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.services.SongService;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ae.admedia.radio1.R;
import app.adapter.MediaSectionAdapter;
import app.adapter.FeaturedPagerAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.json.parser.UiUtils;
import app.model.ContentModel;
import app.model.GenreModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.model.SearchResponse;
import app.radio.playback.ServiceUtils;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;
import app.ui.view.SpacingDecoration;
import okhttp3.RequestBody;

public class LiveFragment extends Fragment implements View.OnClickListener {
    /**
     * Song id read from the "param1" argument in onCreate; it is sent to SongService only when the
     * activity's notificationType is 3.
     */
    public String songId;
    /**
     * Country code from the settings response's geo.country.code. It is static, so it stays set
     * across fragment instances, and it is left unchanged when the response lacks that path.
     */
    public static String countryCode;
    /**
     * Maps a section title to its items. Sections show in insertion order because loadSettings
     * creates this as a LinkedHashMap, and each step adds its section only when it parsed at least
     * one item.
     */
    public HashMap<String, List<MediaItem>> sectionMap;
    public MainActivity activity;
    public LinearLayout parentLayout;
    public RecyclerView recyclerView;
    public ErrorView errorView;
    public PageBottomView bottomView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView headerName, frequencyMoreText;
    public ImageView playButton, facebookButton, twitterButton, youtubeButton, footerImage;
    public ProgressBar progressBar;
    /**
     * Current request of the section chain. Each step's onSuccess replaces it with the next
     * request, onPause cancels it, and onResume reruns it from its url and callback.
     */
    public AsyncTask<Void, Void, Integer> loadTask;
    /**
     * Last header title and artwork URL set by updateNowPlaying. The play button restores them
     * into SongService. Being static, they outlive this fragment instance.
     */
    public static String lastTitle = "";
    public static String lastArtUrl = "";
    /**
     * The two polling loops use separate handlers, so removeCallbacks on one leaves the other's
     * pending run alone.
     */
    public final Handler uiHandler = new Handler();
    public final Handler pollHandler = new Handler();

    // The sections are loaded one after another: each callback starts the next request when it finishes.
    public JsonFetchTask.FetchCallback settingsCallback = new JsonFetchTask.FetchCallback() {
        @Override
        public void onStart() {
            // Only the progress bar is shown while the first request of the chain runs.
            parentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onError(String message) {
            parentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.messageView.setText(message);
            // Retry reruns the whole chain from the settings request, and loadSettings also clears
            // sectionMap, so no partial sections from the failed run remain.
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(LiveFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {
            // Once settings succeed, the mobile home banners are requested next and bannerCallback
            // receives them.
            StringBuilder buffer = new StringBuilder();
            buffer.append("https://platform.example");
            buffer.append("/analytics/index.php/nand");
            buffer.append("?key=").append(AppConfig.apiKey);
            buffer.append("&user_id=").append(AppConfig.userId);
            buffer.append("&scope=admc");
            buffer.append("&action=banners");
            buffer.append("&type=").append("home_banner_mobile");
            buffer.append("&channel_id=").append(AppConfig.channelId);
            buffer.append("&app_id=").append(AppConfig.appId);
            String bannerUrl = buffer.toString();
            loadTask = new JsonFetchTask(activity, 11011, bannerUrl, null, bannerCallback).execute();
        }

        @Override
        public void onResult(String data) {
            // Reads geo, then country, then code, one level at a time, so a missing level just
            // leaves countryCode as it was. Malformed JSON is printed and caught here, so the
            // exception does not leave onResult.
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("geo")) {
                    JSONObject jsonGeo = jsonObject.getJSONObject("geo");
                    if (jsonGeo.has("country")) {
                        JSONObject jsonCountry = jsonGeo.getJSONObject("country");
                        if (jsonCountry.has("code")) {
                            countryCode = jsonCountry.getString("code");
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };


    public JsonFetchTask.FetchCallback bannerCallback = new JsonFetchTask.FetchCallback() {
        // Banner items parsed in onResult and read by onSuccess, so this step relies on onResult
        // having run before onSuccess.
        public List<MediaItem> data;
        // Leaves the loading state from the settings step as it is.
        @Override
        public void onStart() {

        }

        @Override
        public void onError(String message) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.messageView.setText(message);
            // The retry button is made visible again because the no-data branch of
            // nowPlayingCallback hides it.
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(LiveFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {
            // The banner pager is filled before the next request starts. setupPager hides the
            // pager when this list is null or empty.
            setupPager(viewPager, data);

            // Next step: the first 10 trending posts with audio playback details, handled by
            // trendingCallback.
            StringBuilder buffer = new StringBuilder();
            buffer.append("https://platform.example/analytics/index.php/nand");
            buffer.append("?key=" + AppConfig.apiKey);
            buffer.append("&user_id=" + AppConfig.userId);
            buffer.append("&page=1&limit=10");
            buffer.append("&channel_id=" + AppConfig.channelId);
            buffer.append("&scope=mango_cms");
            buffer.append("&action=posts");
            buffer.append("&need_audio_playback=yes");
            buffer.append("&featured=");
            buffer.append("&need_audio_details=yes");
            buffer.append("&app_id=" + AppConfig.appId);
            buffer.append("&category_id=" + activity.getString(R.string.url_category_id_trending));

            String url = buffer.toString();
            loadTask = new JsonFetchTask(activity, 11011, url, null, trendingCallback).execute();
        }

        @Override
        public void onResult(String data) {
            this.data = ContentJsonParser.parseAudioList(data);
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };

    public JsonFetchTask.FetchCallback trendingCallback = new JsonFetchTask.FetchCallback() {
        // Every later step sets this same loading state as its request starts, so the content
        // stays hidden until nowPlayingCallback decides what to show.
        @Override
        public void onStart() {
            parentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.messageView.setText(message);
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(LiveFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {

            // Next step: the channel's featured category entries, parsed by latestProgramCallback.
            StringBuilder buffer = new StringBuilder();
            buffer.append("https://platform.example");
            buffer.append("/analytics/index.php/plus/category");
            buffer.append("?key=").append(AppConfig.apiKey);
            buffer.append("&user_id=").append(AppConfig.userId);
            buffer.append("&o=channel");
            buffer.append("&t=featured");
            buffer.append("&channel_userid=");
            buffer.append("&show_time=yes");
            buffer.append("&need_count=");
            buffer.append("&need_avg_rating=");
            buffer.append("&featured=yes");
            buffer.append("&id=").append(AppConfig.channelId);
            buffer.append("&app_id=").append(AppConfig.appId);
            String featuresUrl = buffer.toString();
            loadTask = new JsonFetchTask(activity, 11011, featuresUrl, null, latestProgramCallback).execute();
        }

        @Override
        public void onResult(String data) {
            // When it is not empty, this list is the first entry put into the LinkedHashMap, so
            // trending is listed first.
            List<MediaItem> mediaItemList = ContentJsonParser.parseAudioList(data);
            if (mediaItemList.size() > 0) {
                sectionMap.put(activity.getString(R.string.header_trending), mediaItemList);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };


    public JsonFetchTask.FetchCallback latestProgramCallback = new JsonFetchTask.FetchCallback() {
        @Override
        public void onStart() {
            parentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.messageView.setText(message);
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(LiveFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {
            StringBuilder buffer = new StringBuilder();
            // The socials endpoint is on a different host and takes the channel id as a path
            // segment instead of a query parameter.
            buffer.append("https://radio.example/api/get-socials/").append(AppConfig.channelId);

            String socialUrl = buffer.toString();
            loadTask = new JsonFetchTask(activity, 11011, socialUrl, null, socialCallback).execute();
        }

        @Override
        public void onResult(String data) {
            // This response is parsed as videos, not audio, and is stored under the latest-program
            // header.
            List<MediaItem> mediaItemList = ContentJsonParser.parseVideos(data);
            if (mediaItemList.size() > 0) {
                sectionMap.put(activity.getString(R.string.header_latest_program), mediaItemList);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };

    public JsonFetchTask.FetchCallback socialCallback = new JsonFetchTask.FetchCallback() {
        @Override
        public void onStart() {
            parentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // An error here is shown as in the other steps: the message and a retry that reloads.
        @Override
        public void onError(String message) {
            latestProgramCallback.onError(message);
        }

        @Override
        public void onSuccess() {
            // Next step: the 10 latest audio items from page 1, handled by liveCallback.
            StringBuilder buffer = new StringBuilder();
            buffer.append("https://platform.example");
            buffer.append("/analytics/index.php/nand");
            buffer.append("?key=").append(AppConfig.apiKey);
            buffer.append("&user_id=").append(AppConfig.userId);
            buffer.append("&scope=audio");
            buffer.append("&action=latest_audio");
            buffer.append("&p=1");
            buffer.append("&limit=").append(10);
            buffer.append("&channel_id=").append(AppConfig.channelId);
            buffer.append("&app_id=").append(AppConfig.appId);
            String latestAudioUrl = buffer.toString();
            loadTask = new JsonFetchTask(activity, 11011, latestAudioUrl, null, liveCallback).execute();
        }

        @Override
        public void onResult(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Only an object under "data" is read. Its keys name groups whose array values
                // hold the posts, and any key whose value is not an array is skipped.
                if (jsonObject.has("data") && jsonObject.get("data") instanceof JSONObject) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    Iterator<String> iterator = jsonData.keys();
                    List<MediaItem> items = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (jsonData.has(key) && jsonData.get(key) instanceof JSONArray) {
                            JSONArray jsonItems = jsonData.getJSONArray(key);
                            for (int itemIndex = 0; itemIndex < jsonItems.length(); itemIndex++) {
                                SearchResponse searchItem = new SearchResponse();
                                JSONObject jsonItem = jsonItems.getJSONObject(itemIndex);

                                // Each post gets the key of the group it came from as its id, so
                                // posts from one group share the same id.
                                searchItem.id = (key);
                                if (jsonItem.has("id")) {
                                    String id = jsonItem.getString("id");
                                }
                                if (jsonItem.has("img")) {
                                    String img = jsonItem.getString("img");
                                    searchItem.title = img;
                                }
                                if (jsonItem.has("url")) {
                                    String url = jsonItem.getString("url");
                                    searchItem.image = url;
                                }
                                if (jsonItem.has("text")) {
                                    String text = jsonItem.getString("text");
                                    searchItem.url = text;
                                }
                                if (jsonItem.has("text_with_links")) {
                                    String htmlText = jsonItem.getString("text_with_links");
                                }

                                List<SearchResponse.SearchItem> links = new ArrayList<>();
                                if (jsonItem.has("hashtags") && jsonItem.get("hashtags") instanceof JSONArray) {
                                    SearchResponse.SearchItem linkItem;
                                    JSONArray jsonLinks = jsonItem.getJSONArray("hashtags");
                                    for (int linkIndex = 0; linkIndex < jsonLinks.length(); linkIndex++) {
                                        linkItem = new SearchResponse.SearchItem();
                                        JSONObject jsonLink = jsonLinks.getJSONObject(linkIndex);
                                        if (jsonLink.has("text")) {
                                            jsonLink.getString("text");
                                        }
                                        if (jsonLink.has("link")) {
                                            jsonLink.getString("link");
                                        }
                                        links.add(linkItem);
                                    }
                                }
                                items.add(searchItem);
                            }
                        }
                    }
                    // All groups are merged into one social section, which is added only when at
                    // least one post was read.
                    if (items.size() > 0) {
                        sectionMap.put(activity.getString(R.string.str_social), items);
                    }
                }
            } catch (JSONException ex) {
                // A JSONException anywhere drops the whole social section, because items is put
                // into sectionMap only after every group has been read.
                ex.printStackTrace();
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };

    public JsonFetchTask.FetchCallback liveCallback = new JsonFetchTask.FetchCallback() {
        @Override
        public void onStart() {
            parentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.messageView.setText(message);
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(LiveFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {
            // Next step: live programme info with dcm_info, parsed by nowPlayingCallback.
            // loadLiveInfo sends this same query on its own.
            StringBuilder buffer = new StringBuilder();
            buffer.append("https://platform.example");
            buffer.append("/analytics/index.php/nand");
            buffer.append("?key=").append(AppConfig.apiKey);
            buffer.append("&user_id=").append(AppConfig.userId);
            buffer.append("&action=live");
            buffer.append("&scope=audio");
            buffer.append("&dcm_info=yes");
            buffer.append("&app_id=").append(AppConfig.appId);
            buffer.append("&channel_id=").append(AppConfig.channelId);
            String liveInfoUrl = buffer.toString();
            loadTask = new JsonFetchTask(activity, 11011, liveInfoUrl, null, nowPlayingCallback).execute();
        }

        @Override
        public void onResult(String data) {
            // The latest-audio list is stored under the latest-highlights header.
            List<MediaItem> mediaItemList = ContentJsonParser.parseAudioList(data);
            if (mediaItemList.size() > 0) {
                sectionMap.put(activity.getString(R.string.header_latest_highlights), mediaItemList);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };

    public JsonFetchTask.FetchCallback nowPlayingCallback = new JsonFetchTask.FetchCallback() {
        // Items under the "now" key of the grouped shows response. The first one is treated as the
        // current show.
        public List<MediaItem> nowItems;

        @Override
        public void onStart() {
            parentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.messageView.setText(message);
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload(LiveFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {

            // With no current show, updateNowPlaying falls back to the app name as the title and
            // an empty artwork URL.
            if (nowItems != null && nowItems.size() > 0) {
                MediaItem nowItem = nowItems.get(0);
                updateNowPlaying(LiveFragment.this, nowItem);
            } else {
                updateNowPlaying(LiveFragment.this, null);
            }

            // Every section comes from an earlier step, so the list is built here. With no
            // sections, a no-data message without a retry button is shown instead.
            HashMap<String, List<MediaItem>> sections = sectionMap;
            progressBar.setVisibility(View.GONE);
            if (sections != null && sections.size() > 0) {
                parentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter and the HighlightDialogListener are both given the same map instance
                // that the steps filled.
                MediaSectionAdapter adapter = new MediaSectionAdapter(activity, sections, false, new HighlightDialogListener(LiveFragment.this, sections));
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.addItemDecoration(new SpacingDecoration(0, 50));
                recyclerView.setAdapter(adapter);
            } else {
                errorView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                errorView.messageView.setText(activity.getString(R.string.str_no_data_found));
                errorView.retryButton.setVisibility(View.GONE);
            }

            // loadTask may still point at a running task here. It is cancelled before the footer
            // request takes its place.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }

            // Last step: the footer image. This step does not touch the loading or error views.
            String url = "https://radio.example/api/radio-footer";
            loadTask = new JsonFetchTask(activity, 11011, url, null, footerCallback).execute();
        }

        @Override
        public void onResult(String data) {
            HashMap<String, List<MediaItem>> showsSections = ContentJsonParser.parseGroupedShows(data);
            showsSections.size();
            // Only the "now" group of the grouped shows is kept.
            nowItems = showsSections.get("now");
            nowItems.size();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };

    public JsonFetchTask.FetchCallback footerCallback = new JsonFetchTask.FetchCallback() {
        // Stays empty unless the response has footer_radio_1_image, and in that case onSuccess
        // loads nothing.
        public String footerImageUrl = "";

        @Override
        public void onStart() {

        }

        // Footer failures are ignored, so the sections already shown stay as they are.
        @Override
        public void onError(String message) {

        }

        @Override
        public void onSuccess() {
            if (!TextUtils.isEmpty(footerImageUrl)) {
                Glide.with(activity).load(footerImageUrl).into(footerImage);
            }
        }

        @Override
        public void onResult(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("footer_radio_1_image")) {
                    footerImageUrl = jsonObject.getString("footer_radio_1_image");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }
    };

    public Runnable titleUpdater = new Runnable() {
        @Override
        public void run() {
            // Acts only while the service plays the live stream. It copies
            // SongService.currentSongTitle into the header and the bottom bar when the text
            // differs ignoring case, so a title that has not changed is not set again.
            if (SongService.isLiveStream) {
                if (headerName != null && !headerName.getText().toString().equalsIgnoreCase(SongService.currentSongTitle)) {
                    headerName.setText(SongService.currentSongTitle);
                    bottomView.playingMediaName.setText(SongService.currentSongTitle);
                }
            }
            // Reposts itself every 5000 ms. The loop runs until onPause removes it.
            uiHandler.postDelayed(this, 5000);
        }
    };

    public Runnable liveChecker = new Runnable() {
        @Override
        public void run() {
            // Fetches live info only when SongService is not running, so that while the service
            // runs, the header is left to titleUpdater.
            if (!ServiceUtils.isServiceRunning(SongService.class.getName(), activity)) {
                loadLiveInfo();
            }
            // Checks again every 300000 ms, which is every 5 minutes.
            pollHandler.postDelayed(this, 300000);
        }
    };

    public static void updateNowPlaying(LiveFragment fragment, MediaItem item) {
        // These defaults apply when item is null or of another type: the app name as the title and
        // an empty image URL.
        String title = fragment.activity.getString(R.string.app_name);
        String imageUrl = "";
        if (item instanceof GenreModel) {
            GenreModel genreItem = (GenreModel) item;
            // The literal string "null" is treated the same as a missing image.
            if (genreItem.image != null && !genreItem.image.equals("") && !genreItem.image.equals("null")) {
                imageUrl = genreItem.image;
            }
            title = genreItem.title.trim();
        } else if (item instanceof MostViewedModel) {
            MostViewedModel audioContent = (MostViewedModel) item;
            title = audioContent.title.trim();
            // Prefers bcmSeasonThumbnail and falls back to img, which may itself be null.
            if (audioContent.bcmSeasonThumbnail != null && !audioContent.bcmSeasonThumbnail.equals("") && !audioContent.bcmSeasonThumbnail.equals("null")) {
                imageUrl = audioContent.bcmSeasonThumbnail;
            } else {
                imageUrl = audioContent.img;
            }
        }

        lastTitle = title;
        // SongService.currentSongTitle is the value titleUpdater compares with the header while
        // the live stream plays.
        SongService.currentSongTitle = title;

        if (imageUrl != null && !imageUrl.contains("http")) {
            imageUrl = "https://media.example/analytics/" + imageUrl;
        }
        // lastArtUrl holds the artwork URL built here. The play button passes it to
        // SongService.currentArtUrl.
        lastArtUrl = imageUrl;
        SongService.currentArtUrl = imageUrl;
        fragment.headerName.setText(title);
        fragment.headerName.setSelected(true);
    }

    @Override
    public void onPause() {
        // Resets the bottom player bar, which onResume refreshes from the playback state.
        bottomView.reset();
        // cancel(true) may interrupt the request in progress. The chain stops because the next
        // request is only started from a callback; onResume runs the cancelled step again.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        // Both polling loops are stopped so they don't run while the fragment is paused.
        uiHandler.removeCallbacks(titleUpdater);
        pollHandler.removeCallbacks(liveChecker);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        bottomView.updatePlaybackState();
        bottomView.setSelected(bottomView.homeButton);

        // Removing before posting keeps a single pending titleUpdater, even if onResume runs again
        // without an onPause in between.
        uiHandler.removeCallbacks(titleUpdater);
        uiHandler.postDelayed(titleUpdater, 5000);

        pollHandler.removeCallbacks(liveChecker);
        // liveChecker runs at once on resume and then every 5 minutes.
        pollHandler.post(liveChecker);

        // A chain step that onPause cancelled runs again, and the chain goes on from there.
        if (loadTask != null && loadTask.isCancelled()) {
            JsonFetchTask step = (JsonFetchTask) loadTask;
            loadTask = new JsonFetchTask(activity, 11011, step.url, null, step.callback).execute();
        }
    }

    public final void loadSettings() {
        progressBar.setVisibility(View.VISIBLE);
        // A fresh map is created for each run, so a reload does not keep sections from the
        // previous run.
        sectionMap = new LinkedHashMap<>();
        StringBuilder buffer = new StringBuilder();
        buffer.append("https://platform.example");
        buffer.append("/analytics/index.php/plus/settings");
        buffer.append("?key=").append(AppConfig.apiKey);
        buffer.append("&user_id=").append(AppConfig.userId);
        String settingsUrl = buffer.toString();
        // A running step is cancelled before the new chain starts, and loadTask then points at the
        // new settings request.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = new JsonFetchTask(activity, 11011, settingsUrl, null, settingsCallback).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to MainActivity, which is used as the context for every
        // request, service start and intent here. Any other host activity would throw
        // ClassCastException.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            songId = getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_main);
        bottomView = (PageBottomView) view.findViewById(R.id.page_bottom_view);
        parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        headerName = (TextView) view.findViewById(R.id.text_header_name);
        playButton = (ImageView) view.findViewById(R.id.btn_play);
        facebookButton = (ImageView) view.findViewById(R.id.btn_facebook);
        twitterButton = (ImageView) view.findViewById(R.id.btn_twitter);
        youtubeButton = (ImageView) view.findViewById(R.id.btn_youtube);
        frequencyMoreText = (TextView) view.findViewById(R.id.tv_frequency_more);
        footerImage = (ImageView) view.findViewById(R.id.img_footer);


        // The tab layout serves as the pager's page indicator, and the true argument lets it
        // refresh when the adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);
        playButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        frequencyMoreText.setOnClickListener(this);

        // The pager spans the screen width minus 40 dp and keeps a 1349:625 ratio. For example, a
        // width of 970 px gives a height of 970 * 625 / 1349 = 449 px after integer division.
        int padding = UiUtils.dpToPxSystem(40);
        int pagerWidth = UiUtils.getScreenWidth(activity) - padding;
        viewPager.getLayoutParams().width = pagerWidth;
        viewPager.getLayoutParams().height = pagerWidth * 625 / 1349;

        bottomView.setSelected(bottomView.homeButton);

        // The chain starts here, after every view it writes to has been found.
        loadSettings();

        // 2: start the live stream, 3: play the song passed in the arguments
        if (activity.notificationType == 2) {
            playLive();
        } else if (activity.notificationType == 3) {
            Intent intent = new Intent(activity, SongService.class);
            SongService.currentSongTitle = activity.getString(R.string.app_name);
            SongService.currentArtUrl = "";
            intent.putExtra("song_id", songId);
            activity.startService(intent);
        }

        return view;
    }

    public final void openItem(MediaItem mediaItem) {
        // ContentModel items open a MainActivity screen with req_frag 10 for the item's key,
        // MostViewedModel items are played through SongService, and any other type does nothing.
        if (mediaItem instanceof ContentModel) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("req_frag", 10);
            intent.putExtra("media_id", ((ContentModel) mediaItem).key);
            intent.putExtra("data_type", activity.fragmentType);
            activity.startActivity(intent);
        } else if (mediaItem instanceof MostViewedModel) {
            MostViewedModel audioContent = (MostViewedModel) mediaItem;
            Intent intent = new Intent(activity, SongService.class);
            SongService.currentSongTitle = audioContent.titleAr;
            String artUrl = "";
            // Artwork prefers extraSeventh and falls back to img, with empty or "null" treated as
            // missing. A relative path gets the same media host prefix as in updateNowPlaying.
            if (audioContent.extraSeventh != null && !audioContent.extraSeventh.equals("") && !audioContent.extraSeventh.equals("null")) {
                artUrl = audioContent.extraSeventh;
            } else {
                artUrl = audioContent.img;
            }
            if (artUrl != null && !artUrl.contains("http")) {
                artUrl = "https://media.example/analytics/" + artUrl;
            }

            // Analytics action label: extraThird A, extraSixth B and titleAr C give "Radio 1 - A -
            // B - C".
            String action = "Radio 1 - " + audioContent.extraThird + " - " + audioContent.extraSixth + " - " + audioContent.titleAr;

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            UiUtils.logScreenView(analytics, LiveFragment.class.getSimpleName(), action);
            // The title and artwork reach SongService through its static fields, set before
            // startService, while the song id goes through the intent.
            SongService.currentArtUrl = artUrl;
            intent.putExtra("song_id", audioContent.id);

            activity.startService(intent);
        }
    }

    /**
     * Static entry point used by every retry button. It reruns the whole chain through
     * loadSettings.
     */
    public static void reload(LiveFragment fragment) {
        fragment.loadSettings();
    }

    /**
     * A single request to the same endpoint as step 6, used only to update the header title. It is
     * not kept in loadTask, which holds the section chain's current step.
     */
    public final void loadLiveInfo() {
        String liveInfoUrl = "https://platform.example" +
                "/analytics/index.php/nand" +
                "?key=" + AppConfig.apiKey +
                "&user_id=" + AppConfig.userId +
                "&action=live" +
                "&scope=audio" +
                "&dcm_info=yes" +
                "&app_id=" + AppConfig.appId +
                "&channel_id=" + AppConfig.channelId;
        new JsonFetchTask(activity, 11011, liveInfoUrl, null, new JsonFetchTask.FetchCallback() {
            public List<MediaItem> nowItems;

            @Override
            public void onStart() {

            }

            // Failures are ignored, and the header keeps its current text.
            @Override
            public void onError(String message) {

            }

            @Override
            public void onSuccess() {
                // The first "now" item is cast to MostViewedModel. Only the header changes, and
                // only when its text differs ignoring case; SongService's title is not touched.
                if (nowItems != null && nowItems.size() > 0) {
                    MostViewedModel audioContent = (MostViewedModel) nowItems.get(0);
                    if (headerName != null && !headerName.getText().toString().equalsIgnoreCase(audioContent.title.trim())) {
                        headerName.setText(audioContent.title.trim());
                    }
                    audioContent.title.trim();
                }
            }

            @Override
            public void onResult(String data) {
                HashMap<String, List<MediaItem>> showsSections = ContentJsonParser.parseGroupedShows(data);
                showsSections.size();
                nowItems = showsSections.get("now");
                nowItems.size();
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return null;
            }

            @Override
            public RequestBody getRequestBody() {
                return null;
            }
        }).execute();
    }

    public final void playLive() {
        Intent intent = new Intent(activity, SongService.class);
        // The fixed song id "play_live" is what sets this start apart from the item ids that
        // openItem sends.
        intent.putExtra("song_id", "play_live");
        activity.startService(intent);

        String action = "Live - Radio 1";

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        UiUtils.logScreenView(analytics, LiveFragment.class.getSimpleName(), action);
    }


    public final void setupPager(ViewPager viewPager, List<MediaItem> items) {
        if (items != null && items.size() > 0) {
            FeaturedPagerAdapter pagerAdapter = new FeaturedPagerAdapter(activity, items, new FeaturedPagerAdapter.OnFeaturedItemListener() {
                @Override
                public void onFeaturedItemClick(int position, MediaItem item) {

                }
            });
            viewPager.setAdapter(pagerAdapter);
            // The page indicator is only kept when there is more than one page.
            if (items.size() != 1) {
                return;
            }
        } else {
            viewPager.setVisibility(View.GONE);
        }
        // Reached for a single item or for an empty or null list, both of which hide the
        // indicator. An empty or null list has also hidden the pager.
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String url;
        switch (v.getId()) {
            case R.id.btn_play:
                // Restores the title and artwork from the last updateNowPlaying call, because
                // openItem overwrites these SongService fields when it plays a single song.
                SongService.currentSongTitle = lastTitle;
                SongService.currentArtUrl = lastArtUrl;
                playLive();
                break;

            case R.id.btn_facebook:
                // The page link is first converted by AppUtils.buildFacebookUrl for the app
                // launch, while the fallback screen gets the raw link.
                url = AppUtils.buildFacebookUrl(activity, AppConfig.facebookLink);
                // When startActivityForPackage returns false, the link opens in a MainActivity
                // screen with req_frag 22 and the link as media_id. The two buttons below use the
                // same fallback.
                if (!AppUtils.startActivityForPackage(activity, "com.facebook.katana", url)) {
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("req_frag", 22);
                    intent.putExtra("media_id", AppConfig.facebookLink);
                    startActivity(intent);
                }
                break;
            case R.id.btn_twitter:
                if (!AppUtils.startActivityForPackage(activity, "com.twitter.android", AppConfig.twitterLink)) {
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("req_frag", 22);
                    intent.putExtra("media_id", AppConfig.twitterLink);
                    startActivity(intent);
                }
                break;
            case R.id.btn_youtube:
                if (!AppUtils.startActivityForPackage(activity, "com.instagram.android", AppConfig.instagramLink)) {
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("req_frag", 22);
                    intent.putExtra("media_id", AppConfig.instagramLink);
                    startActivity(intent);
                }
                break;
            case R.id.tv_frequency_more:
                intent = new Intent(activity, MainActivity.class);
                // Opens the MainActivity screen with req_frag 8. No extras are passed.
                intent.putExtra("req_frag", 8);
                startActivity(intent);
                break;
        }
    }
}
