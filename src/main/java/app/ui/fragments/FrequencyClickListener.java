/*
 * Satisfies the adapter's row-click interface with an empty constructor body and an empty
 * onItemClick, so a row tap triggers nothing from this class.
 */
package app.ui.fragments;

import app.adapter.FrequencyAdapter;

public class FrequencyClickListener implements FrequencyAdapter.OnFrequencyClickListener{


    public FrequencyClickListener(FrequencyFragment frequencyFragment) {
    }

    @Override
    public void onItemClick(FrequencyAdapter.FrequencyViewHolder holder, int position, String frequencyPosition) {
    }
}
