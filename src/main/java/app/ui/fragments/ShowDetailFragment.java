/*
 * Shows the detail screen for one show, chosen by the "show_id" and "data_type" fragment
 * arguments. onCreateView wires the views, highlights the navigation for the data type and starts
 * loadEpisodes. The JSON result is parsed into the show field, and bindShow fills the views from
 * it and builds the episode sections for MediaSectionAdapter, whose item clicks reach openItem.
 * The share button, the my-list button and submitRating each send their own request through
 * JsonFetchTask. Loading and sharing share loadTask, so starting one cancels the other if it is
 * still running.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.services.SongService;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;
import app.adapter.MediaSectionAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.json.parser.UiUtils;
import app.model.ContentModel;
import app.model.HomeResponse;
import app.model.HomeResponse.HomeItem;
import app.model.MediaItem;
import app.model.UserModel;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;
import app.ui.view.JsonFetchTask.FetchCallback;
import app.ui.view.SignInDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the share and my-list buttons itself. Rating-bar changes, the back button and
 * list items go to helper listeners that are given this fragment.
 */
public class ShowDetailFragment extends Fragment implements View.OnClickListener {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    PageTopView pageTopView;
    PageBottomView pageBottomView;
    LinearLayout contentLayout;
    ErrorView errorView;
    ImageView showImage;
    TextView nameText;
    /**
     * Last parsed show response. It is null until the first load succeeds, and the click handlers
     * and shareCallback.onStart read it.
     */
    HomeResponse show;
    /**
     * Rebuilt on every bind as a LinkedHashMap, so the adapter shows sections in the order they
     * were put in.
     */
    HashMap<String, List<MediaItem>> sectionsMap;
    MainActivity mainActivity;
    TextView descriptionText;
    ImageView shareButton;
    TextView myListButton, timeText, ratingText;
    RatingBar ratingBar;
    LinearLayout ratingLayout;
    /**
     * Filled from the stored session in onCreateView. With no signed-in user it stays null, and
     * StringBuilder.append writes the text null into the load query's channel_userid.
     */
    private String channelUserId;


    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay;
     * input arrives through the arguments bundle instead.
     */
    public ShowDetailFragment() {
    }

    /**
     * Stays empty when no arguments are given, and loadEpisodes then sends no request. A null from
     * getString is handled the same way, because TextUtils.isEmpty treats null as empty.
     */
    private String showId = "";
    /**
     * Defaults to 0. Values 3, 1 and 6 pick which navigation button is highlighted, and the value
     * is passed on unchanged when a content item is opened.
     */
    private int dataType;

    /**
     * Name of the first banner, set in bindShow. Until then it is null and appears as the text
     * null in analytics screen names.
     */
    private String categoryName;
    /**
     * Normalised https image URL of the show, saved by bindShow so openItem can hand it to
     * SongService as artwork.
     */
    private String imageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be MainActivity, or this cast throws ClassCastException. Later code uses
        // it for context, strings and starting intents.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            showId = getArguments().getString("show_id");
            dataType = getArguments().getInt("data_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_show_detail, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_main);
        pageTopView = (PageTopView) rootView.findViewById(R.id.page_top_view);
        pageBottomView = (PageBottomView) rootView.findViewById(R.id.page_bottom_view);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        showImage = (ImageView) rootView.findViewById(R.id.show_detain_image);
        nameText = (TextView) rootView.findViewById(R.id.text_name);
        descriptionText = (TextView) rootView.findViewById(R.id.media_description);
        shareButton = (ImageView) rootView.findViewById(R.id.btn_share);
        myListButton = (TextView) rootView.findViewById(R.id.btn_my_list);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        timeText = (TextView) rootView.findViewById(R.id.text_time);
        ratingLayout = (LinearLayout) rootView.findViewById(R.id.ll_rating);
        ratingText = (TextView) rootView.findViewById(R.id.text_rating);

        shareButton.setOnClickListener(this);
        myListButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        pageTopView.backButton.setOnClickListener(new ExitClickListener(this));


        pageTopView.backButton.setVisibility(View.VISIBLE);
        pageTopView.showBackButton();



        // Reads the saved session; only its id is kept here, and the click handlers load the
        // session again for its token.
        UserModel current = MyApplication.getInstance().getComponent().loadSession();

        if (current != null) {
            this.channelUserId = current.id;


        }

        // Any other dataType leaves the bottom bar selection as it is.
        if (dataType == 3) {
            pageBottomView.setSelected(pageBottomView.liveButton);
        } else if (dataType == 1) {
            pageBottomView.setSelected(pageBottomView.showsButton);
        } else if (dataType == 6) {
            pageTopView.searchButton.setSelected(true);
            pageBottomView.setSelected(null);
        }

        // Loads the first page with an empty season, which loadEpisodes turns into season "0".
        loadEpisodes(1, "", showId);

        return rootView;
    }

