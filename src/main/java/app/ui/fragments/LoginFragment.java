/*
 * Runs the sign-in screen: onClick validates the email and password fields and, when they pass,
 * starts a JsonFetchTask that drives loginCallback. In onStart the callback copies the trimmed
 * inputs into emailText and passwordText, and the form body is built from them. onResult parses
 * the reply into error, errorCode and a saved UserModel session. onSuccess then either reopens
 * MainActivity and finishes this one, or restores the button and reports the failure.
 * Forgot-password and sign-up clicks instead relaunch MainActivity with a req_frag extra, and
 * onPause and onResume keep the shared bottom bar in step.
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

import ae.admedia.radio1.R;
import app.json.parser.AppConfig;
import app.model.UserModel;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;
import app.util.UrlBuilder;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.views.EditTextWithImage;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener{
    public PageBottomView pageBottomView;
    /**
     * Written by loginCallback.onStart and read by getRequestBody, so the body carries the values
     * captured in onStart.
     */
    public String emailText = "";
    public String passwordText = "";
    public EditTextWithImage usernameField,passwordField;
    public TextView forgotPasswordText,signInButton,signUpButton;
    public ProgressBar progressBar;
    /**
     * Cast from getActivity in onCreate; the click handler and the callback use it for strings,
     * intents and toasts.
     */
    public MainActivity mainActivity;


    @Override
    public void onPause()
    {
        pageBottomView.reset();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        pageBottomView.updatePlaybackState();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_login, container, false);


        usernameField = view.findViewById(R.id.et_view_username);
        passwordField = view.findViewById(R.id.et_view_password);
        forgotPasswordText = view.findViewById(R.id.text_forgot_password);
        signInButton = view.findViewById(R.id.btn_sign_in);
        progressBar = view.findViewById(R.id.progressBar);
        signUpButton = view.findViewById(R.id.btn_sign_up);
        FrameLayout adViewLayout = view.findViewById(R.id.ad_view);
        PageTopView topPage = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);

        AppUtils.underline(forgotPasswordText);
        AppUtils.underline(signInButton);

        usernameField.setLogoAndHint(-1,mainActivity.getString(R.string.str_email));
        passwordField.setLogoAndHint(-1,mainActivity.getString(R.string.str_password));

        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);


        // Masks the password while typing; the text read back from the field is not changed.
        passwordField.editField.setTransformationMethod(new PasswordTransformationMethod());

        pageBottomView.setSelected(pageBottomView.profileButton);




        return view;


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity)getActivity();

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public void onClick(View view) {
        // Declared final with no initializer; each case assigns it at most once, which Java allows
        // because every case ends in break.
        final Intent intent;
        switch (view.getId()) {
            case R.id.text_forgot_password:
                intent = new Intent(mainActivity,MainActivity.class);
                // Relaunches MainActivity with req_frag 15; the sign-up case does the same with
                // 14.
                intent.putExtra("req_frag",15);
                mainActivity.startActivity(intent);
                break;
            case R.id.btn_sign_in:
                boolean canProcess;
                // Checks run in order and stop at the first failure, which puts its message on
                // that field; canProcess is set on every branch, so it is definitely assigned.
                if (UrlBuilder.trimmedLength(usernameField.editField) > 0) {
                    if (usernameField.editField.getText().toString().trim().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")) {
                        // The length measured by UrlBuilder.trimmedLength must lie between 8 and
                        // 32 inclusive: 7 gives the minimum message, 33 gives the maximum one, and
                        // 8 and 32 both pass.
                        if(UrlBuilder.trimmedLength(passwordField.editField)<8 ){
                            passwordField.editField.setError(mainActivity.getString(R.string.login_password_limit));
                            canProcess = false;

                        }else if(UrlBuilder.trimmedLength(passwordField.editField)>32 ){
                            passwordField.editField.setError(mainActivity.getString(R.string.login_password_max_limit));
                            canProcess = false;

                        }else {
                            canProcess = true;

                        }

                    } else {
                        usernameField.editField.setError(mainActivity.getString(R.string.login_enter_valid_email));
                        canProcess = false;
                    }
                } else {
                    usernameField.editField.setError(mainActivity.getString(R.string.login_enter_username));
                    canProcess = false;
                }


                if(canProcess)
                {
                    // Nothing is sent when a check failed; the callback reads the fields again in
                    // onStart.
                    new JsonFetchTask(mainActivity,11111,"https://service.example/api/auth/login",null,loginCallback).execute();
                }


                break;
            case R.id.btn_sign_up:
                intent = new Intent(mainActivity,MainActivity.class);
                intent.putExtra("req_frag",14);
                mainActivity.startActivity(intent);
                break;
        }
    }



    public JsonFetchTask.FetchCallback loginCallback = new JsonFetchTask.FetchCallback() {
        // Per-attempt outcome that onResult writes and onSuccess reads; a null error means the
        // login succeeded.
        public String error = null,errorCode=null;
        @Override
        public void onStart() {
            // Cleared on each attempt so that an earlier failure cannot block this attempt's
            // success path or choose its follow-up.
            error = null;
            errorCode = null;
            signInButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            emailText = usernameField.editField.getText().toString().trim();

            passwordText = passwordField.editField.getText().toString().trim();


        }

        @Override
        public HashMap<String, String> getHeaders() {
            HashMap<String, String> headerData = new HashMap<String, String>();
            // Asks for a JSON reply, which onResult parses.
            headerData.put("Accept", "application/json");
            return headerData;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {

            // Multipart form with three text parts; channel_id comes from the shared AppConfig,
            // not from user input.
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            builder.addFormDataPart("email", emailText);
            builder.addFormDataPart("password", passwordText);
            builder.addFormDataPart("channel_id", AppConfig.channelId);


            return builder.build();

        }

        @Override
        public void onResult(String result) {


            try {
                JSONObject jsonObject = new JSONObject(result);

                // error and error_code are read independently, so a reply may set either, both or
                // neither.
                if (jsonObject.has("error")) {
                    error = jsonObject.getString("error");
                }

                if (jsonObject.has("error_code")) {
                    errorCode = jsonObject.getString("error_code");
                }

                // A data object is stored as the session even when the same reply also carries an
                // error. Each user field is copied only if present, so absent ones keep
                // UserModel's defaults.
                if (jsonObject.has("data")) {
                    UserModel client = new UserModel();
                    JSONObject userObj = jsonObject.getJSONObject("data");
                    if (userObj.has("id")){
                        client.id = userObj.getString("id");
                    }
                    if (userObj.has("username")){
                        client.userName = userObj.getString("username");
                    }
                    if (userObj.has("name")){
                        client.userFirstName = userObj.getString("name");
                    }
                    if (userObj.has("email")){
                        client.userEmail = userObj.getString("email");
                    }
                    if (userObj.has("token")){
                        client.token = userObj.getString("token");
                    }
                    MyApplication.getInstance().getComponent().saveSession(client);
                }


            } catch (JSONException e) {
                // Unparseable JSON sets the unknown-error message; any values parsed before the
                // failure are kept.
                e.printStackTrace();
                error = mainActivity.getString(R.string.str_error_unknown);

            }


        }

        @Override
        public void onSuccess() {


            // Any error text, including the one set for unparseable JSON, takes the failure
            // branch. With no error, MainActivity is started with req_frag 4 and this activity
            // finishes.
            if(error == null) {

                final Intent callIntent = new Intent(mainActivity, MainActivity.class);
                callIntent.putExtra("req_frag", 4);
                mainActivity.startActivity(callIntent);
                mainActivity.finish();
            }
            else {
                signInButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                signInButton.requestFocus();

                // The message is shown as a toast only when an error_code came back; an error
                // without a code only restores the button.
                if( errorCode != null) {
                    if(errorCode.equals("ACCOUNT_NOT_VERIFIED")){
                        // For ACCOUNT_NOT_VERIFIED, the stored session's id goes out as media_id
                        // with req_frag 19. That session can be the one onResult just saved if the
                        // reply also had data. With no stored session, the toast still shows.
                        UserModel user = MyApplication.getInstance().getComponent().loadSession();
                        if(user != null){
                            final Intent intent = new Intent(mainActivity, MainActivity.class);
                            intent.putExtra("req_frag", 19);
                            intent.putExtra("media_id",user.id);
                            mainActivity.startActivity(intent);
                        }


                    }

                    Toast.makeText(mainActivity,error,Toast.LENGTH_LONG).show();
                }


            }
        }

        @Override
        public void onError(String message) {
            // Restores the button and hides progress the same way as a failed login, then shows
            // the message it is given.
            signInButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            signInButton.requestFocus();

            Toast.makeText(mainActivity,message,Toast.LENGTH_LONG).show();

        }
    };








}
