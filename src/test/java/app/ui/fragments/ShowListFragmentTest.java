/*
 * Robolectric test of ShowListFragment opened as screen 1. It waits for the grid to fill from the
 * server and counts the published shows. It then checks that tapping the first show starts
 * MainActivity again with screen code 10, the show's id and data type 1, the same values
 * ShowDetailFragmentTest passes to Screens.open.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.my.tv.startfmmobile.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class ShowListFragmentTest {

    @Test
    public void gridIsFilledFromTheServerAndATapOpensTheShowDetail() throws Exception {
        MainActivity main = Screens.open(1, null, -1);
        ShowListFragment fragment = Screens.shown(main, ShowListFragment.class);
        RecyclerView grid = fragment.recyclerView;
        // An adapter alone does not mean rows are bound, and findViewHolderForAdapterPosition
        // below needs a laid-out row, so both conditions are waited for.
        Screens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);

        // The catalogue publishes shows 5, 6 and 7 (8 is withdrawn), in that order.
        assertEquals(3, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();

        // The tap does not swap fragments in place; it starts a new MainActivity, which the shadow
        // records.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("req_frag", -1));
        assertEquals("5", next.getStringExtra("media_id"));
        assertEquals(1, next.getIntExtra("data_type", -1));
    }
}