    /**
     * Does nothing visible for a null show except the two hides at the end. The language
     * preference picks which response fields fill the name and description. With a preference
     * other than "AR" or "EN", neither branch runs and those views keep their layout text.
     */
    private void bindShow(HomeResponse show) {

        if (show != null) {

            // A fresh map on each bind stops sections from an earlier load, such as before a
            // retry, from piling up.
            sectionsMap = new LinkedHashMap<>();

            // With no stored preference the default "EN" is used.
            String prefLanguage = MyApplication.getInstance().getComponent().prefs.getString("key_show_language_selection", "EN");

            nameText.setAllCaps(true);
            if (show.title != null && prefLanguage.equalsIgnoreCase("AR")) {
                nameText.setText(show.title);

            } else if (show.image != null && prefLanguage.equalsIgnoreCase("EN")) {
                nameText.setText(show.image);

            }
            nameText.setVisibility(View.VISIBLE);

            if (show.slug != null && prefLanguage.equalsIgnoreCase("AR")) {
                descriptionText.setText(show.slug);

            } else if (show.type != null && prefLanguage.equalsIgnoreCase("EN")) {
                descriptionText.setText(show.type);

            }
            timeText.setVisibility(View.GONE);

            // category holds a number on a 0–5 scale. For example "4.25" sets the bar to 4.25 and
            // the label to "4.2/5".
            if (!TextUtils.isEmpty(show.category)) {
                ratingLayout.setVisibility(View.VISIBLE);
                try {
                    ratingBar.setRating(Float.parseFloat(show.category));
                    String catValue = show.category;
                    // Keeps at most three characters, so "3.75" shows as "3.7" while "4" stays "4"
                    // and becomes "4/5".
                    if (catValue.length() >= 3) {
                        catValue = catValue.substring(0, 3);
                    }

                    ratingText.setText(catValue + "/5");


                } catch (Exception e) {
                    // A non-numeric value such as "n/a" makes parseFloat throw
                    // NumberFormatException, which lands here and shows zero.
                    ratingBar.setRating(0);
                    ratingText.setText("0/5");
                }
            } else {
                ratingLayout.setVisibility(View.GONE);

            }

            if (show.slug != null && prefLanguage.equalsIgnoreCase("AR")) {
                descriptionText.setText(show.slug);

            } else if (show.type != null && prefLanguage.equalsIgnoreCase("EN")) {
                descriptionText.setText(show.type);

            }

            // Takes the first of description, subtitle and link that is neither empty nor the
            // literal text "null"; if none qualifies, url stays empty.
            String url = "";

            if (show.description != null && !show.description.equals("") && !show.description.equals("null")) {
                url = show.description;

            } else if (show.subtitle != null && !show.subtitle.equals("") && !show.subtitle.equals("null")) {
                url = show.subtitle;

            } else if (show.link != null && !show.link.equals("") && !show.link.equals("null")) {
                url = show.link;
            }
            if (url != null) {
                // A value without "http" is treated as a relative path and placed after the fixed
                // CDN base.
                if (!url.contains("http")) {
                    url = "https://cdn.media-backend.example/analytics/" + url;
                }
                if (!url.contains("https") && url.contains("http")) {
                    url = url.replaceFirst("http", "https");
                }
                this.imageUrl = url;
            }


            // Glide loads into showImage with the shared default image options, which handle
            // placeholder and error display.
            com.bumptech.glide.Glide.with(mainActivity).load(url).apply(UiUtils.defaultImageOptions()).into(showImage);

            // Episode items are copied into a new list under the podcasts heading; at present this
            // is the only section added to the map.
            if (show.items != null && show.items.size() > 0) {
                List<MediaItem> mediaItems = new ArrayList<>();
                mediaItems.addAll(show.items);

                sectionsMap.put(mainActivity.getString(R.string.str_podcasts), mediaItems);

            }

            if (show.mixed != null && show.mixed.size() > 0) {
                List<MediaItem> mediaItems = new ArrayList<>();
                mediaItems.addAll(show.mixed);
            }

            // footer "1" marks the show as already in the user's list, so the button offers
            // removal.
            if (show.footer != null && show.footer.equals("1")) {
                myListButton.setText(mainActivity.getString(R.string.str_remove_from_my_list));
            } else {
                myListButton.setText(mainActivity.getString(R.string.str_add_to_my_list));
            }

            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The adapter is built only when there is at least one section; otherwise the list is
            // hidden.
            if (sectionsMap != null && sectionsMap.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                MediaSectionAdapter categoryAdapter = new MediaSectionAdapter(mainActivity, sectionsMap, true, new ContentItemClickHandler(this));
                recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
                recyclerView.setAdapter(categoryAdapter);

            } else {
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
                errorView.retryButton.setVisibility(View.GONE);


            }

            // Only the first banner's name is used, as the category in analytics screen names.
            if (show.banners != null && show.banners.size() > 0) {
                categoryName = show.banners.get(0).name;
            }

            // Screen name is the fixed prefix, the show title and the category joined with " - ",
            // e.g. title "Morning" and category "News" give "... - Morning - News".
            String screenName = "Radio 1 - " + show.title + " - " + categoryName;
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
            UiUtils.logScreenView(mFirebaseAnalytics, ShowDetailFragment.class.getSimpleName(), screenName);
        }

        ratingLayout.setVisibility(View.GONE);
        myListButton.setVisibility(View.GONE);

    }

