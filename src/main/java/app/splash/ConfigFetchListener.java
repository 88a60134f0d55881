package app.splash;

import app.json.parser.UiUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.iid.ConfigValue;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class ConfigFetchListener implements OnCompleteListener<InstanceIdResult> {
    @Override // c.d.a.d.m.OnCompleteListener
    public void onComplete(Task<InstanceIdResult> task) {
        // The result is read only for a successful task with a non-null result. A failure or null
        // result does nothing.
        if (task.isSuccessful()) {
            if (task.getResult() != null) {
                String.valueOf(((ConfigValue) task.getResult()).value);
            }
        }
    }

    public ConfigFetchListener(SplashActivity activity) {
    }
}
