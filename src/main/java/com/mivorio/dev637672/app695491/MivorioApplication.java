/*
 * Holds the running Application in a static field so that code without a Context can reach it.
 */
package com.mivorio.dev637672.app695491;

import android.app.Application;

/**
 * The app's Application. It keeps the running instance so code that has no Context of its own,
 * such as FileAssetProvider's error messages, can reach the app's resources.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
    }
}
