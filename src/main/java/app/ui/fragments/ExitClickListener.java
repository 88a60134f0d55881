package app.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.my.tv.startfmmobile.MainActivity;

public class ExitClickListener implements View.OnClickListener {
    private final ShowDetailFragment catchFragment;

    public ExitClickListener(ShowDetailFragment catchupFragment) {

        catchFragment = catchupFragment;
    }

    @Override
    public void onClick(View view) {
        // When the screen was opened from a notification, MainActivity is started with req_frag 3
        // before the current one finishes.
        if (catchFragment.mainActivity.fromNotification) {
            Intent intent = new Intent(catchFragment.mainActivity, MainActivity.class);
            intent.putExtra("req_frag", 3);
            catchFragment.mainActivity.startActivity(intent);
        }

        // Runs on both paths.
        catchFragment.mainActivity.finish();
    }
}
