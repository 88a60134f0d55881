/*
 * Custom bottom-bar item that, once inflated from XML, fills itself from its own layout resource
 * with a label and an icon. onFinishInflate builds and styles the children, and setLabelAndIcon
 * then sets their content, so it must run after inflation finishes.
 */
package com.my.tv.startfmmobile.views;

import androidx.core.content.res.ResourcesCompat;

import ae.admedia.radio1.R;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//this is customized view for bottom bar content. i.e the text and the image for each bottombar section
public class BottomBarSingleView extends RelativeLayout {

    /**
     * Set by every constructor; onFinishInflate reads it to load the label font.
     */
    public Context context;
    public TextView labelView;
    public ImageView iconView;

    public BottomBarSingleView(Context context) {
        super(context);
        this.context = context;
    }

    public BottomBarSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomBarSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Throws if called before onFinishInflate, because labelView and iconView are still null; a
     * view built in code rather than from XML never gets that callback.
     */
    public void setLabelAndIcon(String bottomBarItemLabel, int bottomBarItemIcon) {
        labelView.setText(bottomBarItemLabel);
        iconView.setImageResource(bottomBarItemIcon);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against this with attachToRoot false gives the layout root params suited to
        // this RelativeLayout, and addView below attaches it.
        View layout = inflater.inflate(R.layout.layout_bottom_bar_single_view, this, false);

        labelView = layout.findViewById(R.id.text_bottom_bar);
        iconView = layout.findViewById(R.id.image_bottom_bar);

        setFocusable(true);

        labelView.setAllCaps(true);
        labelView.setTextSize(13.0F);
        Typeface font = ResourcesCompat.getFont(context, R.font.app_dubai_bold);
        labelView.setTypeface(font);

        addView(layout);
    }
}
