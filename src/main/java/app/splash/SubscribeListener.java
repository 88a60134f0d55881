package app.splash;

import app.json.parser.UiUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.my.tv.startfmmobile.activities.SplashActivity;

public class SubscribeListener implements OnCompleteListener<Void> {
    public SubscribeListener(SplashActivity activity) {
    }

    @Override // c.d.a.d.m.OnCompleteListener
    public void onComplete(Task<Void> task) {
    }
}
