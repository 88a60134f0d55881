package app.adapter;

import android.view.View;

import app.model.MediaItem;
import app.ui.fragments.HomeFragment.OnSectionClickListener;

/**
 * Forwards a featured page's position and item. The listener is read at click time and must be an
 * OnSectionClickListener, or the cast throws.
 */
public class ItemClickHandler implements View.OnClickListener {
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
        FeaturedPagerAdapter.OnFeaturedItemListener listener = this.pagerAdapter.listener;
        if (listener != null) {
            ((OnSectionClickListener) listener).onSectionClick(this.position, this.item);
        }
    }
}
