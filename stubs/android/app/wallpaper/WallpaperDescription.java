package android.app.wallpaper;

/**
 * Stand-in for the platform class of this name, which Android 16 added. Robolectric 4.18.1's
 * wallpaper shadow names it in its methods, but the Android 15 runtime that the tests run on lacks
 * it, so without this class no test may touch WallpaperManager. Only its name is needed: the
 * shadow's Android 16 methods are never called on Android 15.
 */
public final class WallpaperDescription {
}
