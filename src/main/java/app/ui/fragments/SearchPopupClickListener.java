/*
 * Opens a drop-down of the search fragment's category list below the clicked view and passes picks
 * to CategoryPickerListener. Any open categoryPopup is dismissed and replaced by a new focusable
 * window as wide as the clicked view.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.PopupListAdapter;

public class SearchPopupClickListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SearchPopupClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's items list itself goes to both the adapter and the picker listener, so
        // the popup shows whatever that list holds at click time.
        final List<Object> categories = fragment.items;
        // Dismissing first means this listener keeps at most one category popup open.
        if (fragment.categoryPopup != null) {
            fragment.categoryPopup.dismiss();
        }
        // inflate the popup layout
        LayoutInflater layoutInflater = (LayoutInflater) fragment.mainActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.layout_popup, null);
        RecyclerView popupRecycler = customView.findViewById(R.id.recycler_popup);
        popupRecycler.setLayoutManager(new LinearLayoutManager(fragment.mainActivity));
        //instantiate popup window
        fragment.categoryPopup = new PopupWindow(customView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        PopupListAdapter adapter = new PopupListAdapter(fragment.mainActivity, categories, new CategoryPickerListener(fragment, categories));
        popupRecycler.setAdapter(adapter);

        // display the pop up window
        if (fragment.categoryPopup != null) {
            fragment.categoryPopup.showAsDropDown(view, 0, 0);
        }
    }
}
