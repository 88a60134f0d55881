/*
 * Loads a channel's program schedule from a web API and shows one day of it in a list.
 * onCreateView binds the views and calls loadSchedule, which shows the spinner and runs a
 * JsonFetchTask with loadCallback. onResult parses the response into scheduleByDate. onSuccess
 * then shows today's entries or a no-data message, and onError shows the message with a retry
 * button. DayItemBinder reads the same map and calls the static showSchedule for a picked date, so
 * scheduleByDate is state shared across these classes.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProgramAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.model.MediaItem;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;
import app.ui.view.SpacingDecoration;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;
import java.util.List;

public class ScheduleFragment extends Fragment {

    public PopupWindow dayPopup;
    public ErrorView errorView;
    public PageBottomView pageBottomView;
    public PageTopView pageTopView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Maps yyyy-MM-dd date keys to that day's programs. It stays null until a response is parsed,
     * or if parsing returns null.
     */
    public HashMap<String, List<MediaItem>> scheduleByDate;
    public RelativeLayout daysLayout;
    public TextView dayTextView;
    public LinearLayout contentLayout;

    public MainActivity mainActivity;

    /**
     * onSuccess reads the map that onResult fills, so it depends on onResult having run first.
     */
    public JsonFetchTask.FetchCallback loadCallback = new JsonFetchTask.FetchCallback() {
        @Override
        public void onStart() {
            // Hides the content and any earlier error while loading; showSchedule makes the
            // content visible again.
            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            if (scheduleByDate != null) {
                // Today is taken in Dubai time in the yyyy-MM-dd key format. A day absent from the
                // map gives null, and showSchedule then shows no data.
                String today = AppUtils.formatDubaiTime("yyyy-MM-dd");
                ScheduleFragment.showSchedule(ScheduleFragment.this, scheduleByDate.get(today));
            } else {
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
                errorView.retryButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(String result) {
            scheduleByDate = ContentJsonParser.parseGroupedVideos(result);
        }

        @Override
        public HashMap<String, String> getHeaders() {
            // Both headers and body are null here; every request parameter travels in the URL that
            // loadSchedule builds.
            return null;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {
            return null;
        }

        @Override
        public void onError(String errorMsg) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.messageView.setText(errorMsg);
            // Unlike the no-data cases, a fetch error offers retry, which runs loadSchedule again
            // on this fragment.
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScheduleFragment.retry(ScheduleFragment.this);
                }
            });
        }
    };


    /**
     * Static so that the load callback and DayItemBinder share one path. It always hides the
     * spinner. A null or empty list shows the no-data error without retry; otherwise a new
     * ProgramAdapter and layout manager replace the list's contents on every call.
     */
    public static void showSchedule(ScheduleFragment fragment, List<MediaItem> schedule) {
        fragment.progressBar.setVisibility(View.GONE);
        if (schedule == null || schedule.size() <= 0) {
            fragment.errorView.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorView.messageView.setText(fragment.mainActivity.getString(R.string.str_no_data_found));
            fragment.errorView.retryButton.setVisibility(View.GONE);
            return;
        }
        // Undoes the hides from onStart and from an earlier error or empty day.
        fragment.contentLayout.setVisibility(View.VISIBLE);
        fragment.errorView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // Each adapter gets its own ScheduleItemClickListener bound to this fragment.
        ProgramAdapter programAdapter = new ProgramAdapter(fragment.mainActivity, schedule, false, new ScheduleItemClickListener(fragment));
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.mainActivity));
        fragment.recyclerView.setAdapter(programAdapter);
    }

    @Override
    public void onPause() {
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageBottomView.updatePlaybackState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recycler_main);
        pageTopView = v.findViewById(R.id.page_top_view);
        pageBottomView = v.findViewById(R.id.page_bottom_view);
        daysLayout = v.findViewById(R.id.rl_days);
        dayTextView = v.findViewById(R.id.text_day);
        contentLayout = v.findViewById(R.id.ll_parent);
        errorView = v.findViewById(R.id.error_view);

        // Added once per created view; RecyclerView stacks decorations, so adding it in
        // showSchedule would grow the spacing each time.
        recyclerView.addItemDecoration(new SpacingDecoration(0, 50));
        daysLayout.setOnClickListener(new ScheduleDayPickerClickListener(this));
        // Selects the schedule button in the top bar; the bottom bar gets null instead of one of
        // its buttons.
        pageTopView.scheduleButton.setSelected(true);
        pageBottomView.setSelected(null);
        // The fetch starts each time the view is created, so coming back to this page reloads the
        // schedule.
        loadSchedule();
        return v;
    }

    public static void retry(ScheduleFragment fragment) {
        fragment.loadSchedule();
    }

    public final void loadSchedule() {
        // Shown here and hidden again by showSchedule or by either error path.
        progressBar.setVisibility(View.VISIBLE);
        // The query carries the API key, user id, channel id and app id from AppConfig; results
        // come back through loadCallback.
        String url = "https://admin.mangomolo.com/analytics/index.php/nand?key=" + AppConfig.apiKey + "&user_id=" + AppConfig.userId + "&scope=audio&action=get_schedule&dcm_info=yes&channel_id=" + AppConfig.channelId + "&app_id=" + AppConfig.appId;
        new JsonFetchTask(mainActivity, 11011, url, null, loadCallback).execute(new Void[0]);
    }
}
