package app.splash;

import app.json.parser.UiUtils;

import c.d.a.d.m.OnCompleteListener;
import c.d.a.d.m.Task;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class SubscribeListener implements OnCompleteListener<Void> {
    public SubscribeListener(SplashActivity activity) {
    }

    @Override // c.d.a.d.m.OnCompleteListener
    public void onComplete(Task<Void> task) {
        UiUtils.init();
        String.valueOf(task.isSuccessful());
    }
}
