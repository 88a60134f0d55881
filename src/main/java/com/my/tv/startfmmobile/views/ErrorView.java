/*
 * Error display made of a message and a retry control, inflated from a layout resource when the
 * view finishes inflating from XML. Callers set text and a click listener on the two public fields
 * afterward, and both fields are null until onFinishInflate has run.
 */
package com.my.tv.startfmmobile.views;

import ae.admedia.radio1.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.view.AppUtils;

//this is customized view for error view display. i.e the error message and retry button
public class ErrorView extends RelativeLayout {

    public TextView messageView;
    public TextView retryButton;

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.layout_error_view, this, false);

        messageView = layout.findViewById(R.id.tv_error_msg);
        retryButton = layout.findViewById(R.id.btn_error_retry);

        AppUtils.underline(messageView);
        AppUtils.underline(retryButton);

        // Appended after any children declared in XML, so it is drawn last.
        addView(layout);
    }
}
