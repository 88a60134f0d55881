/*
 * Checks the favourites screen for a signed-in user. It opens two sections, "My list" for shows
 * and the favourite audios. A tap on an audio must start the player, and the cancel icons must
 * remove an item both on screen and on the server. A failed server change must close its dialog
 * and show a toast, and a load cut short by a pause must run again on resume. The server's
 * favourites last for the whole run, so each removal is undone in a finally block with
 * toggleFavourite. The helpers below reopen the screen to read what the server now holds, and poll
 * the section grids.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.failRequestsTo;
import static testutil.Screens.open;
import static testutil.Screens.openPausedWhileLoading;
import static testutil.Screens.shown;
import static testutil.Screens.signInTheVerifiedUser;
import static testutil.Screens.waitUntil;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;

import app.adapter.MediaSectionAdapter;
import app.adapter.SubItemAdapter;
import app.model.ContentModel;
import app.model.MediaItem;
import app.model.MostViewedModel;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.services.SongService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteFragmentTest {

    /** Opens the favourites screen once both of its fetches have ended. */
    private static FavouriteFragment openFavourites() throws InterruptedException {
        // Screen code 11 opens FavouriteFragment; loadingBar goes away only once both fetches have
        // ended, so callers see complete sections.
        FavouriteFragment favourites = open(11, null, FavouriteFragment.class);
        waitUntil(() -> favourites.loadingBar.getVisibility() == View.GONE);
        return favourites;
    }

    /** The ids of the shows listed under "My list". */
    private static List<String> showKeys(FavouriteFragment favourites) {
        List<String> keys = new ArrayList<>();
        List<MediaItem> shows = favourites.sectionsMap.get(favourites.getString(R.string.my_list));
        // A missing "My list" section gives an empty list rather than a NullPointerException, so
        // an empty server list reads as no keys.
        for (MediaItem show : shows != null ? shows : new ArrayList<MediaItem>()) {
            keys.add(((ContentModel) show).key);
        }
        return keys;
    }

    /** Whether the grid of that section row shows the item. */
    private static boolean gridShows(FavouriteFragment favourites, int section, MediaItem item) {
        RecyclerView.ViewHolder row = favourites.recyclerView.findViewHolderForAdapterPosition(section);
        RecyclerView grid = row == null ? null : row.itemView.findViewById(R.id.category_recycler);
        // Gives true when the row or its grid isn't laid out yet, so a wait on !gridShows keeps
        // polling until a bound grid either hides or no longer holds the item. For example, a null
        // holder during rebinding gives true, and the wait goes on.
        return grid == null || grid.getVisibility() == View.VISIBLE && ((SubItemAdapter) grid.getAdapter()).items.contains(item);
    }

    @Test
    public void signedInUsersFavouritesAreListedPlayedAndOneIsRemoved() throws Exception {
        // Signed in as the login screen leaves it: the stand-in's verified user (favourites: show 5, audio 501).
        signInTheVerifiedUser();

        // Read before any change, so the finally block can check that the restore brings back
        // exactly this list, order included.
        FavouriteFragment favourites = openFavourites();
        MediaSectionAdapter adapter = (MediaSectionAdapter) favourites.recyclerView.getAdapter();
        String myList = favourites.getString(R.string.my_list), myAudios = favourites.getString(R.string.str_my_favourite);
        // Section order is fixed: "My list" at adapter position 0 and the audios at position 1,
        // which is what the position lookups below rely on.
        assertEquals(List.of(myList, myAudios), adapter.sectionKeys);
        List<String> before = showKeys(favourites);

        // A tap on an audio plays it.
        RecyclerView.ViewHolder audioRow = favourites.recyclerView.findViewHolderForAdapterPosition(1);
        RecyclerView audios = audioRow.itemView.findViewById(R.id.category_recycler);
        audios.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(favourites.mainActivity).getNextStartedService();
        assertEquals(SongService.class.getName(), play.getComponent().getClassName());
        // The song_id must be the id of the first MostViewedModel in the audios section, the item
        // bound at grid position 0.
        assertEquals(((MostViewedModel) adapter.sectionMap.get(myAudios).get(0)).id, play.getStringExtra("song_id"));

        // The cancel icon of the first show removes it here and on the server.
        RecyclerView shows = favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_recycler);
        ContentModel removed = (ContentModel) adapter.sectionMap.get(myList).get(0);
        // try/finally makes sure the server-side removal is undone even when an assertion fails,
        // so later tests start with the same favourites.
        try {
            shows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_cancel).performClick();
            waitUntil(() -> !gridShows(favourites, 0, removed));
            assertFalse(showKeys(favourites).contains(removed.key));
            // Reopening the screen fetches the list again, which proves the removal reached the
            // server and wasn't only local.
            assertFalse(showKeys(openFavourites()).contains(removed.key));
        } finally {
            // Put back what the server removed: its favourites last for the whole run.
            if (!showKeys(openFavourites()).contains(removed.key)) {
                favourites.toggleFavourite(removed);
                // toggleFavourite shows a dialog while its request runs; waiting for the dialog to
                // close orders the following reload after the change.
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(before, showKeys(openFavourites()));
            }
        }
    }

    @Test
    public void myListStaysAGridWhenAnAudioIsRemoved() throws Exception {
        signInTheVerifiedUser();
        FavouriteFragment favourites = openFavourites();
        MediaSectionAdapter adapter = (MediaSectionAdapter) favourites.recyclerView.getAdapter();
        MostViewedModel removed = (MostViewedModel) adapter.sectionMap.get(favourites.getString(R.string.str_my_favourite)).get(0);

        // The cancel icon of the audio removes it; the rows are bound again and "My list" keeps its grid.
        RecyclerView audios = favourites.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_recycler);
        try {
            audios.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_cancel).performClick();
            // Waits on section 1, the audio grid, since only that grid changes here.
            waitUntil(() -> !gridShows(favourites, 1, removed));
            RecyclerView shows = favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_recycler);
            // After the rebind, "My list" must still use a GridLayoutManager with its adapter in
            // gridMode, not fall back to another layout.
            assertTrue(shows.getLayoutManager() instanceof GridLayoutManager);
            assertTrue(((SubItemAdapter) shows.getAdapter()).gridMode);
        } finally {
            // Put back the audio the server removed.
            favourites.toggleFavourite(removed);
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aChangeThatCannotReachTheServerClosesItsDialogAndSaysSo() throws Exception {
        signInTheVerifiedUser();
        FavouriteFragment favourites = openFavourites();
        MediaItem show = favourites.sectionsMap.get(favourites.getString(R.string.my_list)).get(0);

        // Requests to that host fail only inside this block; closing the AutoCloseable lets them
        // through again.
        try (AutoCloseable offline = failRequestsTo("admin.media-platform.example")) {
            favourites.toggleFavourite(show);
            // Even a failed request must close the progress dialog, or this wait would never end.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The toast is read after the block, but it was shown by the failed change inside it.
        assertEquals(favourites.getString(R.string.str_error_internal_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadCutByAPauseRunsAgainOnResume() throws Exception {
        signInTheVerifiedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", 11);
        ActivityController<MainActivity> controller = openPausedWhileLoading(intent);
        FavouriteFragment favourites = shown(controller.get(), FavouriteFragment.class);
        // The pause during the load must have cancelled loadTask before it finished.
        assertTrue(favourites.loadTask.isCancelled());

        controller.resume();
        waitUntil(() -> favourites.loadingBar.getVisibility() == View.GONE);
        // Once the rerun ends, the grid must be visible with both sections, in the same order as
        // after a normal open.
        assertEquals(View.VISIBLE, favourites.recyclerView.getVisibility());
        assertEquals(List.of(favourites.getString(R.string.my_list), favourites.getString(R.string.str_my_favourite)),
                ((MediaSectionAdapter) favourites.recyclerView.getAdapter()).sectionKeys);
    }
}
