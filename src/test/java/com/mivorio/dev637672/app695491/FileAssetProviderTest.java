/*
 * Tests the app's content provider from outside through a ContentResolver, as another app would. A
 * query for a shared photo reports its name, size and MIME type, reads return the asset's bytes,
 * and a missing asset fails with the app's own message. A third test loads an asset through Glide
 * and checks the bitmap config of the decoded result.
 */
package com.mivorio.dev637672.app695491;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Provider URIs are this authority followed by the asset's path inside the app's assets.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev637672.app695491.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void anotherAppQueriesAndReadsASharedPhoto() throws Exception {
        String asset = PhotoIndexTest.FOLDER + "photo_2.jpg";
        // The expected bytes are read straight from the assets, so the test holds for any image
        // placed there.
        byte[] expected = readAll(RuntimeEnvironment.getApplication().getAssets().open(asset));
        Uri uri = Uri.parse(AUTHORITY + asset);

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last segment of the asset path.
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size reported must equal the asset's byte length.
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // The query gives exactly one row per URI.
            assertEquals(1, cursor.getCount());
        }
        // getType must agree with the query's mime_type column.
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(expected, readAll(resolver.openInputStream(uri)));
    }

    @Test
    public void aMissingAssetFailsWithTheAppsMessage() {
        // A path under the gallery folder with no asset behind it.
        Uri uri = Uri.parse(AUTHORITY + "Gallery111807/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // The expected message is the provider's text with the URI appended.
            assertEquals("Unable to open file: " + uri, expected.getMessage());
        }
    }

    @Test
    public void glideDecodesWithTheManifestModulesFormat() throws Exception {
        final AtomicReference<Bitmap> decoded = new AtomicReference<>();
        // Glide loads asynchronously and delivers the result to the target through the main
        // looper.
        Glide.with(RuntimeEnvironment.getApplication())
                .load(Uri.parse("file:///android_asset/" + PhotoIndexTest.FOLDER + "photo_1.jpg"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(48, 32) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        decoded.set(bitmap);
                    }
                });
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the paused main
        // looper so Glide's callbacks can run.
        for (int i = 0; i < 500 && decoded.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the load never finishes, decoded stays null and this line throws a
        // NullPointerException instead of a plain assertion failure.
        assertEquals(Bitmap.Config.ARGB_8888, decoded.get().getConfig());
    }
}
