/*
 * Lets a user set a new password using a verification code. onCreate takes the expected code from
 * the arguments, onCreateView wires the code and password fields, and onClick checks the typed
 * code and the password length before starting a JsonFetchTask. The task drives resetCallback:
 * onStart captures the typed values, getRequestBody sends them as a multipart form, onResult turns
 * the reply into errorMessage, and onSuccess either restarts MainActivity with req_frag 13 or
 * restores the button. getRequestBody relies on onStart having run first, since it sends the
 * values captured there.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.json.parser.AppConfig;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;

import app.util.UrlBuilder;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.EditTextWithImage;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ResetPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Expected verification code from the "param1" argument; the typed code must equal it exactly
     * after trimming.
     */
    public String resetKey;
    public TextView pageTitle;
    public MainActivity activity;
    public TextView resetButton;
    public ProgressBar progressBar;
    public PageBottomView bottomBar;
    /**
     * Custom input views whose editField is the text box that is read, masked and marked with
     * errors.
     */
    public EditTextWithImage resetKeyInput, newPasswordInput;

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

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        resetKeyInput = rootView.findViewById(R.id.et_view_reset_key);
        newPasswordInput = rootView.findViewById(R.id.et_view_new_pass);
        resetButton = rootView.findViewById(R.id.btn_reset);
        progressBar = rootView.findViewById(R.id.progressBar);
        pageTitle = rootView.findViewById(R.id.page_name);
        FrameLayout ad_view = rootView.findViewById(R.id.ad_view);
        PageTopView topBar = rootView.findViewById(R.id.page_top_view);
        bottomBar = rootView.findViewById(R.id.page_bottom_view);
        AppUtils.underline(resetButton);
        AppUtils.underline(pageTitle);
        resetKeyInput.setLogoAndHint(-1, activity.getString(R.string.user_verification_code));
        newPasswordInput.setLogoAndHint(-1, activity.getString(R.string.user_new_password));
        resetButton.setOnClickListener(this);
        // Only the new-password box is masked; the code box stays plain text.
        newPasswordInput.editField.setTransformationMethod(new PasswordTransformationMethod());
        bottomBar.setSelected(bottomBar.profileButton);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, since the cast throws otherwise and onCreateView uses
        // this field for hint strings.
        activity = (MainActivity) getActivity();
        // param1 supplies resetKey. If getArguments() is null, resetKey stays null and the code check in
        // onClick never passes, because equals(null) is false.
        if (getArguments() != null) {
            resetKey = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reset) {
            // isValidated becomes true only when the code is non-empty, matches resetKey and the
            // password passes the length check. Each failure puts an error on the field at fault
            // instead.
            boolean isValidated = false;
            if (UrlBuilder.trimmedLength(resetKeyInput.editField) > 0) {
                // The comparison is exact and case-sensitive after trimming: with resetKey "AB12",
                // typing " AB12 " passes but "ab12" fails.
                boolean verifyCodeMatch = resetKeyInput.editField.getText().toString().trim().equals(resetKey);
                if (verifyCodeMatch) {
                    // The new password must be at least 8 characters as counted by
                    // UrlBuilder.trimmedLength.
                    if (UrlBuilder.trimmedLength(newPasswordInput.editField) < 8) {
                        newPasswordInput.editField.setError(activity.getString(R.string.login_password_limit));
                    } else {
                        isValidated = true;
                    }
                } else {
                    resetKeyInput.editField.setError(activity.getString(R.string.login_enter_validation_token));
                }
            } else {
                resetKeyInput.editField.setError(activity.getString(R.string.login_enter_validation_token));
            }
            if (isValidated && resetKey != null) {
                // The query string carries the global API key and user id, while the new password
                // and token travel in the form body built by getRequestBody.
                String serverUrl = UrlBuilder.newBuilder("https://panel.media.example/analytics/index.php/plus/change_password?key=")
                        .append(AppConfig.apiKey).append("&user_id=").append(AppConfig.userId).toString();
                JsonFetchTask task = new JsonFetchTask(activity, 11111, serverUrl, null, resetCallback);
                task.execute();
            }
        }
    }

    /**
     * A single anonymous instance serves every reset tap, so its fields persist between requests.
     * onResult assigns errorMessage on every path, and onSuccess reads it to choose between
     * leaving the screen and showing an error.
     */
    public JsonFetchTask.FetchCallback resetCallback = new JsonFetchTask.FetchCallback() {
        public String errorMessage = null;
        public String token = null;
        public String password = "";

        @Override
        public void onStart() {
            // The button is hidden and disabled so no second request can start while this one
            // runs; the trimmed field values are captured here for getRequestBody.
            resetButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
            resetButton.setEnabled(false);
            password = newPasswordInput.editField.getText().toString().trim();
            token = resetKeyInput.editField.getText().toString().trim();
        }

        @Override
        public void onError(String message) {
            // Restores the button so the user can retry, then shows the task's message as given.
            resetButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            resetButton.requestFocus();
            resetButton.setEnabled(true);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess() {
            Activity context = activity;
            String toastMessage = errorMessage;
            // On success a fresh MainActivity is started with req_frag 13 and this one is finished
            // before the changed-password toast text is chosen; the activity stays the toast
            // context on every path.
            if (errorMessage == null) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("req_frag", 13);
                activity.startActivity(intent);
                activity.finish();
                toastMessage = activity.getString(R.string.login_password_changed_successfully);
            } else {
                resetButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                resetButton.requestFocus();
                resetButton.setEnabled(true);
                // Only the exact value TOKEN_NOT_MATCH is swapped for the localized wrong-code
                // text; any other message is shown unchanged.
                if (errorMessage.equals("TOKEN_NOT_MATCH")) {
                    context = activity;
                    toastMessage = context.getString(R.string.login_wrong_verification_code);
                }
            }
            Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(String result) {
            try {
                // Any non-empty JSON array counts as success, and an empty array or a reply that
                // fails to parse gives the unknown-error message.
                JSONArray userResp = new JSONArray(result);
                if (userResp.length() > 0) {
                    errorMessage = null;
                } else {
                    errorMessage = activity.getString(R.string.str_error_unknown);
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
            // The password and token parts come from onStart's capture; before onStart runs,
            // password is the empty string and token is still null.
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            builder.addFormDataPart("password", password);
            builder.addFormDataPart("token", token);
            return builder.build();
        }
    };
}
