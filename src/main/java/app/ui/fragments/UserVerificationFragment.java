/*
 * Shows the screen shown after sign-up, where the user can request a new verification code or go
 * to sign-in. Building the view replaces the saved session with a new empty UserModel. The sign-in
 * tap restarts MainActivity with req_frag 13. The resend tap starts a JsonFetchTask driving
 * resendCallback: onStart shows progress, getRequestBody sends the user id and channel id as a
 * form, onResult sets errorMessage from the JSON reply, and onSuccess either restarts MainActivity
 * or restores the button and shows the error.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.json.parser.AppConfig;
import app.model.UserModel;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVerificationFragment extends Fragment implements View.OnClickListener {

    /**
     * User id from the "param1" argument; the resend tap does nothing while it is null or empty.
     */
    public String userId;
    public TextView infoText;
    public TextView signInButton, resendButton;
    public MainActivity activity;
    public ProgressBar progressBar;
    public PageBottomView bottomBar;

    @Override
    public void onPause() {
        bottomBar.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bottomBar.updatePlaybackState();
    }

    public UserVerificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_verification, container, false);
        infoText = rootView.findViewById(R.id.text_info);
        signInButton = rootView.findViewById(R.id.btn_sign_in);
        progressBar = rootView.findViewById(R.id.progressBar);
        resendButton = rootView.findViewById(R.id.btn_resend);
        FrameLayout ad_view = rootView.findViewById(R.id.ad_view);
        PageTopView topBar = rootView.findViewById(R.id.page_top_view);
        bottomBar = rootView.findViewById(R.id.page_bottom_view);
        AppUtils.underline(infoText);
        AppUtils.underline(signInButton);
        AppUtils.underline(resendButton);
        signInButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // Each time the view is created, the stored session is overwritten with a new empty
        // UserModel.
        MyApplication.getInstance().getComponent().saveSession(new UserModel());
        bottomBar.setSelected(bottomBar.profileButton);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, since the cast throws otherwise.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            userId = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_resend) {
            if (!TextUtils.isEmpty(userId)) {
                // The endpoint is fixed and no query parameters are added; the ids travel only in
                // the form body.
                String serverUrl = "https://station.example/api/auth/send_verification_code";
                JsonFetchTask task = new JsonFetchTask(activity, 11111, serverUrl, null, resendCallback);
                task.execute();
            }
        } else if (id == R.id.btn_sign_in) {
            // Sign-in restarts MainActivity with req_frag 13, the same value the resend success
            // path uses, and finishes the current instance.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("req_frag", 13);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * One callback instance serves every resend tap for the fragment's lifetime, so its
     * errorMessage carries over from one request to the next.
     */
    public JsonFetchTask.FetchCallback resendCallback = new JsonFetchTask.FetchCallback() {
        public String errorMessage = null;

        @Override
        public void onStart() {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // while the progress bar shows.
            resendButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(String message) {
            // Restores the resend button and shows the task's message as given.
            resendButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            resendButton.requestFocus();
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess() {
            String toastMessage;
            Activity context = activity;
            // Even a successful resend leaves this screen: the code-sent text is chosen, then
            // MainActivity restarts with req_frag 13 and this instance finishes.
            if (errorMessage == null) {
                toastMessage = context.getString(R.string.str_new_verification_code_sent);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("req_frag", 13);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // The server's error text is shown unchanged, and the button comes back for
                // another try.
                toastMessage = errorMessage;
                resendButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                resendButton.requestFocus();
            }
            Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(String result) {
            try {
                // An "error" key sets the message, and a "success" key clears it. A response with
                // neither leaves errorMessage unchanged, which is null on the first call, and one
                // that fails to parse sets the unknown-error message.
                JSONObject response = new JSONObject(result);
                if (response.has("error")) {
                    errorMessage = response.getString("error");
                } else if (response.has("success")) {
                    errorMessage = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = activity.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            final HashMap<String, String> parameters = new HashMap<String, String>();
            // Asks the server for a JSON reply.
            parameters.put("Accept", "application/json");
            return parameters;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            // Form fields: id is the argument's user id and channel_id comes from AppConfig.
            builder.addFormDataPart("id", userId);
            builder.addFormDataPart("channel_id", AppConfig.channelId);
            return builder.build();
        }
    };
}
