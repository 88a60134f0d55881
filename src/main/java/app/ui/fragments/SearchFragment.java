/*
 * Runs the audio search screen. loadSearchResults builds the request URL and starts a
 * JsonFetchTask, cancelling one still running. searchCallback stores the parsed reply in
 * sectionMap in onResult. onSuccess then rebuilds the category list from the shows section and
 * binds a MediaSectionAdapter, or shows the error view. lastQuery and categoryId stay on the
 * fragment so retries and category picks repeat the current search. Result favourites go through
 * SearchResultClickListener to playItem, which opens content or starts SongService.
 */
package app.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;

import app.adapter.MediaSectionAdapter;
import app.model.ContentModel;
import app.model.LinkModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.json.parser.UiUtils;
import app.ui.view.JsonFetchTask;
import app.ui.view.SpacingDecoration;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.services.SongService;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Search screen. The category picker and the text watcher both call loadSearchResults, and results
 * are shown as sections through MediaSectionAdapter.
 */
public class SearchFragment extends androidx.fragment.app.Fragment {
    public MainActivity mainActivity;
    /**
     * loadSearchResults checks this field, not its query argument, so nothing is fetched while it
     * is empty.
     */
    public String lastQuery = "";
    /**
     * Holds the request in flight so a newer search can cancel it before starting.
     */
    public AsyncTask<Void, Void, Integer> searchTask;


    public android.widget.TextView categoryText;
    public EditText SearchText;
    public android.widget.ProgressBar progressBar;
    public RecyclerView recycler_main;
    public ErrorView errorView;
    public List<Object> items;


    public PageTopView pageTopView;
    public PageBottomView pageBottomView;
    public LinearLayout ll_live_section;
    public RelativeLayout rl_category;
    public TextView tv_search_query;

    /**
     * The cat_id of the last search that was sent, "" for All. The retry button reuses it.
     */
    public String categoryId = "";

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onPause() {
        // Resets the bottom player view while the screen is hidden. onResume refreshes its
        // playback state and reselects the search button.
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        pageBottomView.updatePlaybackState();
        pageTopView.searchButton.setSelected(true);
        pageBottomView.setSelected(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);


        progressBar = view.findViewById(R.id.progressBar);
        recycler_main = view.findViewById(R.id.recycler_main);
        pageTopView = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);
        ll_live_section = view.findViewById(R.id.ll_live_section);
        errorView = view.findViewById(R.id.error_view);
        SearchText = view.findViewById(R.id.tv_search);
        rl_category = view.findViewById(R.id.rl_category);
        categoryText = view.findViewById(R.id.text_category);
        tv_search_query = view.findViewById(R.id.tv_search_query);

        SearchText.setLongClickable(false);
        SearchText.setOnClickListener(null);
        recycler_main.addItemDecoration(new SpacingDecoration(0, 50));

        rl_category.setOnClickListener(new SearchPopupClickListener(this));

        SearchText.addTextChangedListener(new SearchTextWatcher(this));
        // Seeds items with only "All" so the category picker has an entry before any search
        // returns.
        showCategories(null);


