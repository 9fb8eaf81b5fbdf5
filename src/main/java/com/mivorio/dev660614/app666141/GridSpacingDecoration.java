/*
 * Gives every grid cell the same inset on all four sides, so two neighbouring cells end up one
 * full spacing apart while the grid's outer edge gets only half of it.
 */
package com.mivorio.dev660614.app666141;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells apart by the given number of dp.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to pixels and then halves the result with integer division: for example, 5
        // dp at density 1.5 gives 7.5, the cast makes it 7, and halving gives 3.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
