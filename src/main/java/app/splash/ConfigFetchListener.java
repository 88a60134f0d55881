/*
 * Completion listener for an InstanceIdResult task; it keeps no reference to the given
 * SplashActivity, and onComplete reads nothing from the task.
 */
package app.splash;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class ConfigFetchListener implements OnCompleteListener<InstanceIdResult> {
    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task<InstanceIdResult> task) {
    }

    public ConfigFetchListener(SplashActivity activity) {
    }
}
