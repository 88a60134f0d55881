/*
 * Compound field made of an optional logo image beside a text field, inflated from a layout
 * resource in every constructor so it works from both code and XML. After construction,
 * setLogoAndHint configures both parts.
 */
package com.my.tv.startfmmobile.views;

import ae.admedia.radio1.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.view.AppUtils;

public class EditTextWithImage extends RelativeLayout {

    public ImageView logoView;
    public TextView editField;

    public EditTextWithImage(Context context) {
        super(context);
        initView(context);
    }

    public EditTextWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditTextWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A res of -1 hides the logo with GONE so it takes no space, and any other value is shown as
     * an image resource. A null or empty hint leaves the current hint unchanged.
     */
    public void setLogoAndHint(int res, String hint) {
        if (res != -1) {
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(res);
        } else {
            logoView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hint)) {
            editField.setHint(hint);
        }
    }

    public void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attachToRoot false, the layout root gets params from this
        // RelativeLayout, and addView at the end attaches it.
        View layout = inflater.inflate(R.layout.layout_et_with_image, this, false);

        logoView = layout.findViewById(R.id.image_logo);
        editField = layout.findViewById(R.id.et_field);

        editField.setLongClickable(false);
        editField.setOnClickListener(null);

        AppUtils.underline(editField);

        addView(layout);
    }
}
