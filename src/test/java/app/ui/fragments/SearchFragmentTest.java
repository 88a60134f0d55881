/*
 * Robolectric tests of SearchFragment opened as screen 6. Typing into SearchText starts a fetch,
 * whose results are grouped by section title into a MediaSectionAdapter. Picking from the category
 * popup narrows a new fetch to one show's key, a podcast tap starts SongService, and empty text
 * hides the list. The second test skips the network: it fills sectionMap itself and calls
 * searchCallback.onSuccess, then checks paging inside one section row. The third checks that the
 * query reaches the URL unaltered and that a query with no match ends in the no-data error view.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.open;
import static testutil.Screens.waitUntil;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;

import app.adapter.MediaSectionAdapter;
import app.model.ContentModel;
import app.model.LinkModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.ui.view.JsonFetchTask;

import com.my.tv.startfmmobile.services.SongService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void typedTextShowsTheServersResultsAndThePickedCategoryNarrowsThem() throws Exception {
        SearchFragment search = open(6, null, SearchFragment.class);
        String podcasts = search.getString(R.string.str_podcasts), shows = search.getString(R.string.str_shows);

        // No submit button is pressed: the text change alone starts the fetch.
        search.SearchText.setText("o");
        waitUntil(() -> search.recycler_main.getAdapter() != null && search.progressBar.getVisibility() == View.GONE);
        MediaSectionAdapter results = (MediaSectionAdapter) search.recycler_main.getAdapter();
        // Section order is fixed, with podcasts before shows, and sectionKeys follows that order.
        assertEquals(List.of(podcasts, shows), results.sectionKeys);
        for (MediaItem item : results.sectionMap.get(podcasts)) {
            MostViewedModel audio = (MostViewedModel) item;
            // Both titles are joined, so a match in either language passes. Locale.ROOT
            // lowercasing avoids locale-specific case rules.
            assertTrue(audio.titleEn, (audio.titleEn + audio.titleAr).toLowerCase(Locale.ROOT).contains("o"));
        }

        // The picker lists "All" and the shows found; picking a show searches again within it.
        search.rl_category.performClick();
        RecyclerView picker = search.categoryPopup.getContentView().findViewById(R.id.recycler_popup);
        // The picker has one row per found show plus the leading All row, so n shows give n + 1
        // rows.
        waitUntil(() -> picker.getChildCount() == results.sectionMap.get(shows).size() + 1);
        assertEquals("All", ((LinkModel) search.items.get(0)).name);
        // Position 0 in the picker is All, so picker position 2 is the show at index 1.
        ContentModel show = (ContentModel) results.sectionMap.get(shows).get(1);
        picker.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(search.categoryPopup.isShowing());
        assertEquals(show.title, search.categoryText.getText().toString());
        // Picking a category starts a new search, so the wait is for a different adapter instance,
        // not just for the progress bar.
        waitUntil(() -> search.recycler_main.getAdapter() != results && search.progressBar.getVisibility() == View.GONE);
        MediaSectionAdapter filtered = (MediaSectionAdapter) search.recycler_main.getAdapter();
        assertEquals(show.key, search.categoryId);
        List<String> showKeys = new ArrayList<>();
        for (MediaItem item : filtered.sectionMap.get(shows)) {
            showKeys.add(((ContentModel) item).key);
        }
        // The narrowed shows section holds only the chosen show, and every podcast left has that
        // show's key as its catId.
        assertEquals(List.of(show.key), showKeys);
        for (MediaItem item : filtered.sectionMap.get(podcasts)) {
            assertEquals(show.key, ((MostViewedModel) item).catId);
        }

        // A tap on a podcast plays it.
        RecyclerView podcastRow = search.recycler_main.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_recycler);
        podcastRow.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(search.mainActivity).getNextStartedService();
        assertEquals(SongService.class.getName(), play.getComponent().getClassName());
        // The service identifies the podcast by the id of the first item in the filtered podcasts
        // section.
        assertEquals(((MostViewedModel) filtered.sectionMap.get(podcasts).get(0)).id, play.getStringExtra("song_id"));

        // Clearing the text hides the results.
        search.SearchText.setText("");
        // Checked right after setText with no wait, so clearing must hide the list synchronously.
        assertEquals(View.GONE, search.recycler_main.getVisibility());
    }

    @Test
    public void moreOnALongSectionAddsFourOfItsOwnItemsWhateverTheRowsBelowShow() throws Exception {
        SearchFragment search = open(6, null, SearchFragment.class);
        // Results as the parser leaves them: ten podcasts, then a section of one show.
        LinkedHashMap<String, List<MediaItem>> sections = new LinkedHashMap<>();
        // Ten items is more than two pages of four, so the row shows 4, then 8, then the last 2,
        // and More goes away.
        List<MediaItem> podcasts = new ArrayList<>(), shows = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            MostViewedModel audio = new MostViewedModel();
            audio.id = String.valueOf(i);
            audio.titleAr = audio.titleEn = "Episode " + i;
            podcasts.add(audio);
        }
        ContentModel show = new ContentModel();
        show.key = "5";
        show.title = "Morning Drive";
        shows.add(show);
        sections.put(search.getString(R.string.str_podcasts), podcasts);
        sections.put(search.getString(R.string.str_shows), shows);
        // Assigning sectionMap and calling onSuccess replays what a finished fetch does, with no
        // request sent.
        search.sectionMap = sections;
        search.searchCallback.onSuccess();
        waitUntil(() -> search.recycler_main.findViewHolderForAdapterPosition(0) != null);

        // Scrolled until the shows row comes in under the podcasts, the podcasts row shows 4, then 8
        // after More, then all 10 and More goes away.
        MediaSectionAdapter.CategoryViewHolder row = (MediaSectionAdapter.CategoryViewHolder) search.recycler_main.findViewHolderForAdapterPosition(0);
        // Scrolls by the row's bottom edge minus the list height, plus 10 pixels, so the bottom of
        // the podcasts row passes the viewport edge and the row below gets bound. The check after
        // that confirms the podcasts row keeps the same holder, so binding the row below must not
        // reset its page count.
        search.recycler_main.scrollBy(0, search.recycler_main.getLayoutManager().getDecoratedBottom(row.itemView) - search.recycler_main.getHeight() + 10);
        waitUntil(() -> search.recycler_main.findViewHolderForAdapterPosition(1) != null);
        assertEquals(row, search.recycler_main.findViewHolderForAdapterPosition(0));
        assertEquals(4, row.recycler.getAdapter().getItemCount());
        row.moreButton.performClick();
        assertEquals(8, row.recycler.getAdapter().getItemCount());
        // At 8 of 10 items More stays visible. The next tap adds only the remaining 2 and hides
        // it.
        assertEquals(View.VISIBLE, row.moreButton.getVisibility());
        row.moreButton.performClick();
        assertEquals(10, row.recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, row.moreButton.getVisibility());
    }

    @Test
    public void typedTextIsSentWholeWithItsSpacesAmpersandAndHash() throws Exception {
        SearchFragment search = open(6, null, SearchFragment.class);

        // The text starts with a title the server has ("Top Ten"), but as a whole no title holds it.
        search.SearchText.setText("Top Ten & #1");
        // HttpUrl.queryParameter decodes the value. Getting the whole string back shows that the
        // space, & and # were percent-encoded, not read as a parameter separator or a fragment.
        assertEquals("Top Ten & #1", HttpUrl.get(((JsonFetchTask) search.searchTask).url).queryParameter("query"));
        waitUntil(() -> search.progressBar.getVisibility() == View.GONE);
        // The full text matches no title, so the fetch ends with the no-data message instead of
        // results for the matching first words.
        assertEquals(View.VISIBLE, search.errorView.getVisibility());
        assertEquals(search.getString(R.string.str_no_data_found), search.errorView.messageView.getText().toString());
    }
}
