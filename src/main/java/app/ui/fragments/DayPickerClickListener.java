/*
 * Opens a drop-down list of three day labels below the clicked view, and DayPickerListener handles
 * the chosen day using the same list. The popup is kept in the fragment's dayPopup, so a new click
 * dismisses the previous popup first.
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

import java.util.ArrayList;
import java.util.List;

import app.adapter.PopupListAdapter;

public class DayPickerClickListener implements View.OnClickListener {

    public final CatchupFragment fragment;

    public DayPickerClickListener(CatchupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Labels are added in the order today, yesterday, day before yesterday, the same order as
        // the keys put into itemsByDay.
        List<Object> days = new ArrayList<>();
        days.add(fragment.mainActivity.getString(R.string.day_today));
        days.add(fragment.mainActivity.getString(R.string.day_yesterday));
        days.add(fragment.mainActivity.getString(R.string.day_before_yesterday));
        if (fragment.dayPopup != null) {
            fragment.dayPopup.dismiss();
        }
        // inflate the popup layout
        LayoutInflater layoutInflater = (LayoutInflater) fragment.mainActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the popup's size comes from the PopupWindow
        // constructor rather than from layout params.
        View customView = layoutInflater.inflate(R.layout.layout_popup, null);
        RecyclerView popupRecycler = customView.findViewById(R.id.recycler_popup);
        popupRecycler.setLayoutManager(new LinearLayoutManager(fragment.mainActivity));
        //instantiate popup window
        fragment.dayPopup = new PopupWindow(customView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup built just above is as wide as the clicked view, wraps its height and is
        // focusable through its last argument. The adapter and the picker listener share the same
        // days list.
        PopupListAdapter adapter = new PopupListAdapter(fragment.mainActivity, days, new DayPickerListener(fragment, days));
        popupRecycler.setAdapter(adapter);

        // display the pop up window
        if (fragment.dayPopup != null) {
            fragment.dayPopup.showAsDropDown(view, 0, 0);
        }
    }
}
