/*
 * Turns density-independent pixels into pixels using the application's display density.
 */
package com.alsadex.utils;

import com.alsadex.Application;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(int dp) {
        // For example, 10 dp at density 1.5 is 15 px, and 3 dp at density 1.5 rounds 4.5 up to 5.
        return Math.round(dp * Application.getInstance().getResources().getDisplayMetrics().density);
    }
}
