/*
 * Opens the frequency screen, waits for two bound rows, and compares each row's name and frequency
 * text, joined with a space, against the two expected entries in order.
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static testutil.Screens.open;
import static testutil.Screens.waitUntil;

import app.adapter.FrequencyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrequencyFragmentTest {

    @Test
    public void frequencyTableListsEachCityWithItsFrequency() throws Exception {
        FrequencyFragment frequencies = open(8, null, FrequencyFragment.class);
        // The loop reads positions 0 and 1, so waiting for exactly two children makes sure both
        // holders exist before they are read.
        waitUntil(() -> frequencies.recyclerView.getChildCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FrequencyAdapter.FrequencyViewHolder row =
                    (FrequencyAdapter.FrequencyViewHolder) frequencies.recyclerView.findViewHolderForAdapterPosition(i);
            // Name text, a space, then timeView's text: "Dubai" and "104.1 MHZ" give "Dubai 104.1
            // MHZ".
            rows.add(row.nameView.getText() + " " + row.timeView.getText());
        }
        assertEquals(List.of("Dubai 104.1 MHZ", "Abu Dhabi 100.5 MHZ"), rows);
    }
}
