/*
 * Failure listener built from a SplashActivity it does not store; onFailure takes no action with
 * the exception.
 */
package app.splash;

import com.my.tv.startfmmobile.activities.SplashActivity;

import com.google.android.gms.tasks.OnFailureListener;

public class SubscribeFailureListener implements OnFailureListener {
    public SubscribeFailureListener(SplashActivity activity) {
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
    }
}
