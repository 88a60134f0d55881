/*
 * Receives program clicks from the lists that ScheduleFragment.showSchedule builds, one instance
 * per shown day.
 */
package app.ui.fragments;

import app.adapter.ProgramAdapter;
import app.model.MediaItem;

public class ScheduleItemClickListener implements ProgramAdapter.OnProgramClickListener {
    public ScheduleItemClickListener(ScheduleFragment scheduleFragment) {
    }

    @Override
    public void onProgramClick(ProgramAdapter.ProgramViewHolder holder, int position, MediaItem item) {
    }
}
