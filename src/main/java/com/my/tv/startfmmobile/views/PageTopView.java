/*
 * Builds the main activity's top bar with search, schedule and back buttons. Search and schedule
 * start MainActivity again with a "req_frag" extra of 6 or 7, finishing the current instance when
 * that fragment is already showing, and back goes to the activity's own back handling.
 */
package com.my.tv.startfmmobile.views;

import ae.admedia.radio1.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.tv.startfmmobile.MainActivity;

/**
 * A custom view for Top action bar that appears in main activity
 */
public class PageTopView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by casting the constructor context, so the view can only live inside a MainActivity.
     */
    public MainActivity activity;

    public ImageView searchButton;
    public ImageView scheduleButton;
    public ImageView backButton;


    public PageTopView(Context context) {
        super(context);
        activity = (MainActivity) context;
    }

    public PageTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
    }

    public PageTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (MainActivity) context;
    }

    /**
     * The button fields stay null until this runs; the layout is inflated unattached, wired and
     * then added.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // inflate the layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_top_view, this, false);

        // initialize all view items
        searchButton = view.findViewById(R.id.btn_search);
        scheduleButton = view.findViewById(R.id.btn_schedule);
        backButton = view.findViewById(R.id.btn_back);

        // control listeners
        searchButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // add the view
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // -1 means no navigation, which is the case for back.
        int reqFrag = -1;
        int currentFrag = activity.fragmentType;
        switch (v.getId()) {
            case R.id.btn_search:
                reqFrag = 6;
                break;
            case R.id.btn_back:
                activity.onBackPressed();
                break;
            case R.id.btn_schedule:
                reqFrag = 7;
                break;
        }

        if (reqFrag != -1) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("req_frag", reqFrag);
            activity.startActivity(intent);

            // Requesting the fragment already shown replaces the activity instead of stacking a
            // copy.
            if (currentFrag == reqFrag) {
                activity.finish();
            }
        }
    }

    /**
     * Shows back and hides search, leaving schedule as it is; nothing in this class reverses it.
     */
    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
        searchButton.setVisibility(GONE);
    }
}
