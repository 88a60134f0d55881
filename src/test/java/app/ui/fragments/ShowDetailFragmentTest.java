/*
 * Robolectric tests of ShowDetailFragment, opened as screen 10 with a media id and data type 1.
 * They cover filling in show 5 and playing one of its episodes, sharing its title with a short
 * link, and a show the server answers with an error, followed by a retry. filledDetail is the
 * shared entry: it finds the fragment in the activity and waits until contentLayout turns visible
 * before any field is read.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import ae.admedia.radio1.R;

import androidx.recyclerview.widget.RecyclerView;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.services.SongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class ShowDetailFragmentTest {

    /** The show detail that the activity shows, once it is filled in. */
    private static ShowDetailFragment filledDetail(MainActivity main) throws InterruptedException {
        ShowDetailFragment fragment = Screens.shown(main, ShowDetailFragment.class);
        Screens.waitUntil(() -> fragment.contentLayout.getVisibility() == View.VISIBLE);
        return fragment;
    }

    @Test
    public void detailIsFilledAndAnEpisodeTapStartsSongService() throws Exception {
        // The arguments are the screen code, the media id as a string and the data type. These are
        // the same values ShowListFragmentTest expects in the req_frag, media_id and data_type
        // extras.
        MainActivity main = Screens.open(10, "5", 1);
        ShowDetailFragment fragment = filledDetail(main);

        // Show 5 in English (the default language), and the episodes of its first season: 501 and 502.
        assertEquals("Morning Drive", fragment.nameText.getText().toString());
        assertTrue(fragment.descriptionText.getText().toString().contains("News, traffic and music"));
        assertEquals(View.GONE, fragment.ratingLayout.getVisibility());
        assertEquals(View.GONE, fragment.myListButton.getVisibility());
        RecyclerView section = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_recycler);
        // The first outer row is the first season's section and holds its two episodes.
        assertEquals(2, section.getAdapter().getItemCount());

        // Position 1 is the second episode, so the started service must carry song id 502.
        section.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        assertEquals("502", started.getStringExtra("song_id"));
    }

    @Test
    public void shareOffersTheTitleAndTheShortLink() throws Exception {
        MainActivity main = Screens.open(10, "5", 1);
        ShowDetailFragment fragment = filledDetail(main);

        fragment.shareButton.performClick();
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals. The share starts asynchronously, so the poll reads until an
        // activity appears.
        Intent[] sent = new Intent[1];
        Screens.waitUntil(() -> (sent[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("text/plain", sent[0].getType());
        // The title is the show's title_ar; the stand-in shortens to https://<host of full_url>/s/<n>.
        String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        // The text must be the title, a newline, then the short link. [0-9a-z]+ accepts any
        // generated code while the host stays fixed, and the text doubles as the failure message.
        assertTrue(text, text.matches("صباح الخير\nhttps://share-site\\.example/s/[0-9a-z]+"));
    }

    @Test
    public void aFailedRequestShowsTheErrorViewAndItsRetryFetchesAgain() throws Exception {
        // Show 8 is withdrawn (publish "no"): the server answers 404.
        MainActivity main = Screens.open(10, "8", 1);
        ShowDetailFragment fragment = Screens.shown(main, ShowDetailFragment.class);
        Screens.waitUntil(() -> fragment.errorView.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, fragment.contentLayout.getVisibility());
        // An error answer from the server shows the same no-internet message as a lost connection.
        assertEquals(main.getString(R.string.str_error_no_internet), fragment.errorView.messageView.getText().toString());
        assertEquals(View.VISIBLE, fragment.errorView.retryButton.getVisibility());

        fragment.errorView.retryButton.performClick();
        // The retry starts a new fetch (its onStart hides the error view), which fails the same way.
        assertEquals(View.GONE, fragment.errorView.getVisibility());
        // The error view then comes back once the second fetch fails.
        Screens.waitUntil(() -> fragment.errorView.getVisibility() == View.VISIBLE);
    }
}
