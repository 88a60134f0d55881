/*
 * Completion listener for a Void task that stores its SplashActivity in a final field; onComplete
 * takes no action with the task or the activity.
 */
package app.splash;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class SplashCompleteListener implements OnCompleteListener<Void> {

    public final SplashActivity activity;

    public SplashCompleteListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override 
    public void onComplete(Task<Void> task) {
    }
}
