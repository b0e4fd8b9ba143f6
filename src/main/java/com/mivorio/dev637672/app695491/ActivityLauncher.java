/*
 * Starts another screen by handing the given intent straight to the calling activity's
 * startActivity.
 */
package com.mivorio.dev637672.app695491;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app's own screens open.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
