/*
 * Completion listener for a Void task, built from a SplashActivity it does not store; onComplete
 * takes no action.
 */
package app.splash;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class SubscribeListener implements OnCompleteListener<Void> {
    public SubscribeListener(SplashActivity activity) {
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<Void> task) {
    }
}
