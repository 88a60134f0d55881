/*
 * Click handler for one FeaturedPagerAdapter page, holding that page's position and item fixed
 * from the moment the page is built.
 */
package app.adapter;

import android.view.View;

import app.model.MediaItem;

/**
 * Forwards a featured page's position and item. The listener is read at click time.
 */
public class ItemClickHandler implements View.OnClickListener {
    /**
     * Captured when the page is instantiated, so later list edits do not change what a tap
     * reports.
     */
    public final MediaItem item;
    public final int position;
    public final FeaturedPagerAdapter pagerAdapter;

    public ItemClickHandler(FeaturedPagerAdapter featuredPagerAdapter, int i, MediaItem mediaItem) {
        this.pagerAdapter = featuredPagerAdapter;
        this.position = i;
        this.item = mediaItem;
    }

    @Override 
    public void onClick(View view) {
        // A null listener leaves the tap ignored.
        FeaturedPagerAdapter.OnFeaturedItemListener listener = this.pagerAdapter.listener;
        if (listener != null) {
            listener.onFeaturedItemClick(this.position, this.item);
        }
    }
}
