/*
 * Item decoration that gives every item the same left and bottom offset in pixels, leaving top and
 * right as the superclass sets them.
 */
package app.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int bottom, left;

    /**
     * The arguments come as left, then bottom.
     */
    public SpacingDecoration(int left, int bottom) {
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = this.bottom;
        outRect.left = this.left;
    }
}
