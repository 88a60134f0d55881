/*
 * Lists the channel's events in a vertical RecyclerView. onCreateView binds the views, marks the
 * win tab and calls loadEvents, which cancels a running request and starts a JsonFetchTask. Its
 * callback shows a progress state or an error view with retry, or builds a new EventAdapter from
 * the parsed items. onPause resets the bottom bar and cancels a running load, and onResume reloads
 * one that was cancelled.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;

import app.adapter.EventAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.model.MediaItem;
import app.ui.view.JsonFetchTask;

import java.util.HashMap;
import java.util.List;

public class EventListFragment extends Fragment {
    public AsyncTask<Void, Void, Integer> loadTask;
    public MainActivity mainActivity;
    public PageTopView pageTopView;
    public PageBottomView pageBottomView;
    public ProgressBar progressBar;
    public ErrorView errorView;
    public RecyclerView recyclerView;
    public LinearLayout contentLayout;
    public JsonFetchTask.FetchCallback callback = new JsonFetchTask.FetchCallback() {
        // Filled by onResult and read by onSuccess for the same request.
        public List<MediaItem> items;

        @Override
        public void onStart() {
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onError(String error) {

            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            errorView.messageView.setText(error);
            // The retry listener reloads the whole list through loadEvents.
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvents();
                }
            });
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);

            if (items != null && items.size() > 0) {

                contentLayout.setVisibility(View.VISIBLE);

                // A new adapter and layout manager are set on each successful load, replacing any
                // list from an earlier load.
                EventAdapter adapter = new EventAdapter(mainActivity, items, true, new EventItemClickListener(EventListFragment.this));

                recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
                recyclerView.setAdapter(adapter);

            } else {
                // An empty or null list is not treated as a failure. The no-competition message is
                // shown and the retry button is hidden.
                contentLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.messageView.setText(mainActivity.getString(R.string.str_no_competition));
                errorView.retryButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(String result) {
            items = ContentJsonParser.parseAudioList(result);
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

    public EventListFragment() {
    }

    @Override
    public void onPause() {
        pageBottomView.reset();
        // Only a running load is cancelled when the screen pauses; onResume loads again.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_main);
        pageTopView = (PageTopView) view.findViewById(R.id.page_top_view);
        pageBottomView = (PageBottomView) view.findViewById(R.id.page_bottom_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        pageBottomView.setSelected(pageBottomView.winButton);

        pageTopView.showBackButton();
        // Loading starts from onCreateView, so it runs again whenever the view is recreated.
        loadEvents();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar's playback state is refreshed on each resume, after onPause reset it.
        pageBottomView.updatePlaybackState();

        // The win tab is selected on each resume as well as in onCreateView.
        pageBottomView.setSelected(pageBottomView.winButton);
        if (loadTask != null && loadTask.isCancelled()) {
            loadEvents();
        }
    }

    public final void loadEvents() {

        progressBar.setVisibility(View.VISIBLE);

        // The query requests page 1 with limit 1000 and all=yes. No further pages are ever
        // requested.
        String url = "https://admin.mediaplatform.example/analytics/index.php/nand?key=" + AppConfig.apiKey + "&user_id=" + AppConfig.userId + "&scope=mango_cms&action=events&page=1&limit=1000&all=yes&channel_id=" + AppConfig.channelId + "&app_id=" + AppConfig.appId;

        // A running request is cancelled before a new one starts, so only the latest response
        // fills the shared callback.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        loadTask = new JsonFetchTask(mainActivity, 11011, url, null, callback).execute();
    }
}
