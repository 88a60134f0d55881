/*
 * Shows a fullscreen splash screen, quits the app's task when the device passes the rooted check,
 * and otherwise registers with Firebase before handing off to MainActivity. Firebase work is an
 * instance-id request plus two topic subscriptions: one per-device topic built from the app's
 * notification id and the ANDROID_ID, and one app-wide topic. A launch whose extras carry
 * channel_id is forwarded to MainActivity at once with media routing extras. Any other launch runs
 * a JSON fetch whose callback stores a menu flag in the SessionStore and opens MainActivity two
 * seconds after the fetch ends. The context field must be set in onCreate before the topic strings
 * or the callbacks use it.
 */
package com.my.tv.startfmmobile.activities;

import ae.admedia.radio1.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.SplashCompleteListener;
import app.splash.ConfigFetchListener;
import app.splash.SubscribeListener;
import app.splash.SubscribeFailureListener;
import app.ui.view.JsonFetchTask;
import app.ui.view.SessionStore;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public  ImageView logoView;
    public ProgressBar progressBar;
    /**
     * Sends an Accept JSON header and a null request body. Only a response that has the
     * show_radio_1_menu_win key changes the stored key_win_visibility flag; a missing key keeps
     * the old value, and malformed JSON is only printed.
     */
    public JsonFetchTask.FetchCallback menuCallback = new JsonFetchTask.FetchCallback() {

        @Override
        public HashMap<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            return headers;
        }

        @Override
        public RequestBody getRequestBody() {
            return null;
        }

        @Override
        public void onStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResult(String result) {
            try {
                JSONObject jObjResult = new JSONObject(result);
                if(jObjResult.has("show_radio_1_menu_win")){
                    boolean canShowWinMenu = jObjResult.getBoolean("show_radio_1_menu_win");
                    SessionStore sessionStore = MyApplication.getInstance().getComponent();
                    sessionStore.editor.putBoolean("key_win_visibility", canShowWinMenu);
                    // commit() writes synchronously, so the flag is stored before onSuccess
                    // schedules the switch to MainActivity.
                    sessionStore.editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Success and error take the same path, so the splash stays about 2000 ms after the fetch
        // whichever way it ends; finish() keeps the splash off the back stack.
        @Override
        public void onSuccess() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(context,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }

        @Override
        public void onError(String error) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(context,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    };

    /**
     * Assigned in onCreate; the callbacks build their Intents from it, so it is null until
     * onCreate has run.
     */
    public  SplashActivity context;
    @SuppressLint("HardwareIds")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        progressBar=findViewById(R.id.progressBar);
        logoView=findViewById(R.id.img_ic_logo);

        logoView.setVisibility(View.VISIBLE);
        context=this;

        // Runs before any Firebase or network work; finishAffinity closes this task's activities
        // and the return skips the rest of onCreate.
        if (isDeviceRooted()) {
            finishAffinity();
            return;
        }


        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new ConfigFetchListener(this));

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The per-device topic is the fixed prefix, the notification_app_id string, an underscore,
        // then the ANDROID_ID, e.g. app id A and device id B give prefix + "A_B".
        String deviceTopic = new StringBuilder("mangomolo_164_").append(context.getString(R.string.notification_app_id)).append("_").append(androidId).toString();


        FirebaseMessaging.getInstance().subscribeToTopic(deviceTopic).addOnCompleteListener(new SubscribeListener(this));
        FirebaseMessaging.getInstance().subscribeToTopic(deviceTopic).addOnFailureListener(new SubscribeFailureListener(this));
        // App-wide topic: the same prefix and app id with no device suffix, so every install
        // shares it.
        FirebaseMessaging.getInstance().subscribeToTopic(new StringBuilder("mangomolo_164_").append(context.getString(R.string.notification_app_id)).toString()).addOnCompleteListener(new SplashCompleteListener(this));

        Intent intent=getIntent();

        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A channel_id extra marks a notification launch, which routes straight to
                // MainActivity and skips the menu fetch.
                if (bundle.getString("channel_id") != null) {
                    int dataType = 3;
                    String channelId = bundle.getString("channel_id");
                    String showId = bundle.getString("show_id");
                    String seasonId = bundle.getString("season_id");
                    String songId = bundle.getString("audio_id");

                    String dataId = channelId;
                    int reqFragFlag = 0;
                    int notificationType = 2;

                    // Audio id wins over show id, which wins over channel id; the literal text
                    // "null" counts as absent. E.g. audio_id "null" and show_id "7" give media_id
                    // "7", notification_type 1, req_frag 10; neither present gives channel_id,
                    // type 2, req_frag 3.
                    if (!TextUtils.isEmpty(songId) && !songId.equalsIgnoreCase("null")) {
                        dataId = songId;
                        notificationType = 3;
                        reqFragFlag = 3;

                    } else if (!TextUtils.isEmpty(showId) && !showId.equalsIgnoreCase("null") ) {
                        dataId = showId;
                        notificationType=1;
                        reqFragFlag = 10;
                    } else {
                        notificationType=2;
                        reqFragFlag = 3;
                    }

                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra("media_id", dataId);
                    mainIntent.putExtra("season_id", seasonId);
                    mainIntent.putExtra("req_frag", reqFragFlag);
                    mainIntent.putExtra("data_type", dataType);
                    mainIntent.putExtra("from_notification",true);
                    mainIntent.putExtra("notification_type", notificationType);
                    // If MainActivity is already in the task, the activities above it are cleared
                    // instead of stacking a new copy.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(mainIntent);

                    // Without this return the menu fetch below would also start and open
                    // MainActivity a second time.
                    finish();
                    return;
                }
            }
        }


        // Reached only by launches without channel_id; onStart shows the progress bar and both end
        // callbacks open MainActivity.
        new JsonFetchTask(context, 11011, "https://radio.example/api/show-menu", null, menuCallback).execute();


    }

    /**
     * Returns true as soon as one of three checks matches: the build tags, then two file paths; a
     * null TAGS value skips the first check.
     */
    public static boolean isDeviceRooted() {
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }

        return new File("/system/xbin/su").exists();
    }



}
