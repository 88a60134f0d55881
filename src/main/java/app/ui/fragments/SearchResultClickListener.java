package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryAdapter2;
import app.model.MediaItem;

/**
 * Connects search results to playback. Only the favourite callback starts playing an item.
 */
public class SearchResultClickListener implements CategoryAdapter2.CategoryItemListener {

    private final SearchFragment searchFragment;

    public SearchResultClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    /**
     * Plain item taps are ignored. Playback goes through onSectionItemFavourite.
     */
    @Override
    public void onSectionItemClick(CategoryAdapter2.CategoryViewHolder parentHolder,
                                   RecyclerView.ViewHolder holder,
                                   int itemPosition,
                                   int sectionPosition,
                                   MediaItem item) {
    }

    @Override
    public void onSectionItemFavourite(CategoryAdapter2.CategoryViewHolder parentHolder,
                                       RecyclerView.ViewHolder holder,
                                       int itemPosition,
                                       int sectionPosition,
                                       MediaItem item) {
        searchFragment.playItem(item);

    }
}
