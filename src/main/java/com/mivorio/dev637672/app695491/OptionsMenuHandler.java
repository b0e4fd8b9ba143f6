/*
 * Static helpers the screens share: Up handling for options menus, and reading the photo position
 * from the starting intent.
 */
package com.mivorio.dev637672.app695491;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu and intent handling shared by the screens.
 */
final class OptionsMenuHandler {
    private OptionsMenuHandler() {
    }

    /**
     * Up leaves the screen. Returns false for any item it does not handle.
     */
    static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The photo position that the screen was started with, or -1 without one.
     */
    static int resolveFileIndex(Activity activity) {
        // The key matches the extra the index puts when it opens the viewer; -1 means the screen
        // was started without one.
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
