package app.splash;

import app.json.parser.UiUtils;

import c.d.a.d.m.OnCompleteListener;
import c.d.a.d.m.Task;
import c.d.c.l.ConfigInfo;
import c.d.c.l.ConfigValue;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class ConfigFetchListener implements OnCompleteListener<ConfigInfo> {
    @Override // c.d.a.d.m.OnCompleteListener
    public void onComplete(Task<ConfigInfo> task) {
        // UiUtils.init() runs only for a successful task with a non-null result. A failure or null
        // result does nothing.
        if (task.isSuccessful()) {
            if (task.getResult() != null) {
                String.valueOf(((ConfigValue) task.getResult()).value);
                UiUtils.init();
            }
        }
    }

    public ConfigFetchListener(SplashActivity activity) {
    }
}
