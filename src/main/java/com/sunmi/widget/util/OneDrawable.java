/*
 * Each call gives back a new StateListDrawable with two entries: a pressed entry, which is the
 * colour blended 10% toward black, and a catch-all entry that is the plain colour.
 */
package com.sunmi.widget.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.ColorUtils;

/**
 * Builds state backgrounds from a single colour: the colour itself, a little darker while pressed.
 */
public class OneDrawable {
    private static final OneDrawable INSTANCE = new OneDrawable();

    private OneDrawable() {
    }

    public static OneDrawable get() {
        return INSTANCE;
    }

    public Drawable createBgColor(Context context, int color) {
        StateListDrawable drawable = new StateListDrawable();
        // For white, each colour channel becomes 255 × 0.9 = 229 after truncation. Alpha stays 255
        // because black's alpha is also 255.
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(ColorUtils.blendARGB(color, Color.BLACK, 0.1f)));
        // An empty state set matches every state. It must come after the pressed entry, because
        // StateListDrawable uses the first entry that matches.
        drawable.addState(new int[]{}, new ColorDrawable(color));
        return drawable;
    }
}
