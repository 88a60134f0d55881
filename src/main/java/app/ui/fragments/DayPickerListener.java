/*
 * Handles a pick in the catch-up day popup. The localized label is shown and, if it matches one of
 * the three day strings, the list for that day from itemsByDay is passed to
 * CatchupFragment.showCatchups. The popup is then dismissed.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import app.adapter.PopupListAdapter;

import java.util.List;

public class DayPickerListener implements PopupListAdapter.PopupItemListener {
    private final CatchupFragment catchFragment;
    private final List days;

    public DayPickerListener(CatchupFragment catchupFragment, List days) {

        catchFragment = catchupFragment;
        this.days = days;
    }

    @Override
    public void onPopupItemClick(PopupListAdapter.PopupViewHolder holder, int position) {
        String day = (String) days.get(position);
        if (day != null) {
            catchFragment.dayText.setText(day);
            // Labels are compared with the localized strings and mapped to the keys "today_catch",
            // "yesterday" and "b4yesterday". Any other label only updates the text.
            if (day.equals(catchFragment.mainActivity.getString(R.string.day_today))) {
                // itemsByDay is null before the catch-up data arrives; a pick then only changes
                // the label.
                if (catchFragment.itemsByDay != null) {
                    CatchupFragment.showCatchups(catchFragment, catchFragment.itemsByDay.get("today_catch"));
                }
            } else if (day.equals(catchFragment.mainActivity.getString(R.string.day_yesterday))) {
                if (catchFragment.itemsByDay != null) {
                    CatchupFragment.showCatchups(catchFragment, catchFragment.itemsByDay.get("yesterday"));
                }
            } else if (day.equals(catchFragment.mainActivity.getString(R.string.day_before_yesterday))) {
                if (catchFragment.itemsByDay != null) {
                    CatchupFragment.showCatchups(catchFragment, catchFragment.itemsByDay.get("b4yesterday"));
                }
            }
        }
        catchFragment.dayPopup.dismiss();
    }
}
