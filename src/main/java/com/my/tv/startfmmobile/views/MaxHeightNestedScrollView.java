/*
 * NestedScrollView whose height is capped by a pixel value kept in maxHeightPx. The cap comes from
 * the maxHeight XML attribute at construction or from the setters later. onMeasure replaces the
 * parent's height constraint with an AT_MOST spec of that cap.
 */
package com.my.tv.startfmmobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import ae.admedia.radio1.R;

public class MaxHeightNestedScrollView extends NestedScrollView {

    public int maxHeightPx;

    /**
     * Returns maximum height, that is allowed.
     *
     * @return max height, in DP
     */
    public int getMaxHeightDp() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // The conversion truncates, so a round trip can lose a unit: at density 1.5,
        // setMaxHeightDp(101) stores 151 px, and this returns 151 / 1.5 = 100.
        return (int) (maxHeightPx / metrics.density);
    }

    /**
     * Set maximum view height.
     *
     * @param dp max height, in DP
     */
    public void setMaxHeightDp(int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        this.maxHeightPx = (int) (metrics.density * dp);
    }

    public MaxHeightNestedScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        applyAttributes(context, attrs);
    }

    public MaxHeightNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }

    public final void applyAttributes(final Context context, final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);

        try {
            // If the attribute is absent the cap defaults to 200 px; with attrs null the method
            // returns early, leaving maxHeightPx at 0 until a setter runs.
            this.setMaxHeight(a.getDimensionPixelSize(
                    R.styleable.MaxHeightScrollView_maxHeight, 200));
        } finally {
            a.recycle();
        }
    }

    public int getMaxHeight() {
        return maxHeightPx;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is discarded, so the cap holds even when the parent asks for
        // EXACTLY or UNSPECIFIED, and a cap of 0 gives a zero-height view.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(final int heightPx) {
        maxHeightPx = heightPx;
    }

}
