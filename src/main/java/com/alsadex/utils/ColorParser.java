package com.alsadex.utils;

import android.graphics.Color;
import android.text.TextUtils;

public final class ColorParser {

    private ColorParser() {
    }

    /**
     * An empty color gives the default; a color Color.parseColor rejects throws
     * IllegalArgumentException.
     */
    public static int parseColor(String color, int defaultColor) {
        return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color);
    }
}
