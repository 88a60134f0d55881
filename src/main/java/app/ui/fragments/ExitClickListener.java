/*
 * Closes the show detail screen. If the activity was opened from a notification, it first starts a
 * new MainActivity with extra req_frag 3.
 */
package app.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.my.tv.startfmmobile.MainActivity;

public class ExitClickListener implements View.OnClickListener {
    private final ShowDetailFragment fragment;

    public ExitClickListener(ShowDetailFragment showDetailFragment) {

        fragment = showDetailFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.mainActivity.fromNotification) {
            Intent intent = new Intent(fragment.mainActivity, MainActivity.class);
            intent.putExtra("req_frag", 3);
            fragment.mainActivity.startActivity(intent);
        }

        // Runs in both cases, so the current activity always closes after any restart is
        // requested.
        fragment.mainActivity.finish();
    }
}
