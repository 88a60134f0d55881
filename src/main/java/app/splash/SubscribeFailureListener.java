package app.splash;

import app.json.parser.UiUtils;

import com.my.tv.startfmmobile.activities.SplashActivity;

import com.google.android.gms.tasks.OnFailureListener;

public class SubscribeFailureListener implements OnFailureListener {
    public SubscribeFailureListener(SplashActivity activity) {
    }

    @Override // c.d.a.d.m.OnFailureListener
    public void onFailure(Exception exc) {
    }
}
