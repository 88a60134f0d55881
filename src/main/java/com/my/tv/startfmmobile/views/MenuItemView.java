/*
 * Menu item label view that, when it finishes inflating from XML, inflates its layout resource,
 * adds it as a child and keeps the label in labelView.
 */
package com.my.tv.startfmmobile.views;

import ae.admedia.radio1.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

//this is customized view for menu item. i.e the menu item
public class MenuItemView extends RelativeLayout {

    public TextView labelView;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.layout_menu_item_view, this, false);

        labelView = layout.findViewById(R.id.text_menu_bar);
        addView(layout);
    }

    /**
     * Only replaces the text and changes no size; labelView is null until onFinishInflate runs, so
     * an earlier call throws.
     */
    public void setTextAndSize(String text) {
        labelView.setText(text);
    }
}
