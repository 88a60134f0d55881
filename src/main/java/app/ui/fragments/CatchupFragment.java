/*
 * Shows a channel's catch-up list. onCreateView binds the views, wires the day picker and at once
 * calls loadCatchup, which builds a request URL from AppConfig and runs a JsonFetchTask with
 * loadCallback. The callback hides the content while loading, parses the response into three day
 * lists kept in itemsByDay, and on success passes today's list to showCatchups. showCatchups fills
 * a two-column grid or shows a no-data message. On failure the error view offers a retry that runs
 * loadCatchup again.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapter.ProgramAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.model.MediaItem;
import app.ui.view.JsonFetchTask;
import app.ui.view.SpacingDecoration;

public class CatchupFragment extends Fragment {

    public ProgressBar progressBar;
    public MainActivity mainActivity;
    public RecyclerView recyclerView;
    public RelativeLayout daysLayout;
    public PopupWindow dayPopup;
    public TextView dayText;
    /**
     * Keyed by the JSON keys today_catch, yesterday and b4yesterday, in that insertion order, and
     * null until the first response is parsed.
     */
    public HashMap<String, List<MediaItem>> itemsByDay;
    public PageBottomView pageBottomView;
    public LinearLayout contentLayout;
    public ErrorView errorView;

    public CatchupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        pageBottomView.updatePlaybackState();
        pageBottomView.setSelected(pageBottomView.catchupButton);
    }

    @Override
    public void onPause() {
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment must be hosted by MainActivity, and mainActivity is used by
        // every later load, adapter and popup.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_catchup, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_main);
        PageTopView pageTopView = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);
        daysLayout = view.findViewById(R.id.rl_days);
        dayText = view.findViewById(R.id.text_day);
        contentLayout = view.findViewById(R.id.ll_parent);
        errorView = view.findViewById(R.id.error_view);
        recyclerView.addItemDecoration(new SpacingDecoration(0, 50));
        daysLayout.setOnClickListener(new DayPickerClickListener(this));
        pageBottomView.setSelected(pageBottomView.catchupButton);
        // Loading starts as soon as the view exists. It must stay after the findViewById calls,
        // because the callbacks use all of those views.
        loadCatchup();
        return view;
    }

    public final void loadCatchup() {
        progressBar.setVisibility(View.VISIBLE);
        // t is the current Unix time in whole seconds: 1700000000123 ms gives t=1700000000, so the
        // URL differs between loads that are at least a second apart.
        String catchupUrl = "https://backend.example/analytics/index.php/nand" + "?" +
                "key=" +
                AppConfig.apiKey +
                "&" +
                "user_id=" +
                AppConfig.userId +
                "&" +
                "app_id=" +
                AppConfig.appId +
                "&" +
                "channel_id=" +
                AppConfig.channelId +
                "&" +
                "scope=audio&action=channel_catchup&&custom_icon=yes" +
                "&" +
                "t=" + (System.currentTimeMillis() / 1000);
        // Each call starts a new task that reports back through loadCallback, so a retry does not
        // reuse the previous task.
        new JsonFetchTask(mainActivity, 11011, catchupUrl, null, loadCallback).execute();
    }

    /**
     * Static entry point used by the retry button in loadCallback.
     */
    public static void reload(CatchupFragment fragment) {
        fragment.loadCatchup();
    }

    public JsonFetchTask.FetchCallback loadCallback = new JsonFetchTask.FetchCallback() {

        // These lists live in the callback and are overwritten by each parsed response.
        public List<MediaItem> todayItems;
        public List<MediaItem> yesterdayItems;
        public List<MediaItem> beforeYesterdayItems;

        @Override
        public void onStart() {
            contentLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onResult(String json) {
            // A new LinkedHashMap per response drops the lists of any previous load and keeps the
            // three days in a fixed order.
            itemsByDay = new LinkedHashMap<>();
            todayItems = ContentJsonParser.parseArrayByKey(json, "today_catch");
            yesterdayItems = ContentJsonParser.parseArrayByKey(json, "yesterday");
            beforeYesterdayItems = ContentJsonParser.parseArrayByKey(json, "b4yesterday");
            itemsByDay.put("today_catch", todayItems);
            itemsByDay.put("yesterday", yesterdayItems);
            itemsByDay.put("b4yesterday", beforeYesterdayItems);
        }

        @Override
        public void onError(String error) {
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.messageView.setText(error);
            errorView.retryButton.setVisibility(View.VISIBLE);
            // Retry goes through reload, which runs loadCatchup again and so shows the progress
            // bar first.
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CatchupFragment.reload(CatchupFragment.this);
                }
            });
        }

        @Override
        public void onSuccess() {
            // This step relies on onResult having set todayItems. If that list is still null or
            // empty, showCatchups shows the no-data state instead of the grid.
            progressBar.setVisibility(View.GONE);
            showCatchups(CatchupFragment.this, todayItems);
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {
            return null;
        }
    };

    /**
     * Null and empty lists both take the no-data branch, where the retry button is hidden, so
     * unlike onError the user cannot reload from that state.
     */
    public static void showCatchups(CatchupFragment fragment, List catchups) {
        fragment.progressBar.setVisibility(View.GONE);
        if (catchups != null && catchups.size() > 0) {
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            ProgramAdapter programAdapter = new ProgramAdapter(fragment.mainActivity,
                    catchups,
                    true,
                    new SongClickListener(fragment));
            // Each call builds a fresh ProgramAdapter and two-column GridLayoutManager, and item
            // taps go to a SongClickListener that holds this fragment.
            fragment.recyclerView.setLayoutManager(new GridLayoutManager(fragment.mainActivity, 2));
            fragment.recyclerView.setAdapter(programAdapter);
        } else {
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorView.messageView.setText(fragment.mainActivity.getString(R.string.str_no_data_found));
            fragment.errorView.retryButton.setVisibility(View.GONE);
        }
    }
}
