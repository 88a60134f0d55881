/*
 * Shows the channel's featured shows as a two-column grid. onCreateView binds the views, marks the
 * shows tab and calls loadShows, which builds the category request from AppConfig and starts a
 * JsonFetchTask. The callback switches between progress, an error view with retry, and the grid
 * built from the parsed videos. No reference to the task is kept, so pausing does not cancel it
 * and resuming does not reload it.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;

import app.adapter.ShowAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.model.MediaItem;
import app.ui.view.JsonFetchTask;
import app.util.UrlBuilder;

import java.util.HashMap;
import java.util.List;

public class ShowListFragment extends Fragment {
    public MainActivity mainActivity;
    public PageBottomView pageBottomView;
    public ProgressBar progressBar;
    public ErrorView errorView;
    public RecyclerView recyclerView;
    public LinearLayout contentLayout;
    public JsonFetchTask.FetchCallback callback = new JsonFetchTask.FetchCallback() {
        // Written by onResult and read by onSuccess. A null or empty list leads to the not-found
        // message.
        public List<MediaItem> items;

        @Override
        public void onStart() {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(String error) {
            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.messageView.setText(error);
            // Retry calls loadShows again, which starts another request through this same
            // callback.
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadShows();
                }
            });
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);

            if (items != null && items.size() > 0) {
                contentLayout.setVisibility(View.VISIBLE);

                // A new adapter with a ShowItemClickListener is built on each success, so a tap
                // opens the show through this fragment's activity.
                ShowAdapter adapter = new ShowAdapter(mainActivity, items, true, new ShowItemClickListener(ShowListFragment.this));
                // The grid uses two columns.
                recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
                recyclerView.setAdapter(adapter);

            } else {
                contentLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorView.messageView.setText(mainActivity.getString(R.string.episodes_not_found));
            }
        }

        @Override
        public void onResult(String result) {
            // Shows are parsed with the video parser, while the event screens use the audio list
            // parser.
            items = ContentJsonParser.parseVideos(result);
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {
            return null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

    public ShowListFragment() {
    }


    @Override
    public void onPause() {
        // Only the bottom bar is reset here. A running request keeps going.
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_main);
        // The top view is only looked up; unlike the event screens, no back button is shown.
        PageTopView pageTopView = (PageTopView) view.findViewById(R.id.page_top_view);
        pageBottomView = (PageBottomView) view.findViewById(R.id.page_bottom_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        pageBottomView.setSelected(pageBottomView.showsButton);

        loadShows();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is needed for the adapter, the resource strings and the fetch task. The
        // cast assumes the host is a MainActivity.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        pageBottomView.updatePlaybackState();
        // The shows tab is selected on each resume as well as when the view is created.
        pageBottomView.setSelected(pageBottomView.showsButton);
    }

    public final void loadShows() {
        progressBar.setVisibility(View.VISIBLE);

        // UrlBuilder.appendAndBuild assembles the URL from the builder, the app id and the fixed
        // query tail. The request asks for page 1 with limit 1000.
        String url = UrlBuilder.appendAndBuild(new StringBuilder()
                .append("https://admin.mediaplatform.example/analytics/index.php/plus/category?key=").append(AppConfig.apiKey)
                .append("&user_id=").append(AppConfig.userId)
                .append("&o=channel&t=featured&channel_userid=&p=1&limit=1000&id=").append(AppConfig.channelId)
                .append("&app_id="), AppConfig.appId, "&need_count=&show_time=yes&need_avg_rating=yes");

        // Each load or retry starts a new task that shares this callback.
        new JsonFetchTask(mainActivity, 11011, url, null, callback).execute();
    }
}
