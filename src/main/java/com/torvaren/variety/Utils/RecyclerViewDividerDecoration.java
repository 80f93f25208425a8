/*
 * Draws a line along the bottom edge of each visible row, inset by the parent's left and right
 * padding. The public constructor uses a default colour, and subclasses pass their own colour
 * through the protected one.
 */
package com.torvaren.variety.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line under each row of a RecyclerView.
 */
public class RecyclerViewDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public RecyclerViewDividerDecoration(Context context) {
        this(context, 0xFFDDDDDD);
    }

    protected RecyclerViewDividerDecoration(Context context, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawLine(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom(), paint);
        }
    }
}
