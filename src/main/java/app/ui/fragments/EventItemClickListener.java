/*
 * Gives the event list adapter a click listener. The constructor receives the list fragment but
 * does not keep it.
 */
package app.ui.fragments;

import app.adapter.EventAdapter;
import app.model.MediaItem;

public class EventItemClickListener implements EventAdapter.OnEventClickListener {

    // Clicks on event items are ignored
    public void onEventClick(EventAdapter.EventViewHolder eventViewHolder, int position, MediaItem mediaItem) {
    }

    public EventItemClickListener(EventListFragment eventListFragment) {
    }
}
