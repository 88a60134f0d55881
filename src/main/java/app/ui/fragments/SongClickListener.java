/*
 * Plays a catch-up program when it is clicked. The item's id, title and art URL are passed to
 * SongService, using its static fields for title and art and an intent extra for the id.
 */
package app.ui.fragments;

import android.content.Intent;

import app.adapter.ProgramAdapter;
import app.model.MediaItem;
import app.model.ShowModel;

import com.my.tv.startfmmobile.services.SongService;

public class SongClickListener implements ProgramAdapter.OnProgramClickListener {
    private final CatchupFragment catchFragment;

    public SongClickListener(CatchupFragment catchFragment) {
        this.catchFragment = catchFragment;
    }

    @Override
    public void onProgramClick(ProgramAdapter.ProgramViewHolder holder, int position, MediaItem item) {

        // Items that are not ShowModel are ignored.
        if (item instanceof ShowModel) {
            ShowModel res = ((ShowModel) item);
            Intent intent = new Intent(catchFragment.mainActivity, SongService.class);
            String imageUrl = res.url;
            // A relative art path is prefixed with the CDN base. A value already containing "http"
            // is used unchanged.
            if (imageUrl != null && !imageUrl.contains("http")) {
                imageUrl = "https://cdn.example/analytics/" + imageUrl;
            }

            SongService.currentSongTitle = res.image;

            SongService.currentArtUrl = imageUrl;
            intent.putExtra("song_id", res.id);
            catchFragment.mainActivity.startService(intent);
        }
    }
}
