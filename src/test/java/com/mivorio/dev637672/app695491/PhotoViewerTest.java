/*
 * Robolectric tests that drive the photo viewer activity reached from the dashboard and the photo
 * index, checking paging, caption toggling across recreation, sharing from the options and context
 * menus, the wallpaper flow and storage-permission handling. Before each test the setup starts the
 * app, taps the first dashboard entry, taps the second index thumbnail and builds the viewer from
 * the intent that tap started. Two helpers read the visible page's view from the adapter's
 * fragment cache and unwrap the intent inside a chooser.
 */
package com.mivorio.dev637672.app695491;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Shared with the shadows that control permissions, record content-resolver inserts, hold the
     * wallpaper bitmap and capture toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the activity, after which viewer must be reassigned to the new
     * instance.
     */
    private ActivityController<Gallery111807_Content> controller;
    private Gallery111807_Content viewer;

    /** Dashboard, index, then a tap on the second thumbnail. */
    @Before
    public void openTheSecondPhotoFromTheIndex() throws Exception {
        Activity home = AppStart.startApp();
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Gallery111807 index = DashboardTest.follow(home, Gallery111807.class);
        // Position 1 is the second thumbnail, which is why the viewer is expected to open on item
        // 1.
        index.recyclerView.getLayoutManager().findViewByPosition(1).performClick();
        // The viewer is built from the intent the index actually started, so any extras the index
        // puts on it reach the viewer; setup() takes it through create, start and resume.
        controller = Robolectric.buildActivity(Gallery111807_Content.class, shadowOf(index).getNextStartedActivity()).setup();
        viewer = controller.get();
    }

    private View currentPage() {
        // Relies on the adapter having cached a fragment for the current position; the cached
        // entry is dereferenced to reach that fragment's view.
        return viewer.pagerAdapter.fragmentCache.get(viewer.pager.getCurrentItem()).get().getView();
    }

    private Intent innerIntentOfNextChooser() {
        // Each call consumes the next started intent, so two shares in one test need two calls; it
        // fails if the share was not wrapped in a chooser.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitleAndCaption() {
        assertEquals(3, viewer.pager.getAdapter().getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green square", ((TextView) currentPage().findViewById(R.id.title)).getText().toString());
        assertEquals("A green square on a light grey ground.", ((TextView) currentPage().findViewById(R.id.caption)).getText().toString());
        // The ad layout stays hidden in this viewer.
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggledOffStayOffAfterRecreation() {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, currentPage().findViewById(R.id.caption).getVisibility());

        // The old activity is destroyed, so captions still being hidden on the rebuilt one shows
        // the toggle state survives recreation.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, currentPage().findViewById(R.id.caption).getVisibility());

        // The third photo has no caption, so toggling there turns captions back on and also shows
        // the no-caption toast.
        viewer.pager.setCurrentItem(2, false);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, currentPage().findViewById(R.id.caption).getVisibility());
        assertEquals("This photo has no caption", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsAndLongPressShareTheCurrentPhoto() {
        // The second photo's asset, photo_2.jpg, served through the app's file-asset provider, is
        // what both share paths must send.
        Uri stream = Uri.parse("content://com.mivorio.dev637672.app695491.provider.FileAssetProvider/"
                + PhotoIndexTest.FOLDER + "photo_2.jpg");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(stream, innerIntentOfNextChooser().getParcelableExtra(Intent.EXTRA_STREAM));

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        currentPage().findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        // The photo's context menu has two entries; the second is used here, and the assertion
        // below shows it shares the photo.
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(stream, innerIntentOfNextChooser().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperGoesThroughTheChooserOrIsSetDirectlyWhenNoAppTakesIt() throws Exception {
        // Granted up front so the wallpaper action runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Phoenix Wallpaper");

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The asset is copied into the Phoenix Wallpaper pictures folder byte for byte, which the
        // equal lengths show.
        assertEquals(app.getAssets().openFd(PhotoIndexTest.FOLDER + "photo_2.jpg").getLength(), new File(folder, "wallpaper.jpg").length());
        Intent attach = innerIntentOfNextChooser();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(new File(folder, "wallpaper.jpg").getPath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
        // The attach intent points at the MediaStore row just inserted, whose id 1 is the first
        // one the shadow resolver assigns.
        assertEquals(attach.getData().getPath(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath() + "/1");

        // Intents no activity can handle now fail to resolve, so the viewer sets the wallpaper
        // itself. Because wallpaper.jpg already exists, it writes wallpaper1.jpg.
        shadowOf(app).checkActivities(true);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The success toast only appears once the broadcast receiver has run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionItIsRequestedAndTheGrantGoesOn() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Result 0 is PERMISSION_GRANTED, and request code 2 matches the request made above, so
        // the viewer carries on to the attach chooser.
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {0});
        assertEquals(Intent.ACTION_ATTACH_DATA, innerIntentOfNextChooser().getAction());
    }

    @Test
    public void afterARefusalTheRationaleIsShownAndOkRequestsAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the rationale flag set, the viewer shows a dialog instead of requesting at once, so
        // no request is recorded yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the request triggered by the OK click is processed before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }
}
