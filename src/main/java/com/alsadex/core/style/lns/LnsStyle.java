/*
 * Base module style with a light-grey separator background and dark-grey separator text;
 * subclasses may override either colour.
 */
package com.alsadex.core.style.lns;

import android.graphics.Color;

/**
 * Colours of a module's screens.
 */
public abstract class LnsStyle {

    public int getSeparatorBackgroundColor() {
        return Color.rgb(0xE0, 0xE0, 0xE0);
    }

    public int getSeparatorTextColor() {
        return Color.rgb(0x33, 0x33, 0x33);
    }
}
