/*
 * Keeps decoded asset images in one process-wide LRU map from asset path to drawable, sized by
 * bitmap bytes. load returns a hit at once. On a miss it starts the given ImageLoadTask on the
 * thread pool with this cache as its argument, and the task calls put when decoding ends, so later
 * loads for that path hit.
 */
package com.mivorio.dev637672.app695491;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's cache of decoded asset images, keyed by asset path and bounded by bitmap bytes.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Counting bitmap bytes makes maxBytes a memory budget rather than an entry count.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * The one cache of the app, taking an eighth of the memory the VM may use.
     */
    public static synchronized ImageCache get(Context context) {
        if (instance == null) {
            // For example, a 256 MB heap limit gives a 32 MB budget for cached bitmaps.
            instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    /**
     * Returns the cached image of path, or null after starting task to load it.
     */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // The task receives this cache so it can store its result; an AsyncTask can run only
            // once, so each miss needs a fresh task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
