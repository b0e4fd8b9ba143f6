/*
 * Loads one asset image for one ImageView. doInBackground opens and decodes the asset on a worker
 * thread and stores the drawable in the cache passed as its first parameter. onPostExecute then
 * runs on the main thread and sets the drawable on the view. The view's tag links the task to its
 * caller: callers tag the view with the path before loading and clear the tag once an image is
 * shown.
 */
package com.mivorio.dev637672.app695491;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the cache, then shows it on the view unless the
 * view has been given to another path meanwhile (its tag no longer names this one).
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        Resources resources = imageView.getResources();
        try (InputStream stream = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream returns null for data it cannot decode; nothing is cached then, so a
            // later load tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Only caches[0] is used; it is the cache that ImageCache.load passes in.
            caches[0].put(path, drawable);
            return drawable;
        } catch (IOException ex) {
            // A missing or unreadable asset also gives null and leaves the cache unchanged.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as done, so a later task for the same path no longer
            // matches and will not set the image again.
            imageView.setTag(null);
        }
    }
}
