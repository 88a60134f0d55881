/*
 * Opens a drop-down listing the date keys of the fragment's parsed schedule in the order given by
 * AppUtils.dateComparator. Each tap dismisses any popup the fragment still holds, builds a new
 * PopupWindow as wide as the tapped view and stores it in the fragment's dayPopup. The list is
 * rendered by PopupListAdapter, and DayItemBinder receives the same key list, so both read
 * positions the same way.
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

import app.adapter.PopupListAdapter;
import app.ui.view.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Opens a drop-down of the schedule's date keys, sorted with dateComparator.
 */
public class ScheduleDayPickerClickListener implements View.OnClickListener {
    /**
     * The fragment supplies the schedule, the activity used for layout and context, and the
     * dayPopup slot this listener replaces.
     */
    public final ScheduleFragment fragment;

    public ScheduleDayPickerClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps before a schedule has been parsed do nothing.
        if (fragment.scheduleByDate != null) {
            Set<String> days = fragment.scheduleByDate.keySet();
            // Sorting a copy leaves the key set of scheduleByDate untouched.
            ArrayList<String> dayList = new ArrayList<>(days);
            Collections.sort(dayList, AppUtils.dateComparator);
            ArrayList dayKeys = new ArrayList();
            dayKeys.addAll(dayList);
            // Closes any popup still open so repeated taps never leave two windows on screen.
            if (fragment.dayPopup != null) {
                fragment.dayPopup.dismiss();
            }
            // The inflater comes from the application context, while the layout manager and
            // adapter below use the activity.
            LayoutInflater layoutInflater = (LayoutInflater) fragment.mainActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.layout_popup, null);
            RecyclerView recyclerPopup = popupView.findViewById(R.id.recycler_popup);
            recyclerPopup.setLayoutManager(new LinearLayoutManager(fragment.mainActivity));
            // The popup is as wide as the tapped view and its height wraps the list.
            fragment.dayPopup = new PopupWindow(popupView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The adapter and binder share one list, so a clicked position maps to the right key.
            PopupListAdapter popupAdapter = new PopupListAdapter(fragment.mainActivity, dayKeys, new DayItemBinder(fragment, dayKeys));
            recyclerPopup.setAdapter(popupAdapter);
            if (fragment.dayPopup != null) {
                fragment.dayPopup.showAsDropDown(v, 0, 0);
            }
        }
    }
}
