/*
 * Profile label for the menu that, when it finishes inflating from XML, inflates its own layout
 * resource into itself and exposes the label through labelView.
 */
package com.my.tv.startfmmobile.views;

import ae.admedia.radio1.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuIProfileView extends RelativeLayout {

    public TextView labelView;

    public MenuIProfileView(Context context) {
        super(context);
    }

    public MenuIProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuIProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.layout_menu_profile_view, this, false);

        labelView = layout.findViewById(R.id.text_menu_bar);
        addView(layout);
    }

    /**
     * Sets only the text, and no size changes here; this throws if called before onFinishInflate,
     * while labelView is still null.
     */
    public void setTextAndSize(String text) {
        labelView.setText(text);
    }
}
