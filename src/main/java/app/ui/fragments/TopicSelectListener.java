/*
 * Applies a topic pick to the contact form. The chosen label is written to topicText, which
 * sendCallback later posts as contact_type, and the popup is dismissed. The list must be the one
 * given to the adapter so each position gives the shown label.
 */
package app.ui.fragments;

import app.adapter.PopupListAdapter;

import java.util.List;

public class TopicSelectListener implements PopupListAdapter.PopupItemListener {
    private final ContactUsFragment contactFragment;
    private final List topics;

    public TopicSelectListener(ContactUsFragment contactUsFragment, List items) {
        contactFragment = contactUsFragment;
        topics = items;
    }

    @Override
    public void onPopupItemClick(PopupListAdapter.PopupViewHolder holder, int position) {
        String topic = (String) topics.get(position);
        contactFragment.topicText.setText(topic);
        contactFragment.topicPopup.dismiss();
    }
}
