/*
 * Shows one text page, chosen by a key, from an info response fetched for the channel. onCreate
 * stores the activity and the page key. onCreateView finds the views and starts a JsonFetchTask
 * whose callback parses all three page texts and then shows the one matching the key as HTML.
 * onPause cancels a running task and onResume starts a cancelled one again with the same URL, so
 * loadTask holds the most recent request.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ae.admedia.radio1.R;

import app.ui.view.JsonFetchTask;

import com.my.tv.startfmmobile.MainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTextFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    public AsyncTask<Void, Void, Integer> loadTask;
    public MainActivity mainActivity;
    public String pageKey;
    public TextView infoView;
    public ProgressBar progressBar;
    /**
     * The callback keeps the parsed texts in its own fields. Each starts empty, so a page whose
     * field is missing from the response shows as empty HTML.
     */
    public JsonFetchTask.FetchCallback callback = new JsonFetchTask.FetchCallback() {
        public String aboutText = "";
        public String termsText = "";
        public String privacyText = "";

        @Override
        public void onStart() {
            progressBar.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.GONE);
        }

        @Override
        public void onError(String error) {}

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);

            // The key is compared with the text of localized string resources, so newInstance must
            // receive exactly one of those three strings. Any other key makes the view visible but
            // leaves its text unchanged.
            if (pageKey.equals(mainActivity.getString(R.string.str_about_us))) {
                infoView.setText(Html.fromHtml(aboutText));
            } else if (pageKey.equals(mainActivity.getString(R.string.str_terms_condition))) {
                infoView.setText(Html.fromHtml(termsText));
            } else if (pageKey.equals(mainActivity.getString(R.string.str_privacy_policy))) {
                infoView.setText(Html.fromHtml(privacyText));
            }
        }

        @Override
        public void onResult(String result) {
            try {
                JSONObject root = new JSONObject(result);

                // Each text is replaced only when its field is present. On malformed JSON the
                // exception is printed and the earlier values stay.
                if (root.has("data")) {
                    JSONObject data = root.getJSONObject("data");

                    if (data.has("about_text")) {
                        aboutText = data.getString("about_text");
                    }
                    if (data.has("terms_text")) {
                        termsText = data.getString("terms_text");
                    }
                    if (data.has("privacy_text")) {
                        privacyText = data.getString("privacy_text");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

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

    public CustomTextFragment() {
    }

    @Override
    public void onPause() {
        // Only a running load is cancelled; a finished task needs nothing. onResume starts a
        // cancelled load again.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadTask != null && loadTask.isCancelled()) {
            // The cancelled task's URL is reused, so the restarted request is the same one built
            // in onCreateView.
            loadTask = new JsonFetchTask(mainActivity, 11011, ((JsonFetchTask) loadTask).url, null, callback).execute();
        }
    }

    /**
     * param1 becomes the page key that onCreate reads and onSuccess matches.
     */
    public static CustomTextFragment newInstance(String param1, String param2) {
        CustomTextFragment fragment = new CustomTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_text, container, false);

        infoView = (TextView) view.findViewById(R.id.text_info);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Link movement lets links inside the HTML text be tapped.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());

        // The request path includes the channel_alias string resource.
        String url = "https://radio.example/" + mainActivity.getString(R.string.channel_alias) + "/getInfo";


        loadTask = new JsonFetchTask(mainActivity, 11011, url, null, callback).execute();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mainActivity is set before the request is built.
        // The cast assumes the host activity is a MainActivity.
        mainActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            pageKey = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString("param2");
        }

    }
}