    /**
     * Called for clicked list items. A ContentModel opens a new MainActivity with req_frag 10, its
     * key as media_id and the current dataType. A HomeItem logs a screen view and starts
     * SongService to play it. Any other type is ignored.
     */
    void openItem(MediaItem item) {

        if (item instanceof ContentModel) {

            Intent intent = new Intent(mainActivity, MainActivity.class);
            intent.putExtra("req_frag", 10);
            intent.putExtra("media_id", ((ContentModel) item).key);
            intent.putExtra("data_type", dataType);
            mainActivity.startActivity(intent);

        } else if (item instanceof HomeItem) {

            HomeItem category = (HomeItem) item;


            if (category.url != null && !category.url.equals("") && !category.url.equals("null")) {
                String url = category.url;
                if (url != null && !url.contains("http")) {
                    url = "https://cdn.media-backend.example/analytics/" + url;
                }

            }
            String screenName = "Radio 1 - " + category.subtitle + " - " + categoryName + " - " + category.title;
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActivity);
            UiUtils.logScreenView(mFirebaseAnalytics, ShowDetailFragment.class.getSimpleName(), screenName);
            Intent intent = new Intent(mainActivity, SongService.class);
            // The static title and artwork are set before startService so the service can read
            // them when it handles the intent carrying song_id.
            SongService.currentSongTitle = category.title;
            SongService.currentArtUrl = imageUrl;
            intent.putExtra("song_id", category.id);
            mainActivity.startService(intent);
        }
    }

    /**
     * Builds the show query with a page number, a fixed limit of 1000 and the season, which
     * defaults to "0" when blank. An empty showId sends no request.
     */
    private void loadEpisodes(int page, String seasonId, String showId) {

        if (TextUtils.isEmpty(seasonId)) {
            seasonId = "0";
        }

        if (!TextUtils.isEmpty(showId)) {
            String url = new StringBuilder("https://admin.media-backend.example/analytics/index.php/nand?key=").append(AppConfig.apiKey)
                    .append("&user_id=").append(AppConfig.userId)
                    .append("&app_id=").append(AppConfig.appId)
                    .append("&scope=audio&action=show&cast=yes&need_ordered_audios=yes&show_id=").append(showId)
                    .append("&season=").append(seasonId)

                    .append("&p=").append(page)
                    .append("&limit=").append(1000)
                    .append("&cast=1&times=yes&need_ordered_audios=yes&channel_userid=").append(channelUserId)
                    .append("&need_avg_rating=yes&all_fav_types_in_show_audios=yes").toString();

            // Cancels a running load or share request first, since both use loadTask, so two
            // responses never race.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }

            if (url != null)
                loadTask = new JsonFetchTask(mainActivity, 11011, url, null, loadCallback).execute();

        }
    }

    /**
     * Callback for the show load. onResult parses the body into show and onSuccess binds it, so
     * binding relies on onResult having run first.
     */
    FetchCallback loadCallback = new FetchCallback() {


        @Override
        public void onStart() {
            // Hides the content and error view while the request runs, so no stale data shows
            // behind the spinner.
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

        }

        @Override
        public void onSuccess() {
            bindShow(show);

        }

        @Override
        public void onError(String message) {
            // Shows the error message. Retry restarts from page 1 with an empty season for the
            // same showId, and each error sets a new listener in place of the last.
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.messageView.setText(message);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    loadEpisodes(1, "", showId);
                }
            });

        }

        @Override
        public void onResult(String result) {
            // The parsed model replaces show even when parsing yields null, and bindShow then
            // skips the data-driven binding.
            show = ContentJsonParser.parseCategoryDetails(result);

        }

        @Override
        public HashMap<String, String> getHeaders() {
            // This request sends no extra headers and no body.
            return null;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {
            return null;
        }
    };

    /**
     * Shared by the show load and the share request; whichever starts last cancels the other while
     * it is running.
     */
    AsyncTask<Void, Void, Integer> loadTask;

    /**
     * Both buttons do nothing until a show has loaded, because they need show.id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Needs a signed-in session for its token. The label is flipped before the request,
            // based on the footer value from the last load, and favorite type "1" goes to the
            // request callback.
            case R.id.btn_my_list:
                if (show != null) {

                    UserModel current = MyApplication.getInstance().getComponent().loadSession();
                    if (current != null) {
                        String userToken = current.token;
                        String contentId = show.id;
                        String favType = "1";

                        String url = "https://admin.media-backend.example/analytics/index.php/endpoint/channel_users/favorite_shows?key=" + AppConfig.apiKey + "&user_id=" + AppConfig.userId + "&app_id=" + AppConfig.appId;

                        if (show.footer != null && show.footer.equals("1")) {
                            myListButton.setText(mainActivity.getString(R.string.str_add_to_my_list));
                        } else {
                            myListButton.setText(mainActivity.getString(R.string.str_remove_from_my_list));
                        }

                        JsonFetchTask jsonFetchTask = new JsonFetchTask(mainActivity, 11111, url, null, new FavoriteRequestCallback(this, userToken, contentId, favType));
                        jsonFetchTask.execute();


                    } else {
                        // Without a session the user is asked to sign in and no request is sent.
                        SignInDialog.show(mainActivity);
                    }
                }
                break;
            // Requests a short link for the show. It cancels a running load because it takes over
            // loadTask.
            case R.id.btn_share:
                if (show != null) {
                    String url = new StringBuilder("https://admin.media-backend.example/analytics/index.php/endpoint/shorten_url/generate?key=")
                            .append(AppConfig.apiKey)
                            .append("&user_id=")
                            .append(AppConfig.userId)
                            .append("&app_id=")
                            .append(AppConfig.appId)
                            .toString();

                    if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loadTask.cancel(true);
                    }

                    loadTask = new JsonFetchTask(mainActivity, 11111, url, null, shareCallback).execute();
                }
                break;
        }
    }

    /**
     * One long-lived callback for every share. onStart builds the full show URL and opens a
     * progress dialog, onResult reads the success flag and the short link, and onSuccess shares
     * the title and link.
     */
    FetchCallback shareCallback = new FetchCallback() {

        String success = "";
        String shortLink = "";

        String fullUrl = "";
        String baseUrl = "https://share-site.example/";
        String channelAlias = "";
        String sharePostFix = "";
        String shareTitle;
        String showId = "";

        ProgressDialog progressDialog;

        @Override
        public void onStart() {
            // Alias and path suffix come from string resources, so each app build can share under
            // its own channel path.
            channelAlias = mainActivity.getString(R.string.channel_alias);
            sharePostFix = mainActivity.getString(R.string.share_post_fix);
            showId = show.id;
            shareTitle = show.title;

            // Turn the title into a URL-friendly slug
            if (shareTitle != null) {
                // Turns the trimmed title into a slug. Double quotes become apostrophes and then
                // spaces, and spaces become dashes last, so "Rock & Roll!" becomes "Rock---Roll-".
                shareTitle = shareTitle.trim();
                shareTitle = shareTitle.replace('\\', '-');
                shareTitle = shareTitle.replace('"', '\'');
                shareTitle = shareTitle.replace('%', ' ');
                shareTitle = shareTitle.replace('\'', ' ');
                shareTitle = shareTitle.replace('/', ' ');
                shareTitle = shareTitle.replace('!', ' ');
                shareTitle = shareTitle.replace('(', ' ');
                shareTitle = shareTitle.replace(')', ' ');
                shareTitle = shareTitle.replace('.', '-');
                shareTitle = shareTitle.replace('#', ' ');
                shareTitle = shareTitle.replace('*', ' ');
                shareTitle = shareTitle.replace('&', '-');
                shareTitle = shareTitle.replace('$', ' ');
                shareTitle = shareTitle.replace('+', '-');
                shareTitle = shareTitle.replace('=', ' ');
                shareTitle = shareTitle.replace(';', ' ');
                shareTitle = shareTitle.replace(':', ' ');
                shareTitle = shareTitle.replace('?', ' ');
                shareTitle = shareTitle.replace(',', ' ');
                shareTitle = shareTitle.replace('<', ' ');
                shareTitle = shareTitle.replace('>', ' ');
                shareTitle = shareTitle.replace(' ', '-');
            }

            // The URL is base, channel alias, suffix, show id and slug joined by slashes. It is
            // posted as full_url in getRequestBody.
            fullUrl = baseUrl + channelAlias + "/" + sharePostFix + "/" + show.id + "/" + shareTitle;

            // The dialog is dismissed in onError and onSuccess, so it stays up until the request
            // ends.
            progressDialog = new ProgressDialog(mainActivity);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }


        @Override
        public void onError(String message) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Toast.makeText(mainActivity, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess() {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Shares only when success is "yes" and a short link was found; anything else shows
            // the generic error toast.
            if (success.equals("yes") && !TextUtils.isEmpty(shortLink)) {


                AppUtils.shareText(mainActivity, show.title + "\n" + shortLink);

            } else {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.str_error_unknown), Toast.LENGTH_LONG).show();
            }


        }

        @Override
        public void onResult(String result) {
            // Missing keys or malformed JSON leave success and shortLink as they were; a
            // JSONException is only printed.
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("success")) {
                    success = object.getString("success");
                }
                if (object.has("data")) {
                    JSONObject dataObject = object.getJSONObject("data");

                    if (dataObject.has("full_shorten_link")) {
                        shortLink = dataObject.getString("full_shorten_link");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {
            // Sends the share details as a multipart form: the built URL, the show id and fixed
            // device and platform labels.
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            builder.addFormDataPart("full_url", fullUrl);
            builder.addFormDataPart("show_id", showId);
            builder.addFormDataPart("device", "Android");
            builder.addFormDataPart("platform", "App");

            return builder.build();
        }
    };

    @Override
    public void onPause() {
        // Calls reset on the bottom bar before the fragment is paused.
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bottom bar's playback state each time the fragment returns to the
        // foreground.
        pageBottomView.updatePlaybackState();
    }

    // Sends the rating bar's value for the given show
    void submitRating(HomeResponse radioShow) {
        // The rating is read from the bar when this is called, e.g. 3.5 is sent as "3.5" with rate
        // type "1" and the show id. A signed-in session is needed because its token goes into the
        // form's X-API-KEY part. A response with an "error" key makes onSuccess replace the
        // session with an empty UserModel and show the sign-in dialog.
        if (radioShow != null) {
            UserModel current = MyApplication.getInstance().getComponent().loadSession();
            if (current != null) {
                String userToken = current.token;
                String rateType = "1";
                String rateId = radioShow.id;
                float rateValue = ratingBar.getRating();
                String rateValueStr = String.valueOf(rateValue);

                String url = new StringBuilder("https://admin.media-backend.example/analytics/index.php/endpoint/channel_users/rate?key=")
                        .append(AppConfig.apiKey)
                        .append("&user_id=")
                        .append(AppConfig.userId)
                        .append("&app_id=")
                        .append(AppConfig.appId)

                        .toString();
                JsonFetchTask jsonFetchTask = new JsonFetchTask(mainActivity, 11111, url, null, new FetchCallback() {
                    boolean failed;


                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onSuccess() {
                        if (failed) {
                            MyApplication.getInstance().getComponent().saveSession(new UserModel());
                            SignInDialog.show(mainActivity);
                        }
                    }

                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.has("error")) {
                                failed = true;
                            } else if (object.has("success")) {
                                String success = object.getString("success");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public HashMap<String, String> getHeaders() {
                        return null;
                    }

                    @Override
                    public okhttp3.RequestBody getRequestBody() {
                        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
                        builder.setType(okhttp3.MultipartBody.FORM);
                        builder.addFormDataPart("key", AppConfig.apiKey);
                        builder.addFormDataPart("user_id", AppConfig.userId);
                        builder.addFormDataPart("X-API-KEY", userToken);
                        builder.addFormDataPart("rated_id", rateId);
                        builder.addFormDataPart("rate_value", rateValueStr);
                        builder.addFormDataPart("rate_type", rateType);

                        return builder.build();
                    }
                });

                jsonFetchTask.execute();
            } else {
                // With no session nothing is sent and the user is asked to sign in.
                SignInDialog.show(mainActivity);
            }
        }
    }
}
