/*
 * Answers build and device questions for the screens. The trial status is fixed, wallpaper support
 * is asked of the system WallpaperManager through the application instance, and sharing builds a
 * chooser intent. isWallpaperDisabled needs MivorioApplication.onCreate to have run, because it
 * takes its Context from getInstance().
 */
package com.mivorio.dev637672.app695491;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What this build and this device allow.
 */
final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * Nothing in the app says it is licensed, so this is a trial build.
     */
    static boolean isTrial() {
        return true;
    }

    /**
     * True when this device does not let the app set a wallpaper.
     */
    static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app's name and the link to its store page.
     */
    static Intent createShareIntent(Context context) {
        // The link is built from the package name at run time, so it always follows the installed
        // application id.
        Uri storePage = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + storePage);
        // The send intent is wrapped in a chooser so the user picks the sharing app; the tests
        // read it back from EXTRA_INTENT.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
