/*
 * Routes item events from the media section adapter back to the show detail fragment. A plain item
 * click does nothing, while the favourite callback passes the tapped MediaItem to the fragment's
 * openItem. The fragment reference is fixed at construction.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaSectionAdapter;
import app.model.MediaItem;

public class ContentItemClickHandler implements MediaSectionAdapter.CategoryItemListener {
    public final ShowDetailFragment fragment;

    @Override
    public void onSectionItemClick(MediaSectionAdapter.CategoryViewHolder categoryViewHolder, RecyclerView.ViewHolder viewHolder, int itemIndex, int sectionIndex, MediaItem mediaItem) {
    }

    public ContentItemClickHandler(ShowDetailFragment showDetailFragment) {
        this.fragment = showDetailFragment;
    }

    @Override
    public void onSectionItemFavourite(MediaSectionAdapter.CategoryViewHolder categoryViewHolder, RecyclerView.ViewHolder viewHolder, int itemIndex, int sectionIndex, MediaItem mediaItem) {
        this.fragment.openItem(mediaItem);
    }
}
