/*
 * Adds equal space around every grid cell, converting the spacing from dp to pixels once, in the
 * constructor.
 */
package com.mivorio.dev637672.app695491;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid cells: half the spacing on each side of a cell, so neighbours are a whole spacing
 * apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // For example, 8dp at a density of 2 is 16px, so each side gets 8px; 5px would round to 3
        // per side.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cells at the grid's edges get the same half spacing, so the outer border is half the gap
        // between cells.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
