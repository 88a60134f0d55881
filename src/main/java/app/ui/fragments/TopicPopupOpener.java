/*
 * Opens the contact topic picker below the clicked row. The topic list is rebuilt on each click,
 * any open popup is dismissed, and a new PopupWindow is created holding a PopupListAdapter. The
 * window is stored on ContactUsFragment so TopicSelectListener can close it after a pick.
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

import java.util.ArrayList;
import java.util.List;

public class TopicPopupOpener implements View.OnClickListener {
    private final ContactUsFragment contactFragment;

    public TopicPopupOpener(ContactUsFragment contactUsFragment) {
        contactFragment = contactUsFragment;
    }

    @Override
    public void onClick(View view) {
        // Five fixed labels. The label picked here is sent unchanged as contact_type.
        List<Object> items = new ArrayList<>();

        items.add("Inquiry");
        items.add("Suggestion");
        items.add("Complaint");
        items.add("Thanking");
        items.add("E-Services");

        // Dismissing the old window before replacing the field keeps only one popup open and
        // leaves no window unreachable.
        if (contactFragment.topicPopup != null) {
            contactFragment.topicPopup.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) contactFragment.activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.layout_popup, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_popup);
        recyclerView.setLayoutManager(new LinearLayoutManager(contactFragment.activity));

        // The popup matches the clicked row's width. Because it is focusable, it takes input focus
        // and the back key closes it.
        contactFragment.topicPopup = new PopupWindow(popupView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // TopicSelectListener gets the same list as the adapter, so a clicked position always maps
        // to the label shown.
        recyclerView.setAdapter(new PopupListAdapter(contactFragment.activity, items, new TopicSelectListener(contactFragment, items)));

        if (contactFragment.topicPopup != null)
            contactFragment.topicPopup.showAsDropDown(view, 0, 0);
    }
}