        // Must come after the views are bound, because it uses pageTopView and SearchText.
        resetSearchView();
        return view;
    }

    // Resetting search view
    public final void resetSearchView() {
        pageTopView.searchButton.setSelected(true);
        pageBottomView.setSelected(null);

        // Show keyboard for the search input
        UiUtils.showKeyboard(mainActivity, SearchText);
    }


    public final void playItem(MediaItem item) {
        // ContentModel opens a new MainActivity with req_frag 10, the item key and the activity's
        // fragmentType. MostViewedModel starts SongService instead. Other item types are ignored.
        if (item instanceof ContentModel) {
            Intent intent = new Intent(mainActivity, MainActivity.class);
            intent.putExtra("req_frag", 10);
            intent.putExtra("media_id", ((ContentModel) item).key);
            intent.putExtra("data_type", mainActivity.fragmentType);
            mainActivity.startActivity(intent);
        } else if (item instanceof MostViewedModel) {
            MostViewedModel res = ((MostViewedModel) item);
            String imageUrl = res.extraSeventh;
            // extraSeventh is used unless it is empty or the literal text "null". Otherwise img is used,
            // e.g. extraSeventh "null" gives img.
            if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("") && !res.extraSeventh.equals("null")) {
                imageUrl = res.extraSeventh;
            } else {
                imageUrl = res.img;
            }
            if (imageUrl != null && !imageUrl.contains("http")) {
                imageUrl = "https://cdn.example/analytics/" + imageUrl;
            }
            // These static fields are set before startService. SongClickListener writes the same
            // fields, so the last caller wins.
            SongService.currentSongTitle = res.titleAr;
            SongService.currentArtUrl = imageUrl;
            Intent intent = new Intent(mainActivity, SongService.class);
            intent.putExtra("song_id", res.id);
            mainActivity.startService(intent);
        }
    }

    /**
     * Dismissed by CategoryPickerListener after a pick.
     */
    public PopupWindow categoryPopup;

    /**
     * Fills items, the category picker's list, with "All" and the shows of the last results: url is
     * the label and name the cat_id that CategoryPickerListener sends.
     */
    public final void showCategories(List<MediaItem> shows) {
        items = new ArrayList<>();
        LinkModel all = new LinkModel();
        all.name = all.url = "All";
        items.add(all);
        if (shows != null) {
            for (MediaItem show : shows) {
                LinkModel category = new LinkModel();
                // Every item in the shows section must be a ContentModel, or this cast throws
                // ClassCastException. The key becomes the cat_id and the title becomes the label.
                category.name = ((ContentModel) show).key;
                category.url = ((ContentModel) show).title;
                items.add(category);
            }
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public final void loadSearchResults(int page, String cat_id, String query) {

        // Any cat_id containing "All" means no category filter. Example: the "All" entry sends
        // cat_id "".
        if (cat_id.contains("All"))
            cat_id = "";
        // Returning here leaves categoryId unchanged and starts no request.
        if (TextUtils.isEmpty(lastQuery)) {
            return;
        }
        categoryId = cat_id;
        // Only the query is URL-encoded; cat_id and the config values are appended as they are.
        // Page sizes are fixed at 1000 results.
        String url = new StringBuilder("https://api.example/analytics/index.php/nand?key=").append(AppConfig.apiKey)
                .append("&user_id=").append(AppConfig.userId)
                .append("&app_id=").append(AppConfig.appId)
                .append("&scope=audio")
                .append("&action=search_result")
                .append("&query=").append(Uri.encode(query))
                .append("&channel_id=").append(AppConfig.channelId)
                .append("&cat_id=").append(cat_id)
                .append("&p=").append(page)
                .append("&limit=").append(1000)
                .toString();

        // Cancels a search still running so two requests are not in flight at once.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
        if (url != null)
            searchTask = new JsonFetchTask(mainActivity, 11011, url, null, searchCallback).execute();
    }

    public JsonFetchTask.FetchCallback searchCallback = new JsonFetchTask.FetchCallback() {

        @Override
        public void onStart() {
            // Hides the old results and any error while the request runs.
            progressBar.setVisibility(View.VISIBLE);
            recycler_main.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

        }

        @Override
        public void onError(String message) {
            recycler_main.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.messageView.setText(message);
            errorView.retryButton.setVisibility(View.VISIBLE);
            // Retry repeats page 1 with the stored categoryId and lastQuery, not the values of the
            // failed call.
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSearchResults(1, categoryId, lastQuery);
                }
            });
        }

        @Override
        public void onSuccess() {

            // Reads the map that onResult stored for this reply.
            HashMap<String, List<MediaItem>> sections = sectionMap;

            progressBar.setVisibility(View.GONE);

            if (sections != null && sections.size() > 0) {
                recycler_main.setVisibility(View.VISIBLE);
                // The shows section is looked up by its localized title. If it is absent, get
                // returns null and the picker keeps only "All".
                showCategories(sections.get(mainActivity.getString(R.string.str_shows)));

                // A new adapter is built for each successful search, replacing the previous
                // results.
                MediaSectionAdapter resultsAdapter = new MediaSectionAdapter(
                        mainActivity,
                        sections,
                        true,
                        new SearchResultClickListener(SearchFragment.this)
                );

                recycler_main.setLayoutManager(new LinearLayoutManager(mainActivity));
                recycler_main.setAdapter(resultsAdapter);

            } else {
                // A null or empty parse result gives a no-data message with no retry button.
                recycler_main.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
                errorView.retryButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(String result) {
            // Only stores the parsed sections; the views are updated in onSuccess.
            sectionMap = ContentJsonParser.parseHomeSections(mainActivity, result);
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
    /**
     * Null until the first reply is parsed.
     */
    public HashMap<String, List<MediaItem>> sectionMap;
}
