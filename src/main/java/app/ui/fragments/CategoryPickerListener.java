/*
 * Handles a pick in the search screen's category popup. The chosen LinkModel's url becomes the
 * visible label and its name is sent as cat_id. The popup is dismissed whether or not the entry
 * was null.
 */
package app.ui.fragments;

import app.adapter.PopupListAdapter;
import app.model.LinkModel;

import java.util.List;

public class CategoryPickerListener implements PopupListAdapter.PopupItemListener {
    private final SearchFragment searchFragment;
    private final List categories;

    public CategoryPickerListener(SearchFragment searchFragment, List categories) {
        this.searchFragment = searchFragment;
        this.categories = categories;
    }

    @Override
    public void onPopupItemClick(PopupListAdapter.PopupViewHolder holder, int position) {
        LinkModel link = (LinkModel) categories.get(position);
        if (link !=null)
        {

            searchFragment.categoryText.setText(link.url);
            // Reloads page 1 using the fragment's lastQuery. loadSearchResults returns without a
            // request while lastQuery is empty, so the label can change with no new results.
            searchFragment.loadSearchResults(1,link.name,searchFragment.lastQuery);

        }
        searchFragment.categoryPopup.dismiss();
    }
}
