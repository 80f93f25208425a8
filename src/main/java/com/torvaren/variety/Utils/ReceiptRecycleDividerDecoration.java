package com.torvaren.variety.Utils;

import android.content.Context;

/**
 * The row divider of the receipt lists, darker than the other lists'.
 */
public class ReceiptRecycleDividerDecoration extends RecyclerViewDividerDecoration {

    public ReceiptRecycleDividerDecoration(Context context) {
        super(context, 0xFF999999);
    }
}
