/*
 * Reads screen facts from the context's current configuration and display metrics, so the results
 * follow rotation and resizing.
 */
package com.mivorio.dev637672.app695491;

import android.content.Context;

final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A tablet is a screen whose smallest width is 600dp or more.
     */
    static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen's width in pixels.
     */
    static int getScreenWidth(Context context) {
        // The width follows the current orientation, so it swaps with the height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
