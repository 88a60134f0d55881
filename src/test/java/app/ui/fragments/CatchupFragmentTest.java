/*
 * Drives the catch-up screen through one scenario. It opens MainActivity with screen code 20 and
 * waits for the progress bar to go. It then checks the three per-day lists kept in itemsByDay,
 * switches the grid to yesterday through the day popup, and taps the first programme to check that
 * the player service starts with that programme's id. The order matters: the popup has to be
 * opened before its rows exist, and the grid has to be refilled before its row at position 0 is
 * read.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ae.admedia.radio1.R;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProgramAdapter;
import app.model.MediaItem;
import app.model.ShowModel;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.services.SongService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class CatchupFragmentTest {

    @Test
    public void listsOfThreeDaysTheDayPickerSwitchesThemAndATapPlays() throws Exception {
        MainActivity main = Screens.open(20, null, -1);
        CatchupFragment fragment = Screens.shown(main, CatchupFragment.class);
        Screens.waitUntil(() -> fragment.progressBar.getVisibility() == View.GONE);

        // Today's list holds the programmes ended so far (none just after midnight, Dubai time):
        // the grid shows it, or the no-data message when it is empty.
        List<MediaItem> today = fragment.itemsByDay.get("today_catch");
        if (today.isEmpty()) {
            assertEquals(View.VISIBLE, fragment.errorView.getVisibility());
            assertEquals(main.getString(R.string.str_no_data_found), fragment.errorView.messageView.getText().toString());
        } else {
            // assertSame, not equals: the adapter has to hold the very list stored under the key,
            // so a copy with the same items would fail here.
            assertSame(today, ((ProgramAdapter) fragment.recyclerView.getAdapter()).items);
        }
        List<MediaItem> yesterday = fragment.itemsByDay.get("yesterday");
        // Only today's list may be empty; the two earlier days must always have entries for the
        // day switch below to show rows.
        assertFalse(yesterday.isEmpty());
        assertFalse(fragment.itemsByDay.get("b4yesterday").isEmpty());

        fragment.daysLayout.performClick();
        RecyclerView popup = fragment.dayPopup.getContentView().findViewById(R.id.recycler_popup);
        // The popup's rows bind after the click, so the test waits for all three day rows before
        // asking for the holder at position 1, which would otherwise be null.
        Screens.waitUntil(() -> popup.getChildCount() == 3);
        View yesterdayRow = popup.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(main.getString(R.string.day_yesterday), ((TextView) yesterdayRow.findViewById(R.id.text_popup_item)).getText().toString());
        yesterdayRow.performClick();
        // Picking a day refills the main grid, and its first holder can only be read once at least
        // one child is laid out.
        Screens.waitUntil(() -> fragment.recyclerView.getChildCount() > 0);

        // A pick must both close the popup and write the chosen day's label into dayText.
        assertFalse(fragment.dayPopup.isShowing());
        assertEquals(main.getString(R.string.day_yesterday), fragment.dayText.getText().toString());
        assertSame(yesterday, ((ProgramAdapter) fragment.recyclerView.getAdapter()).items);
        // Every day of the catalogue starts with Night Talk at midnight.
        ProgramAdapter.ProgramViewHolder row = (ProgramAdapter.ProgramViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Night Talk", row.nameView.getText().toString());
        assertEquals("00:00", row.timeView.getText().toString());

        row.itemView.performClick();

        // getNextStartedService removes and returns the earliest start Robolectric recorded, so
        // this tap must be the first service start in the test for the check to see it.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // The song_id extra must be the id of the first ShowModel in yesterday's list, the same
        // item bound at adapter position 0.
        assertEquals(((ShowModel) yesterday.get(0)).id, started.getStringExtra("song_id"));
    }
}
