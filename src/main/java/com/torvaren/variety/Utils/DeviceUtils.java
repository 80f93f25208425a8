/*
 * Returns the display's height in pixels, taken from the resources' display metrics.
 */
package com.torvaren.variety.Utils;

import android.content.Context;

public class DeviceUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
