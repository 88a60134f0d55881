/*
 * Adapts CategoryAdapter's item-click callback for an InfoFragment, keeping the fragment in a
 * final field that the constructor sets once.
 */
package app.ui.fragments;

import app.adapter.CategoryAdapter;

public class InfoItemClickListener implements CategoryAdapter.OnCategoryClickListener {
    public final InfoFragment infoFragment;

    public InfoItemClickListener(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void onItemClick(CategoryAdapter.CategoryViewHolder holder, int position, String title) {
    }
}
