/*
 * Shows the contact form and manages its single send request. ContactSendClickListener validates
 * the fields and starts sendTask, and TopicPopupOpener with TopicSelectListener fills the topic
 * label. sendCallback shows the progress bar, captures the inputs, builds the multipart body,
 * reads the JSON reply into a message and toasts it. sendTask is cancelled in onPause and
 * re-created with the same URL in onResume.
 */
package app.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ae.admedia.radio1.R;

import app.ui.view.JsonFetchTask;

import com.my.tv.startfmmobile.MainActivity;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends androidx.fragment.app.Fragment {

    public MainActivity activity;

    public EditText nameInput, emailInput, phoneInput, messageInput;
    public TextView sendButton;
    public ProgressBar progressBar;
    public PopupWindow topicPopup;
    public RelativeLayout topicLayout;
    public TextView topicText;

    public ContactUsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because the listeners and sendCallback use it for strings, toasts and new tasks.
        // onCreate runs before onCreateView, so it is set before any click.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public void onPause() {
        // A send still running is cancelled when the screen pauses, so its callbacks do not touch
        // this fragment afterwards. onResume sends it again.
        if (sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING) {
            sendTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a task that onPause cancelled is restarted; a send that completed is not sent
        // again. The cast holds because sendTask is only ever assigned the JsonFetchTask returned
        // by execute().
        if (sendTask != null && sendTask.isCancelled()) {
            sendTask = new JsonFetchTask(activity, 11111, ((JsonFetchTask) sendTask).url, null, sendCallback).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        nameInput = view.findViewById(R.id.et_name);
        emailInput = view.findViewById(R.id.et_mail);
        phoneInput = view.findViewById(R.id.et_mobile_number);
        messageInput = view.findViewById(R.id.et_message);
        sendButton = view.findViewById(R.id.btn_send);
        progressBar = view.findViewById(R.id.progressBar);


        topicLayout = view.findViewById(R.id.rl_category);
        topicText = view.findViewById(R.id.text_category);

        // Disabling long clicks on the inputs keeps the text-selection and paste menu from opening
        // on them.
        sendButton.setAllCaps(true);
        nameInput.setLongClickable(false);
        nameInput.setOnClickListener(null);
        emailInput.setLongClickable(false);
        emailInput.setOnClickListener(null);
        phoneInput.setLongClickable(false);
        phoneInput.setOnClickListener(null);
        messageInput.setLongClickable(false);
        messageInput.setOnClickListener(null);


        sendButton.setOnClickListener(new ContactSendClickListener(this));
        topicLayout.setOnClickListener(new TopicPopupOpener(this));




        return view;
    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Null until the first valid Send. It then holds the latest send so the lifecycle methods can
     * check its status.
     */
    public AsyncTask<Void, Void, Integer> sendTask;

   /**
    * The inputs are copied into fields in onStart, and getRequestBody posts those copies. onResult
    * sets message, which onSuccess then toasts. message persists across sends, so a reply with
    * neither "error" nor "success" shows the previous text (initially empty).
    */
   public JsonFetchTask.FetchCallback sendCallback = new JsonFetchTask.FetchCallback() {
       private String message="";
       private String name="";
       private String email="";
       private String phone="";
       private String msg="";
       private String contact_type="";

       @Override
        public void onStart() {

            progressBar.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);

           name = nameInput.getText().toString();
           email = emailInput.getText().toString();
           phone = phoneInput.getText().toString();


           msg = messageInput.getText().toString();
           // contact_type is whatever the topic label shows at send time, as set by
           // TopicSelectListener.
           contact_type = topicText.getText().toString();



        }

        @Override
        public void onError(String message) {

            progressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);

            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess() {

            progressBar.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onResult(String result) {

            JSONObject response;
            try {
                response = new JSONObject(result);

                // "error" is checked first, so a reply holding both keys is reported as an error.
                if (response.has("error")) {
                    message = response.getString("error");
                } else if (response.has("success")) {
                    message = response.getString("success");
                }
            } catch (JSONException e) {
                // Malformed JSON is reported as an unknown error, not as the previous message.
                e.printStackTrace();
                message = activity.getString(R.string.str_error_unknown);
            }
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Sent as multipart/form-data. The field names here are the ones the contact endpoint
            // receives.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            builder.addFormDataPart("name", name);
            builder.addFormDataPart("email", email);
            builder.addFormDataPart("telephone", phone);
            builder.addFormDataPart("message", msg);
            builder.addFormDataPart("contact_type", contact_type);

            return builder.build();
        }
    };
}
