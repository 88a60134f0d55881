/*
 * Handles a pick in ScheduleFragment's day popup. It maps the picked row to a date key from the
 * shared list, updates the fragment's day label and shows that date's programs from the fragment's
 * parsed map. It then closes the popup, even when the key is null.
 */
package app.ui.fragments;

import ae.admedia.radio1.R;

import app.adapter.PopupListAdapter;
import app.json.parser.UiUtils;
import app.ui.view.AppUtils;

import java.util.List;

public class DayItemBinder implements PopupListAdapter.PopupItemListener {
    public final ScheduleFragment fragment;
    public final List days;

    public DayItemBinder(ScheduleFragment fragment, List days) {
        this.fragment = fragment;
        this.days = days;
    }

    @Override
    public void onPopupItemClick(PopupListAdapter.PopupViewHolder holder, int position) {
        String key = (String) days.get(position);
        if (key != null) {
            // A key equal to today's date in the same yyyy-MM-dd Dubai-time format shows the
            // localized today text. Any other key is shown as weekday | day month, with both parts
            // formatted from that one key.
            if (key.equals(AppUtils.formatDubaiTime("yyyy-MM-dd"))) {
                fragment.dayTextView.setText(fragment.mainActivity.getString(R.string.day_today));
            } else {
                fragment.dayTextView.setText(UiUtils.formatDate(key, "yyyy-MM-dd", "EEEE") + " | " + UiUtils.formatDate(key, "yyyy-MM-dd", "dd MMMM"));
            }
            // scheduleByDate is null until the fetch has been parsed. A date missing from the map
            // gives null, which showSchedule turns into the no-data message.
            if (fragment.scheduleByDate != null) {
                ScheduleFragment.showSchedule(fragment, fragment.scheduleByDate.get(key));
            }
        }
        fragment.dayPopup.dismiss();
    }
}
