/*
 * Pads every RecyclerView item by one fixed spacing on the left, right and bottom, and adds top
 * spacing to the first item only.
 */
package cn.com.brirerel.mooc.audio.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // Only the item at position 0 gets top spacing, so gaps stay even: with spacing 8, the
        // list's top edge and each gap between rows are both 8, not 16.
        if(parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
