package com.sunmi.widget.util;

import android.content.Context;

/**
 * dip to pixel conversion, the same as {@link Util#dp2px}.
 */
public class DpUtils {

    public static int dip2px(Context context, float dipValue) {
        return Util.dp2px(context, dipValue);
    }
}
