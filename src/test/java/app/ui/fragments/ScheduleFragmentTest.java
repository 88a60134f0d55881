/*
 * Robolectric tests of ScheduleFragment opened as screen 7. The first test waits for the real
 * load, checks today's first programme, then picks the next day from the popup. The second test
 * makes the schedule request fail, checks the error view, and retries. Loading and popup display
 * are asynchronous, so every step waits with Screens.waitUntil before reading the fragment's
 * fields (scheduleByDate, recyclerView, dayPopup) directly.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import ae.admedia.radio1.R;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProgramAdapter;
import app.model.MediaItem;

import com.my.tv.startfmmobile.MainActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    @Test
    public void todaysProgrammesWithTheirTimesAndTheDayPickerShowsAnotherDay() throws Exception {
        // Here Screens.open returns the activity itself, and Screens.shown looks up the
        // ScheduleFragment it displays.
        MainActivity main = Screens.open(7, null, -1);
        ScheduleFragment fragment = Screens.shown(main, ScheduleFragment.class);
        Screens.waitUntil(() -> fragment.recyclerView.getAdapter() != null && fragment.recyclerView.getChildCount() > 0);

        // The stand-in answers 7 days from today (Dubai), each with every programme of that weekday.
        List<String> days = new ArrayList<>(fragment.scheduleByDate.keySet());
        // The keys are ISO dates (LocalDate.parse reads them below), so their text order is
        // calendar order: index 0 is today and index 1 is tomorrow.
        Collections.sort(days);
        assertEquals(7, days.size());
        String today = days.get(0);
        List<MediaItem> todays = fragment.scheduleByDate.get(today);
        assertFalse(todays.isEmpty());
        // assertSame rather than assertEquals: the adapter must hold the very list stored in
        // scheduleByDate, not a copy.
        assertSame(todays, ((ProgramAdapter) fragment.recyclerView.getAdapter()).items);
        // Every day of the catalogue starts with Night Talk, from midnight to 06:00 (Fridays 12:00).
        ProgramAdapter.ProgramViewHolder row = (ProgramAdapter.ProgramViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Night Talk", row.nameView.getText().toString());
        // The first argument is the failure message, so a mismatch prints the actual time text.
        assertTrue(row.timeView.getText().toString(), row.timeView.getText().toString().matches("00:00 - (06|12):00 UAE"));

        fragment.daysLayout.performClick();
        Screens.waitUntil(() -> fragment.dayPopup.isShowing());
        RecyclerView popup = fragment.dayPopup.getContentView().findViewById(R.id.recycler_popup);
        // There is one popup row per day key. The rows are only laid out after the popup shows,
        // hence the wait.
        Screens.waitUntil(() -> popup.getChildCount() == 7);
        assertEquals(main.getString(R.string.day_today), ((TextView) popup.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_popup_item)).getText().toString());
        // The test relies on the popup rows following the same date order as days, so position 1
        // is days.get(1).
        popup.findViewHolderForAdapterPosition(1).itemView.performClick();

        String tomorrow = days.get(1);
        assertFalse(fragment.dayPopup.isShowing());
        assertSame(fragment.scheduleByDate.get(tomorrow), ((ProgramAdapter) fragment.recyclerView.getAdapter()).items);
        // With this pattern the header shows the full weekday name, a two-digit day and the full
        // month name. Locale.US keeps both names in English whatever the device locale.
        assertEquals(LocalDate.parse(tomorrow).format(DateTimeFormatter.ofPattern("EEEE | dd MMMM", Locale.US)),
                fragment.dayTextView.getText().toString());
    }

    @Test
    public void aFailedFetchOffersRetryWhichShowsTheSchedule() throws Exception {
        ScheduleFragment fragment;
        // try-with-resources closes the failure hook before the retry, so only the first fetch
        // fails and the retry reaches the server.
        try (AutoCloseable offline = Screens.failRequestsTo("admin.mangomolo.com")) {
            fragment = Screens.open(7, null, ScheduleFragment.class);
            Screens.waitUntil(() -> fragment.errorView.getVisibility() == View.VISIBLE);
        }
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());

        fragment.errorView.retryButton.performClick();
        // Success means an adapter has been set and the progress bar is hidden again.
        Screens.waitUntil(() -> fragment.recyclerView.getAdapter() != null && fragment.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(View.GONE, fragment.errorView.getVisibility());
    }
}
