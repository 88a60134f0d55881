package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.MediaSectionAdapter;
import app.model.MediaItem;

/**
 * Receives clicks from MediaSectionAdapter for items in the favourites sections.
 */
public class FavouriteItemListener implements MediaSectionAdapter.CategoryItemListener {
	
	public final FavouriteFragment favouriteFragment;
	/**
	 * This is the same map the adapter renders, with String keys and List<MediaItem> values.
	 */
	public final HashMap sectionsMap;
	
	public FavouriteItemListener(FavouriteFragment favouriteFragment, HashMap sectionsMap) {
		this.favouriteFragment = favouriteFragment;
		this.sectionsMap = sectionsMap;
	}

	@Override
	public void onSectionItemClick(MediaSectionAdapter.CategoryViewHolder sectionViewHolder,
		RecyclerView.ViewHolder viewHolder, final int itemPosition, int position, MediaItem item) {
		// position indexes the sections in key order, which follows insertion order for the map
		// FavouriteFragment builds. itemPosition indexes the item within that section.
		String key = (String) new ArrayList(sectionsMap.keySet()).get(position);
		List<MediaItem> audiosList = (List<MediaItem>) sectionsMap.get(key);
		// The removal goes to a copy in the map: a grid on screen may hold a subList of the old list,
		// which throws ConcurrentModificationException once that list changes.
		sectionsMap.put(key, audiosList = new ArrayList<>(audiosList));
		audiosList.remove(itemPosition);
		favouriteFragment.toggleFavourite(item);
	}

	@Override
	public void onSectionItemFavourite(MediaSectionAdapter.CategoryViewHolder sectionViewHolder,
	    RecyclerView.ViewHolder viewHolder, int itemPosition, int position, MediaItem item) {
		// This callback opens or plays the item.
		favouriteFragment.openItem(item);
	}
	
	
}
