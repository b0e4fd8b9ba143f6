/*
 * Tests the photo index as a user reaches it, from the launcher through the first section. It
 * covers the grid's thumbnails and layout, a tap opening the viewer at a position, the long-press
 * share menu, and ImageLoadTask dropping a result for a view tagged with another path. Before each
 * test AsyncTasks run inline and the main looper is idled, so thumbnails are already decoded and
 * shown when the assertions run.
 */
package com.mivorio.dev637672.app695491;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * The gallery's asset folder; the tests build asset paths and provider URIs from it.
     */
    static final String FOLDER = "Gallery111807/gallery_695491_637672_111807/";
    private Gallery111807 index;

    @Before
    public void openTheIndexFromTheDashboard() throws Exception {
        // Image loads run at once, their results delivered when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        android.app.Activity home = AppStart.startApp();
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(0).performClick();
        index = DashboardTest.follow(home, Gallery111807.class);
        // Idling delivers the onPostExecute calls of the inline loads, so the cells show their
        // images.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(int position) {
        // Only cells that are laid out are returned; a position off screen gives null.
        return index.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void gridShowsEachThumbnailInASquareCellWithNoAd() {
        assertEquals(3, index.recyclerView.getAdapter().getItemCount());
        ImageView thumbnail = (ImageView) cell(2).findViewById(R.id.thumbnail);
        BitmapDrawable shown = (BitmapDrawable) thumbnail.getDrawable();
        // assertSame shows the cell holds the very drawable in the cache; the null task is never
        // touched because the path is a hit.
        assertSame(ImageCache.get(index).load(FOLDER + "photo_3_thumb.jpg", null), shown);
        // Equal width and height parameters mean the cells are square.
        assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        // The ad container is GONE, as AdHelper.loadAd leaves it when ads are disabled.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        // Position 1 is the second photo.
        cell(1).performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery111807_Content.class.getName(), viewer.getComponent().getClassName());
        // -1 is also the default that OptionsMenuHandler.resolveFileIndex uses, so a missing extra
        // fails this check.
        assertEquals(1, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersShareOnlyInATrialBuildAndSharesThePhotoAsset() {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        // Builds the context menu as a long-press would.
        cell(1).createContextMenu(menu);
        // A single item, Share, is the only entry a trial build offers, and FeatureFlags.isTrial
        // is always true.
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle().toString());

        index.onContextItemSelected(menu.getItem(0));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // The shared URI points at the full photo of position 1, photo_2.jpg, not its thumbnail.
        assertEquals(Uri.parse("content://com.mivorio.dev637672.app695491.provider.FileAssetProvider/" + FOLDER + "photo_2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void loadTaskLeavesAViewThatWasGivenToAnotherPhoto() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag claims the view for another path before the task runs.
        view.setTag(FOLDER + "photo_2_thumb.jpg");
        // Run inline, so doInBackground finishes before the next line, while onPostExecute waits
        // for the looper.
        new ImageLoadTask(view, FOLDER + "photo_1.jpg").executeOnExecutor(new InlineExecutorService(), ImageCache.get(view.getContext()));
        shadowOf(Looper.getMainLooper()).idle();
        // No drawable was set: the tag did not match, so onPostExecute left the view alone.
        assertNull(view.getDrawable());
        // The decoded image was still cached, so a later load is a hit.
        assertNotNull(ImageCache.get(view.getContext()).load(FOLDER + "photo_1.jpg", null));
    }
}
