/*
 * Connects the search results list to SearchFragment. A favourite action on a result item is
 * forwarded to playItem. The section and position arguments are not used.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaSectionAdapter;
import app.model.MediaItem;

public class SearchResultClickListener implements MediaSectionAdapter.CategoryItemListener {

    private final SearchFragment searchFragment;

    public SearchResultClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onSectionItemClick(MediaSectionAdapter.CategoryViewHolder parentHolder,
                                   RecyclerView.ViewHolder holder,
                                   int itemPosition,
                                   int sectionPosition,
                                   MediaItem item) {
    }

    @Override
    public void onSectionItemFavourite(MediaSectionAdapter.CategoryViewHolder parentHolder,
                                       RecyclerView.ViewHolder holder,
                                       int itemPosition,
                                       int sectionPosition,
                                       MediaItem item) {
        // playItem opens a ContentModel in a new MainActivity or plays a MostViewedModel through
        // SongService. Any other item type has no effect.
        searchFragment.playItem(item);

    }
}
