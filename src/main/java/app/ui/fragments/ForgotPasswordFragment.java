/*
 * Sends a password-reset request for an email address. onClick checks that the email is present
 * and looks like an address, then starts a JsonFetchTask whose requestCallback posts the email and
 * channel id as a multipart form. The callback stores the trimmed email in onStart, reads it back
 * in getRequestBody and records any server error in onResult. onSuccess then either moves to a new
 * MainActivity or restores the form and shows the message, while onError restores the form and
 * toasts the task's error.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.views.EditTextWithImage;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;
import app.json.parser.AppConfig;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate, which runs before onCreateView. All strings, toasts and activity switches
     * use it.
     */
    public MainActivity activity;
    public EditTextWithImage emailInput;
    public TextView sendButton;
    public PageTopView pageTopView;
    public TextView pageNameView;
    public PageBottomView pageBottomView;
    public ProgressBar progressBar;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        emailInput = view.findViewById(R.id.et_view_email);
        sendButton = view.findViewById(R.id.btn_send);
        progressBar =  view.findViewById(R.id.progressBar);
        pageNameView = view.findViewById(R.id.page_name);
        FrameLayout adView = view.findViewById(R.id.ad_view);
        pageTopView = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);

        AppUtils.underline(sendButton);
        AppUtils.underline(pageNameView);

        emailInput.setLogoAndHint(-1, activity.getString(R.string.str_email));
        sendButton.setOnClickListener(this);

        pageBottomView.setSelected(pageBottomView.profileButton);
        pageTopView.showBackButton();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btn_send){
            boolean isValidate = true;

            // Empty or all-space input gets the enter-email error, so only non-empty input reaches
            // the pattern check.
            if(emailInput.editField.getText().toString().trim().length() <= 0){
                emailInput.editField.setError(activity.getString(R.string.login_enter_email));
                isValidate = false;
            }else if(!emailInput.editField.getText().toString().trim().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")){
                emailInput.editField.setError(activity.getString(R.string.login_enter_valid_email));
                isValidate = false;
            }

            if(isValidate){
                // No stored session is needed for this request. The same requestCallback is reused
                // on every send.
                JsonFetchTask task = new JsonFetchTask(activity, 11111,
                        "https://broadcast.example/api/auth/forgot_password", null, requestCallback);
                task.execute();
            }
        }
    }


    /**
     * There is one instance per fragment, so errorMessage carries over between sends until
     * onResult overwrites it.
     */
    public JsonFetchTask.FetchCallback requestCallback = new JsonFetchTask.FetchCallback() {
        private String errorMessage = null;
        private String email = "";

        @Override
        public void onStart() {

            // The send button is hidden rather than disabled, and the email field is disabled so
            // it cannot be edited mid-request. onError and the error branch of onSuccess undo
            // both.
            sendButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
            emailInput.editField.setEnabled(false);
            // getRequestBody sends this snapshot, so it relies on onStart having run first.
            email = emailInput.editField.getText().toString().trim();

        }

        @Override
        public void onError(String error) {

            sendButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            sendButton.requestFocus();
            emailInput.editField.setEnabled(true);
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onSuccess() {

            String message = "";

            if(errorMessage == null){
                // Starts a fresh MainActivity with req_frag 13 and finishes this one, then toasts
                // the email-sent message.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("req_frag", 13);
                activity.startActivity(intent);
                activity.finish();

                message = activity.getString(R.string.str_rest_password_email_sent);

            } else {

                sendButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                sendButton.requestFocus();
                emailInput.editField.setEnabled(true);
                // The server's error text is shown unchanged, with no code mapped to a local
                // string here.
                message = errorMessage;
            }

            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(String jsonResponse) {

            try {
                JSONObject object = new JSONObject(jsonResponse);
                // An "error" key takes precedence over "success". A parse failure sets the
                // unknown-error message.
                if (object.has("error")) {
                    errorMessage = object.getString("error");
                } else if(object.has("success")){
                    // Any "success" value clears the message, whereas the change-password callback
                    // requires "yes".
                    errorMessage = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = activity.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            return headers;
        }

        @Override
        public RequestBody getRequestBody() {

            MultipartBody.Builder body = new MultipartBody.Builder();
            body.setType(MultipartBody.FORM);

            // The email sent is the trimmed value captured in onStart.
            body.addFormDataPart("email", email);

            body.addFormDataPart("channel_id", AppConfig.channelId);
            return body.build();
        }
    };

}
