/*
 * Checks for and starts the system wallpaper picker through ACTION_SET_WALLPAPER, using the
 * application's PackageManager so the check needs no Activity.
 */
package com.mivorio.dev637672.app695491;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, used when no app takes the "Set as" chooser.
 */
final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * Where the picker exists, the chooser path is taken even on platforms that could set the
     * wallpaper directly, since that path falls back to the picker.
     */
    static boolean isChooserForced() {
        return isAvailable();
    }

    static boolean isAvailable() {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // This needs MivorioApplication to have been created; resolveActivity returns null when no
        // app handles the action.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void launch(Activity activity) {
        // Check isAvailable first: startActivity throws ActivityNotFoundException when nothing
        // handles the action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
