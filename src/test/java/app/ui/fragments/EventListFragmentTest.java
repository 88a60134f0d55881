/*
 * Checks the events list and the event detail screen. A bound list row must match the adapter's
 * first MostViewedModel, and its learn-more tap must start MainActivity for the detail screen,
 * carrying the event id. The detail screen must then show the same title and date, the description
 * as plain text, and a loaded image. Two more tests feed the detail screen's callback an empty
 * reply by hand, and pause each screen mid-load to check that a cancelled load runs again on
 * resume. Event ids come from the catalogue file through LiveFragmentTest.catalogue().
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.open;
import static testutil.Screens.openPausedWhileLoading;
import static testutil.Screens.shown;
import static testutil.Screens.waitUntil;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.core.content.ContextCompat;

import ae.admedia.radio1.R;

import app.adapter.EventAdapter;
import app.model.MostViewedModel;

import com.my.tv.startfmmobile.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    @Test
    public void eventsAreListedAndLearnMoreOpensTheEventsDetail() throws Exception {
        EventListFragment events = open(5, null, EventListFragment.class);
        waitUntil(() -> events.recyclerView.getChildCount() > 0);
        EventAdapter adapter = (EventAdapter) events.recyclerView.getAdapter();
        // Expected values are read from the adapter's own first item, not from the file, so the
        // test holds whatever order the list is sorted in.
        MostViewedModel first = (MostViewedModel) adapter.items.get(0);
        EventAdapter.EventViewHolder row = (EventAdapter.EventViewHolder) events.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(first.titleAr, row.nameView.getText().toString());
        assertEquals(first.extraFirst, row.dateView.getText().toString());

        row.learnMoreView.performClick();
        // Robolectric only records the started activity without launching it; the recorded intent
        // is opened by hand two steps below.
        Intent next = shadowOf(events.mainActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The learn-more tap must ask for screen code 12, the same code the second test passes to
        // open EventDetailFragment directly.
        assertEquals(12, next.getIntExtra("req_frag", -1));
        assertEquals(first.id, next.getStringExtra("media_id"));

        EventDetailFragment detail = shown(open(next), EventDetailFragment.class);
        waitUntil(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(first.titleAr, detail.nameView.getText().toString());
        assertEquals(first.extraFirst, detail.dateView.getText().toString());
        assertEquals(View.VISIBLE, detail.descriptionView.getVisibility());
        // Html.fromHtml(...).toString() drops the markup, so the comparison is against the plain
        // text the view ends up showing.
        assertEquals(Html.fromHtml(first.descriptionAr).toString(), detail.descriptionView.getText().toString());
        // The event's image replaces the placeholder once loaded.
        int placeholderWidth = ContextCompat.getDrawable(detail.mainActivity, R.drawable.placeholder).getIntrinsicWidth();
        // Drawables can't be compared directly, so the test waits until the image's intrinsic
        // width differs from the placeholder's. This relies on the event image having a different
        // width.
        waitUntil(() -> detail.imageView.getDrawable().getIntrinsicWidth() != placeholderWidth);
    }

    @Test
    public void aReplyWithoutTheEventSaysSo() throws Exception {
        String id = LiveFragmentTest.catalogue().getJSONArray("events").getJSONObject(0).getString("id");
        EventDetailFragment detail = open(12, id, EventDetailFragment.class);
        // Waiting for the real load to finish first keeps its reply from landing after the
        // hand-fed one and overwriting the error state.
        waitUntil(() -> detail.contentLayout.getVisibility() == View.VISIBLE);

        // The screen's callback gets a reply whose list is empty, as the fetch hands it over.
        detail.callback.onStart();
        detail.callback.onResult("{\"data\":[]}");
        detail.callback.onSuccess();
        assertEquals(View.GONE, detail.progressBar.getVisibility());
        assertEquals(View.VISIBLE, detail.errorView.getVisibility());
        assertEquals(detail.getString(R.string.str_no_data_found), detail.errorView.messageView.getText().toString());
    }

    @Test
    public void aListOrEventLoadCutByAPauseRunsAgainOnResume() throws Exception {
        ActivityController<MainActivity> list = openPausedWhileLoading(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", 5));
        EventListFragment events = shown(list.get(), EventListFragment.class);
        list.resume();
        waitUntil(() -> events.recyclerView.getChildCount() > 0);

        String id = LiveFragmentTest.catalogue().getJSONArray("events").getJSONObject(0).getString("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", 12).putExtra("media_id", id);
        ActivityController<MainActivity> controller = openPausedWhileLoading(intent);
        EventDetailFragment detail = shown(controller.get(), EventDetailFragment.class);
        // openPausedWhileLoading pauses the activity while the fetch is running, and that pause
        // must have cancelled loadTask. The visible content after resume() shows that a new load
        // was started.
        assertTrue(detail.loadTask.isCancelled());

        controller.resume();
        waitUntil(() -> detail.contentLayout.getVisibility() == View.VISIBLE);
        // After the rerun the progress bar must be hidden, not left over from the cancelled load.
        assertEquals(View.GONE, detail.progressBar.getVisibility());
    }
}
