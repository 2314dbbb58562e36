/*
 * Turns dp and sp sizes into whole pixels, using the display's scale.
 */
package com.sunmi.widget.util;

import android.content.Context;

/**
 * Unit conversions for the widgets.
 */
public class Util {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds half up. For example, 3dp at density 1.5 gives 4.5,
        // which becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
