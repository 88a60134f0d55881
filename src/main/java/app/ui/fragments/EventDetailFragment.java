/*
 * Loads a single event by id and shows its title, date, description and image. onCreate reads the
 * event id from the arguments. onCreateView binds the views, marks the win tab and calls
 * loadEvent, which cancels any running request and starts a JsonFetchTask with the shared
 * callback. The callback switches between a loading state, an error view with retry and the
 * content layout, and logs a screen view once an event is shown. onPause cancels the load and
 * onResume restarts it.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;

import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.json.parser.UiUtils;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.ui.view.JsonFetchTask;
import app.util.UrlBuilder;

import java.util.HashMap;
import java.util.List;

public class EventDetailFragment extends Fragment {
    public AsyncTask<Void, Void, Integer> loadTask;
    public MainActivity mainActivity;
    /**
     * Stays empty when the fragment has no arguments. Otherwise it takes the event_id argument,
     * which Bundle.getString returns as null if that key is absent.
     */
    public String eventId = "";
    public PageTopView pageTopView;
    public PageBottomView pageBottomView;
    public ProgressBar progressBar;
    public ErrorView errorView;
    public ImageView imageView;
    public TextView nameView;
    public TextView dateView;
    public LinearLayout contentLayout;
    public TextView descriptionView;
    public JsonFetchTask.FetchCallback callback = new JsonFetchTask.FetchCallback() {
        // Set by onResult from the parsed response and read by onSuccess. Only the first element
        // is ever displayed.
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
            // Retry repeats the request through loadEvent, which reuses the current eventId.
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEvent();
                }
            });
        }

        @Override
        public void onSuccess() {

            // A null or empty list counts as no data. The error view shows the no-data message,
            // and this branch sets no retry listener.
            if (items != null && items.size() > 0) {

                MediaItem item = items.get(0);

                progressBar.setVisibility(View.GONE);

                // Only a MostViewedModel carries the fields used below. Any other first item is
                // treated as no data.
                if (item instanceof MostViewedModel) {
                    contentLayout.setVisibility(View.VISIBLE);
                    MostViewedModel model = (MostViewedModel) item;

                    // The literal text "null" is checked alongside empty strings, and either one
                    // hides the view instead of showing that text.
                    if (!TextUtils.isEmpty(model.titleAr) && !model.titleAr.equals("null")) {
                        nameView.setVisibility(View.VISIBLE);
                        nameView.setText(model.titleAr);
                    } else {
                        nameView.setVisibility(View.GONE);
                    }


                    // extraFirst is shown as the event date exactly as received.
                    if (!TextUtils.isEmpty(model.extraFirst) && !model.extraFirst.equals("null")) {
                        String date = model.extraFirst;
                        dateView.setVisibility(View.VISIBLE);
                        dateView.setText(date);
                    } else {
                        dateView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(model.descriptionAr) && !model.descriptionAr.equals("null")) {
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setText(Html.fromHtml(model.descriptionAr));
                    } else {
                        descriptionView.setVisibility(View.GONE);
                    }

                    String url = model.img;

                    // Relative image paths are resolved against the CDN base
                    if (url != null && !url.contains("http")) {
                        url = UrlBuilder.concat("https://cdn.mediaplatform.example/analytics/", url);
                    }

                    // Plain http image URLs are switched to https
                    if (url != null && !url.contains("https") && (url.contains("http"))) {
                        url = url.replaceFirst("http", "https");
                    }


                    // Glide loads the image asynchronously with the default options from UiUtils.
                    // The request is bound to the activity's lifecycle.
                    Glide.with(mainActivity)
                            .load(url)
                            .apply(UiUtils.defaultImageOptions())
                            .into(imageView);

                    // The screen name joins a fixed prefix with the event title, so each event is
                    // logged as its own screen under this class name.
                    String screenName = "Demo Station - win - " + model.titleAr;

                    UiUtils.logScreenView(FirebaseAnalytics.getInstance(mainActivity), EventDetailFragment.class.getSimpleName(), screenName);

                } else {
                    contentLayout.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
                }
            } else {
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
            }
        }

        @Override
        public void onResult(String result) {
            // Events are parsed with the same list parser used for audio items. A null result is
            // handled in onSuccess.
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

    public EventDetailFragment() {
    }

    @Override
    public void onPause() {
        // The bottom bar is reset before the request is cancelled, on every pause. onResume
        // loads a cancelled event again.
        pageBottomView.reset();
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        pageTopView = (PageTopView) view.findViewById(R.id.page_top_view);
        pageBottomView = (PageBottomView) view.findViewById(R.id.page_bottom_view);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        imageView = (ImageView) view.findViewById(R.id.sub_image1);
        nameView = (TextView) view.findViewById(R.id.event_name);
        dateView = (TextView) view.findViewById(R.id.event_date);
        descriptionView = (TextView) view.findViewById(R.id.event_description);

        // Marks the win tab in the bottom bar as the current section.
        pageBottomView.setSelected(pageBottomView.winButton);

        pageTopView.showBackButton();
        loadEvent();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            eventId = getArguments().getString("event_id");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar is refreshed on every resume, matching the reset that onPause does.
        pageBottomView.updatePlaybackState();
        // A load that onPause cancelled is restarted with the same event id.
        if (loadTask != null && loadTask.isCancelled()) {
            loadEvent();
        }
    }

    public final void loadEvent() {
        // The progress bar is shown here too, so it appears again on a retry from the error view.
        progressBar.setVisibility(View.VISIBLE);

        // The query carries the API key, user id, channel id and app id from AppConfig, plus
        // eventId appended as is.
        String url = "https://admin.mediaplatform.example/analytics/index.php/nand?key=" + AppConfig.apiKey + "&user_id=" + AppConfig.userId + "&scope=mango_cms&action=single_event&channel_id=" + AppConfig.channelId + "&app_id=" + AppConfig.appId + "&event_id=" + eventId;

        // A running request is cancelled before the new one starts, so two responses cannot both
        // write to the shared callback's items.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        loadTask = new JsonFetchTask(mainActivity, 11011, url, null, callback).execute();


    }
}
