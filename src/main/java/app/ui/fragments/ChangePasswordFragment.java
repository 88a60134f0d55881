/*
 * Lets a signed-in user change their password. onCreateView wires three masked inputs and a reset
 * button. onClick checks the inputs and, if a stored session exists, starts a JsonFetchTask with
 * requestCallback. The callback copies the passwords and the session token into its own fields in
 * onStart and sends them as a multipart form from getRequestBody. It records the server's verdict
 * in onResult, and onSuccess or onError turns that into a screen change or a toast. The bottom bar
 * is reset in onPause and refreshed in onResume.
 */
package app.ui.fragments;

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

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.views.EditTextWithImage;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import ae.admedia.radio1.R;
import app.json.parser.AppConfig;
import app.model.UserModel;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the reset button's listener, so onClick has to check the view
 * id before acting.
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener{

    public PageTopView pageTopView;
    public TextView pageNameView;
    public PageBottomView pageBottomView;
    public EditTextWithImage oldPasswordInput;
    public EditTextWithImage newPasswordInput;
    public EditTextWithImage confirmPasswordInput;
    /**
     * Cast from getActivity in onCreate. Every string lookup, toast and activity switch in this
     * class goes through it, so it must be set before the view is built.
     */
    public MainActivity activity;
    public TextView resetButton;
    public ProgressBar progressBar;

    @Override
    public void onPause() {
        // The bottom bar is reset before the superclass pause, and onResume refreshes it after
        // super.onResume, so the two calls pair up across each pause and resume.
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
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // These ids must exist in fragment_change_password, because findViewById returns null for
        // a missing id and the setup calls below would then throw.
        oldPasswordInput = view.findViewById(R.id.et_view_old_password);
        newPasswordInput = view.findViewById(R.id.et_view_new_pass);
        confirmPasswordInput = view.findViewById(R.id.et_view_confirm_new_pass);
        resetButton = view.findViewById(R.id.btn_reset);
        progressBar =  view.findViewById(R.id.progressBar);
        pageNameView = view.findViewById(R.id.page_name);
        FrameLayout adView = view.findViewById(R.id.ad_view);
        pageTopView = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);


        AppUtils.underline(resetButton);
        AppUtils.underline(pageNameView);

        oldPasswordInput.setLogoAndHint(-1, activity.getString(R.string.user_old_password));
        newPasswordInput.setLogoAndHint(-1, activity.getString(R.string.user_new_password));
        confirmPasswordInput.setLogoAndHint(-1, activity.getString(R.string.user_confirm_new_password));
        resetButton.setOnClickListener(this);

        // Masks the typed characters, and each input gets its own PasswordTransformationMethod
        // instance.
        oldPasswordInput.editField.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordInput.editField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordInput.editField.setTransformationMethod(new PasswordTransformationMethod());


        // Highlights the profile entry in the bottom bar and shows the back button in the top bar.
        pageBottomView.setSelected(pageBottomView.profileButton);
        pageTopView.showBackButton();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment.onCreate runs before onCreateView, so activity is ready when onCreateView calls
        // activity.getString.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The else-if chain stops at the first failing check, so at most one problem is reported
        // per click, and every length is measured after trim.
        if(id == R.id.btn_reset){
            boolean isValidate = true;

            UserModel user = MyApplication.getInstance().getComponent().loadSession();

            // The allowed trimmed length is 8 to 32 inclusive. A 7-character old password fails
            // here, a 33-character one fails at the next branch, and in either case the
            // new-password checks do not run.
            if(oldPasswordInput.editField.getText().toString().trim().length() < 8){
                oldPasswordInput.editField.setError(activity.getString(R.string.login_password_limit));
                isValidate = false;

            }else if(oldPasswordInput.editField.getText().toString().trim().length() > 32){
                oldPasswordInput.editField.setError(activity.getString(R.string.login_password_max_limit));
                isValidate = false;

            }else if(newPasswordInput.editField.getText().toString().trim().length() < 8){
                newPasswordInput.editField.setError(activity.getString(R.string.login_password_limit));
                isValidate = false;

            }else if(newPasswordInput.editField.getText().toString().trim().length() > 32){
                newPasswordInput.editField.setError(activity.getString(R.string.login_password_max_limit));
                isValidate = false;

            }else if(!newPasswordInput.editField.getText().toString().trim()
                    .equals(confirmPasswordInput.editField.getText().toString().trim())) {
                Toast.makeText(activity, activity.getString(R.string.str_confirm_password_same), Toast.LENGTH_LONG).show();
                isValidate = false;
            }

            if(isValidate){
                // A valid form with no stored session starts no request and shows nothing.
                if(user != null) {
                    // Each valid click creates a fresh task but reuses the same requestCallback
                    // object, so the callback's fields carry over from one request to the next.
                    JsonFetchTask task = new JsonFetchTask(activity, 11111,
                            "https://broadcast.example/api/auth/change_password", null, requestCallback);
                    task.execute();
                }
            }
        }
    }


    /**
     * There is one callback instance per fragment, shared by every request. Its fields hold the
     * values captured in onStart and the outcome written by onResult.
     */
    public JsonFetchTask.FetchCallback requestCallback = new JsonFetchTask.FetchCallback() {
        // Stays null unless onResult finds an "error" key or cannot read the reply, and onSuccess
        // treats null as success.
        private String errorMessage = null;
        // token, password and oldPassword are filled in onStart and read by getRequestBody, so the
        // request body depends on onStart having run first.
        private String token = null;
        private String password = "";
        private String oldPassword = "";

        @Override
        public void onStart() {

            // Hides and disables the button so a second tap cannot start another request while
            // this one runs. onError and the error branch of onSuccess reverse these four steps.
            resetButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.requestFocus();
            resetButton.setEnabled(false);

            // Loads the session again rather than reusing the one from onClick, which only started
            // the task when a session was present.
            UserModel user = MyApplication.getInstance().getComponent().loadSession();

            // Snapshots the trimmed inputs at start time, so edits made while the request runs are
            // not sent.
            password = newPasswordInput.editField.getText().toString().trim();
            oldPassword = oldPasswordInput.editField.getText().toString().trim();
            token = user.token;

        }

        @Override
        public void onError(String error) {

            // Restores the button and hides the progress bar, then toasts the error text the task
            // passed in.
            resetButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            resetButton.requestFocus();
            resetButton.setEnabled(true);
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onSuccess() {

            String message = "";
            // Because the callback is shared, errorMessage can still hold an earlier request's
            // message unless onResult set it this time. A "success" value other than "yes" leaves
            // it unchanged.
            if(errorMessage == null){

                // Starts a fresh MainActivity with req_frag 4 and finishes this one. The success
                // toast below is still shown through the finishing activity.
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("req_frag", 4);
                activity.startActivity(intent);
                activity.finish();
                message = activity.getString(R.string.login_password_changed_successfully);
            }else {

                resetButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                resetButton.requestFocus();
                resetButton.setEnabled(true);
                // The server code TOKEN_NOT_MATCH is replaced by a localized string, and any other
                // error text is shown exactly as the server sent it.
                if(errorMessage.equals("TOKEN_NOT_MATCH")){
                    message = activity.getString(R.string.login_wrong_verification_code);
                }else {
                    message = errorMessage;
                }
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(String jsonResponse) {

            try {
                // A reply with "error" only sets the message. A reply with "success" replaces the
                // stored user with a new UserModel built from "data". Keys missing from "data"
                // leave those fields unset. A missing "data" throws JSONException before saveSession,
                // so the stored user is kept and the reply counts as failed.
                JSONObject object = new JSONObject(jsonResponse);
                if(object.has("error")){
                    errorMessage = object.getString("error");
                }else if(object.has("success")){

                    String success = object.getString("success");
                    // Only the exact value "yes" clears errorMessage, yet the user below is
                    // rebuilt and saved for any "success" value.
                    if(success.equals("yes")){
                        errorMessage = null;
                    }

                    UserModel user = new UserModel();
                    JSONObject userObj = object.getJSONObject("data");
                    if(userObj.has("id")){
                        user.id = userObj.getString("id");
                    }
                    if(userObj.has("username")){
                        user.userName = userObj.getString("username");
                    }
                    if(userObj.has("name")){
                        user.userFirstName = userObj.getString("name");
                    }
                    if(userObj.has("email")){
                        user.userEmail = userObj.getString("email");
                    }
                    if(userObj.has("token")){
                        user.token = userObj.getString("token");
                    }
                    MyApplication.getInstance().getComponent().saveSession(user);

                }

            }catch (JSONException e) {
                // A parse failure sets the unknown-error message, which onSuccess reports.
                e.printStackTrace();
                errorMessage = activity.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            // Only an Accept header is set, because the session token travels in the form body
            // under X-API-KEY.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            return headers;
        }

        @Override
        public RequestBody getRequestBody() {

            MultipartBody.Builder body = new MultipartBody.Builder();
            body.setType(MultipartBody.FORM);

            body.addFormDataPart("X-API-KEY",token);
            body.addFormDataPart("old_password",oldPassword);
            body.addFormDataPart("password", password);
            // password_confirmation repeats the new password rather than the confirm field's text,
            // which onClick already required to match after trim.
            body.addFormDataPart("password_confirmation", password);
            // channel_id comes from the shared AppConfig value.
            body.addFormDataPart("channel_id", AppConfig.channelId);
            return body.build();
        }
    };

}
