package com.sunmi.widget.util;

import android.animation.TypeEvaluator;

/**
 * Blends two ARGB colours channel by channel, fraction 0 giving the start colour and 1 the end one.
 */
public class ColorEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int start = (Integer) startValue;
        int end = (Integer) endValue;
        int a = blend(start >>> 24, end >>> 24, fraction);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = blend(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
