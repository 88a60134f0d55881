/*
 * Runs the sign-up screen: onClick checks username, password, email and the confirmation in a
 * fixed order and, if all pass, starts a JsonFetchTask that drives registerCallback. In onStart
 * the callback copies the trimmed inputs into nameText, emailText and passwordText, and posts them
 * as a multipart form. onResult turns the reply into either an error string or a saved UserModel
 * session. onSuccess then opens MainActivity with the stored user's id, or restores the button and
 * shows the error. The top bar shows a back button, and onPause and onResume keep the shared
 * bottom bar in step.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener{
    /**
     * Set from the param1 argument in onCreate; it stays null when no arguments were supplied.
     */
    public String argument1;
    public EditTextWithImage usernameField,confirmPasswordField,emailField,passwordField;
    public TextView signInButton;
    public ProgressBar progressBar;
    public MainActivity mainActivity;
    public PageTopView topPage;
    public PageBottomView pageBottomView;
    /**
     * emailText starts null while the other two start empty; getRequestBody sends whatever
     * registerCallback.onStart last stored in them.
     */
    public String nameText = "",emailText,passwordText = "";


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

        View view = inflater.inflate(R.layout.fragment_user_register, container, false);


        usernameField = view.findViewById(R.id.et_view_username);
        emailField = view.findViewById(R.id.et_view_email);
        confirmPasswordField = view.findViewById(R.id.et_view_confirm_password);
        passwordField = view.findViewById(R.id.et_view_password);
        signInButton = view.findViewById(R.id.btn_sign_in);
        FrameLayout adViewLayout = view.findViewById(R.id.ad_view);
        progressBar = view.findViewById(R.id.progressBar);
        topPage = view.findViewById(R.id.page_top_view);
        pageBottomView = view.findViewById(R.id.page_bottom_view);

        AppUtils.underline(signInButton);

        usernameField.setLogoAndHint(-1,mainActivity.getString(R.string.str_username));
        emailField.setLogoAndHint(-1,mainActivity.getString(R.string.str_email));
        passwordField.setLogoAndHint(-1,mainActivity.getString(R.string.str_password));
        confirmPasswordField.setLogoAndHint(-1,mainActivity.getString(R.string.str_confirm_password));

        signInButton.setOnClickListener(this);


        passwordField.editField.setTransformationMethod(new PasswordTransformationMethod());
        // Both password fields are masked; the comparison in onClick still uses the real text.
        confirmPasswordField.editField.setTransformationMethod(new PasswordTransformationMethod());
        pageBottomView.setSelected(pageBottomView.profileButton);
        // Unlike the login page, this page shows a back button in the top bar.
        topPage.showBackButton();




        return view;


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity)getActivity();

        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_forgot_password:
                new Intent(mainActivity,MainActivity.class).putExtra("req_frag", 15);
                break;
            case R.id.btn_sign_in:
                boolean canProcess;
                // Each level handles one rule and the first failure wins, so a click shows at most
                // one error. The order is: username non-empty, password 8 to 32, email non-empty,
                // email pattern, confirmation 8 to 32, confirmation equal to password.
                if (UrlBuilder.trimmedLength(usernameField.editField) > 0) {
                    // Bounds are inclusive, as measured by UrlBuilder.trimmedLength: 8 and 32
                    // pass, while 7 and 33 fail with the minimum and maximum messages.
                    if(UrlBuilder.trimmedLength(passwordField.editField)>=8 ){
                        if(UrlBuilder.trimmedLength(passwordField.editField)<=32 ){
                            if (UrlBuilder.trimmedLength(emailField.editField) > 0) {
                                if (emailField.editField.getText().toString().trim().matches("[a-zA-Z0-9._+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")) {
                                    // The confirmation has its own length checks, so a short
                                    // confirmation reports its length before any mismatch is
                                    // checked.
                                    if (UrlBuilder.trimmedLength(confirmPasswordField.editField)>=8){
                                        if (UrlBuilder.trimmedLength(confirmPasswordField.editField)<=32 ){
                                            // Both values are trimmed before comparing, so
                                            // "secret12" and "secret12 " count as equal; a
                                            // mismatch is shown as a toast, not as a field error.
                                            if(confirmPasswordField.editField.getText().toString().trim().equals(passwordField.editField.getText().toString().trim())) {
                                                canProcess = true;
                                            }else {
                                                Toast.makeText(mainActivity,mainActivity.getString(R.string.str_confirm_password_same),Toast.LENGTH_LONG).show();
                                                canProcess = false;
                                            }
                                        }else {
                                            confirmPasswordField.editField.setError(mainActivity.getString(R.string.login_password_max_limit));
                                            canProcess = false;
                                        }
                                    }else {
                                        confirmPasswordField.editField.setError(mainActivity.getString(R.string.login_password_limit));
                                        canProcess = false;
                                    }
                                } else {
                                    emailField.editField.setError(mainActivity.getString(R.string.login_enter_valid_email));
                                    canProcess = false;
                                }
                            } else {
                                emailField.editField.setError(mainActivity.getString(R.string.login_enter_email));
                                canProcess = false;
                            }
                        }else {
                            passwordField.editField.setError(mainActivity.getString(R.string.login_password_max_limit));
                            canProcess = false;
                        }
                    }else {
                        passwordField.editField.setError(mainActivity.getString(R.string.login_password_limit));
                        canProcess = false;
                    }
                } else {
                    usernameField.editField.setError(mainActivity.getString(R.string.login_enter_username));
                    canProcess = false;
                }

                if(canProcess)
                {

                    // Only reached when every check passed; the callback reads the fields again in
                    // onStart.
                    new JsonFetchTask(mainActivity,11111,"https://service.example/api/auth/register",null,registerCallback).execute();
                }


                break;

        }
    }

    public JsonFetchTask.FetchCallback registerCallback = new JsonFetchTask.FetchCallback() {
        // The literal string "null", not a null reference, marks no error. onSuccess tests it with
        // equals, so this field must never be set to null.
        public String error = "null";
        @Override
        public void onStart() {
            error = "null";
            signInButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            emailText = emailField.editField.getText().toString().trim();
            // The username field is sent as the name part.
            nameText = usernameField.editField.getText().toString().trim();
            passwordText = passwordField.editField.getText().toString().trim();


        }

        @Override
        public HashMap<String, String> getHeaders() {
            HashMap<String, String> headerData = new HashMap<String, String>();
            headerData.put("Accept", "application/json");
            return headerData;
        }

        @Override
        public okhttp3.RequestBody getRequestBody() {

            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            builder.addFormDataPart("email", emailText);
            builder.addFormDataPart("name", nameText);
            builder.addFormDataPart("password", passwordText);
            // password_confirmation repeats passwordText. Validation already required the trimmed
            // confirmation to equal it, so this matches what was typed there, provided the fields
            // were not edited after the click.
            builder.addFormDataPart("password_confirmation", passwordText);
            // channel_id comes from AppConfig, as on the login page.
            builder.addFormDataPart("channel_id", AppConfig.channelId);


            return builder.build();

        }

        @Override
        public void onResult(String result) {


            try {
                JSONObject jsonObject = new JSONObject(result);

                // Any errors set the unknown-error message, which the first entry of an
                // errors.email array replaces.
                if (jsonObject.has("errors")) {
                    // getJSONObject throws if errors is not an object, and the catch below turns
                    // that into the unknown-error message.
                    JSONObject errorObject = jsonObject.getJSONObject("errors");
                    error = mainActivity.getString(R.string.str_error_unknown);
                    if(errorObject.has("email")){
                        if(errorObject.get("email") instanceof JSONArray){
                            if(errorObject.getJSONArray("email").length()>0){
                                // Example: errors {"email": ["taken", "invalid"]} leaves error as
                                // "taken". An empty array, or an email value that is not an array,
                                // keeps the unknown-error message.
                                error = (String) errorObject.getJSONArray("email").get(0);
                            }
                        }
                    }
                }else{
                    // Only the presence of success is tested, not its value. Without errors and
                    // without data, nothing is saved and error stays "null", so onSuccess then
                    // relies on a session stored earlier.
                    if (jsonObject.has("success")) {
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

                    }
                }


            } catch (JSONException e) {
                // Unparseable JSON sets the unknown-error message.
                e.printStackTrace();
                error = mainActivity.getString(R.string.str_error_unknown);

            }


        }

        @Override
        public void onSuccess() {





            // On success the stored user's id goes out as media_id with req_frag 19, and this
            // activity finishes. If no user is stored, onError reports the unknown error.
            if(error.equals("null")) {

                UserModel user= MyApplication.getInstance().getComponent().loadSession();
                if(user != null) {
                    final Intent intent = new Intent(mainActivity, MainActivity.class);
                    intent.putExtra("req_frag", 19);
                    intent.putExtra("media_id", user.id);
                    mainActivity.startActivity(intent);
                    mainActivity.finish();
                } else {
                    onError(mainActivity.getString(R.string.str_error_unknown));
                }

            }
            else {
                // The failure path restores the button that onStart hid and shows the error as a
                // toast; the error is either the first email message or the unknown-error text.
                signInButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                signInButton.requestFocus();

                Toast.makeText(mainActivity,error,Toast.LENGTH_LONG).show();


            }
        }

        @Override
        public void onError(String message) {
            // onSuccess also calls this when no session is stored; unlike the login page, it does
            // not move focus back to the button.
            signInButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            Toast.makeText(mainActivity,message,Toast.LENGTH_LONG).show();

        }
    };


}
