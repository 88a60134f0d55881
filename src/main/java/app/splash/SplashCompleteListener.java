package app.splash;

import ae.admedia.radio1.R;

import app.util.UrlBuilder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class SplashCompleteListener implements OnCompleteListener<Void> {

    public final SplashActivity activity;

    public SplashCompleteListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    /**
     * This runs on success and on failure. It reads notification_app_id through the activity's
     * context, so that context must already be set when the task completes.
     */
    @Override 
    public void onComplete(Task<Void> task) {
        StringBuilder builder = UrlBuilder.newBuilder("MyFirebaseMsgService_isSuccessful_streamco_164_");
        builder.append(this.activity.context.getString(R.string.notification_app_id));
        builder.toString();
    }
}
