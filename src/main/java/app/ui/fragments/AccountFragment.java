/*
 * Lets the signed-in user change their display name and sends it to the profile endpoint.
 * onCreateView fills an editable name field and a read-only email field from the stored session.
 * Tapping the reset button checks the name and starts a JsonFetchTask with profileCallback. That
 * callback gathers the token, email and trimmed name in onStart, sends them as a multipart form,
 * and reads the JSON reply into errorMessage and the session. It then either restarts MainActivity
 * or restores the button and shows the error, while a failed request clears the session and
 * restarts MainActivity on another screen.
 */
package app.ui.fragments;

import android.app.Activity;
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

import ae.admedia.radio1.R;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.views.EditTextWithImage;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.parser.AppConfig;
import app.model.UserModel;
import app.ui.view.AppUtils;
import app.ui.view.JsonFetchTask;
import app.ui.view.JsonFetchTask.FetchCallback;

/**
 * Only the reset button registers this fragment as its click listener, so onClick acts on that one
 * id.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {

	public EditTextWithImage nameField, emailField;
	public MainActivity mainActivity;
	public TextView resetButton;
    public TextView pageNameView;
	public ProgressBar progressBar;
	public PageTopView topView;
	public PageBottomView bottomView;
	
    @Override
    public void onPause() {
        // The bottom bar is reset when paused and refreshed from the playback state in onResume;
        // both hooks rely on bottomView having been assigned in onCreateView.
        bottomView.reset();
    	super.onPause();
    }
	
	// .......................................................................

	
    @Override
    public void onResume() {
    	super.onResume();
        bottomView.updatePlaybackState();
    }
	
	// .......................................................................
	
	public AccountFragment() {
		// Required empty public constructor
	}
	
	// .......................................................................
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity or the cast fails; mainActivity supplies strings,
        // intents and the context for every fetch and toast below.
        mainActivity = (MainActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // paramValue is set only when arguments are supplied; while it stays null, onClick
            // never sends the update.
            paramValue = args.getString(ARG_PARAM1);
            args.getString(ARG_PARAM2);
        }
    }
    
	// .......................................................................
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_account, container, false);
		nameField = (EditTextWithImage) view.findViewById(R.id.et_name);
		emailField = (EditTextWithImage) view.findViewById(R.id.et_email);
		resetButton = (TextView) view.findViewById(R.id.btn_reset);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		pageNameView = (TextView) view.findViewById(R.id.page_name);
		FrameLayout adFrame = (FrameLayout) view.findViewById(R.id.ad_view);
		topView = (PageTopView) view.findViewById(R.id.page_top_view);
        bottomView = (PageBottomView) view.findViewById(R.id.page_bottom_view);

		AppUtils.underline(resetButton);
		AppUtils.underline(pageNameView);
		// Only the name field gets an icon and hint; its trimmed text is what profileCallback
		// sends.
		nameField.setLogoAndHint(R.drawable.ic_edit_svg, mainActivity.getString(R.string.login_enter_name));

		// UI config
		emailField.editField.setFocusable(false);
		// The email field is made non-focusable, disabled and cursorless, so the stored email is
		// shown but cannot be edited; the request takes the email from the session, not from this
		// field.
		emailField.editField.setEnabled(false);
		emailField.editField.setCursorVisible(false);
		resetButton.setOnClickListener(this);
		
		// preload fields
		UserModel user = MyApplication.getInstance().getComponent().loadSession();
		// With no saved session both fields stay empty.
		if (user != null) {
			String p = user.getUserFirstName();
			nameField.editField.setText(p);
			
			p = user.userEmail;
			emailField.editField.setText(p);
		}
		bottomView.setSelected(bottomView.profileButton);
        topView.showBackButton();
		return view;
    }

    // .......................................................................
    
    public String paramValue;
    @Override
    public void onClick(View v) {
    	int viewId = v.getId();
        if (viewId == R.id.btn_reset) {

        	// The text is trimmed before counting, so a name of only spaces has length 0 and shows
        	// the error instead of sending.
        	int nameLength = nameField.editField.getText().toString().trim().length();
            boolean valid = true;
            if (nameLength <= 0) {
            	nameField.editField.setError(mainActivity.getString(R.string.login_enter_username));
                valid = false;
            }
            // Both conditions must hold: a blank name only marks the field, and without a param1
            // argument nothing is sent.
            if (valid && paramValue != null) {
                new JsonFetchTask(mainActivity, 11111, "https://radio-station.example/api/auth/profile", null, profileCallback).execute();
            }
        }
	}
	
	// .......................................................................

	private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    
    
    
    // ===================================================================
    // JSON-fetcher callbacks
    // ===================================================================
    
    
	public FetchCallback profileCallback = new FetchCallback() {

		// These fields live as long as the fragment, so values from one submit remain for the
		// next; onStart overwrites apiKey and email only when a session exists.
		public UserModel currentUser;
		public String errorMessage = null, apiKey = "", name ="", email = "";
	
		@Override
		public void onError(final String error) {
	        // The stored session is replaced with an empty UserModel before MainActivity is
	        // started again with req_frag 13 and the current one finished.
	        MyApplication.getInstance().getComponent().saveSession(new UserModel());
	        Intent intent = new Intent(mainActivity, MainActivity.class);
	        intent.putExtra("req_frag", 13);
	        mainActivity.startActivity(intent);
	        mainActivity.finish();
		}

		@Override
		public void onStart() {
			// The button is hidden and disabled while the progress bar shows, so no second request
			// can start until onSuccess restores it on the error path.
			resetButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
	        progressBar.requestFocus();
			resetButton.setEnabled(false);
			currentUser = MyApplication.getInstance().getComponent().loadSession();
			if (currentUser != null) {
				email = currentUser.userEmail;
				apiKey = currentUser.token;
			}
			// getRequestBody reads name, email and apiKey, so it relies on onStart having run
			// first to fill them.
			name = nameField.editField.getText().toString().trim();
			
		}

		@Override
		public void onSuccess() {
			
	        Activity activity;
			String toastText;
			// Success is decided only by errorMessage being null after onResult; the else branch
			// covers a server error and the unknown-error text set on a parse failure.
			if (errorMessage == null) {
	        
				/* update successful in this case */
				Intent intent = new Intent(mainActivity, MainActivity.class);
				// MainActivity is restarted with req_frag 4 and the current instance finished; the
				// toast still uses mainActivity as its context.
				intent.putExtra("req_frag", 4);
				mainActivity.startActivity(intent);
				mainActivity.finish();
				activity = mainActivity;
				toastText = activity.getString(R.string.login_updated_successfully);
			}
			else {
				resetButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
	            resetButton.requestFocus();
				resetButton.setEnabled(true);
				
				activity = mainActivity;
				// The server code TOKEN_NOT_MATCH is mapped to a localized message; any other text
				// is shown as received, so an "error" value of "Name too long" becomes the toast
				// text.
				if (errorMessage.equals("TOKEN_NOT_MATCH"))
					toastText = mainActivity.getString(R.string.login_wrong_verification_code);
				else
					toastText = errorMessage;
			}
	        Toast.makeText(activity, toastText, Toast.LENGTH_LONG ).show();
		}
		
		

		@Override
		public void onResult(final String resultStr) {

			try {
				
				JSONObject jsonRootObject = new JSONObject(resultStr);
	                        // A response with neither key leaves errorMessage as it was, and one that
	                        // fails to parse sets the unknown-error message. Because this callback is
	                        // a field, that value carries over between submits.
	                        if (jsonRootObject.has("error")) {
	                                String err = jsonRootObject.getString("error");
					errorMessage = err;
	                        } else if (jsonRootObject.has("success")) {
				// A success reply clears any error left from an earlier submit.
				errorMessage = null;
					if (jsonRootObject.has("data")) {
						JSONObject data = jsonRootObject.getJSONObject("data");
						if (data.has("name"))
							currentUser.userFirstName = data.getString("name");
						// Only the first name is replaced; the same currentUser loaded in onStart
						// is saved back, so its token and email stay as they were.
						MyApplication.getInstance().getComponent().saveSession(currentUser);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				errorMessage = mainActivity.getString(R.string.str_error_unknown);
			}
		}


		@Override
		public HashMap<String, String> getHeaders() {
			HashMap<String, String> headers = new HashMap<String, String>();
			// Only an Accept header is set; the token travels in the form body as X-API-KEY.
			headers.put("Accept", "application/json");
			return headers;
		}
		

		@Override
		public RequestBody getRequestBody() {
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			builder.addFormDataPart("X-API-KEY", apiKey);
			builder.addFormDataPart("email", email);
			builder.addFormDataPart("name", name);
			builder.addFormDataPart("channel_id", AppConfig.channelId);
			return builder.build();
		}
	};
	
}
