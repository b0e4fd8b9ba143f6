/*
 * Shows a swipeable pager of photos bundled as assets, with one PhotoViewerFragment per entry of
 * the photo file array, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. Caption visibility lives in captionState, which is saved with the instance state,
 * handed to each new fragment by the adapter and pushed to live fragments through the adapter's
 * weak-reference cache. Setting a wallpaper first checks the storage write permission. It then
 * either streams the asset to WallpaperManager or copies it to the public Pictures folder,
 * registers it with MediaStore and offers an attach-data chooser.
 */
package com.mivorio.dev637672.app695491;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager's page changes so the caption setting reaches a page as soon as it
 * scrolls into view or becomes selected.
 */
public class Gallery111807_Content extends MivorioActivity
        implements
        ViewPager.OnPageChangeListener {

    /**
     * Static, so one checker is shared by every instance of this activity; here it is consulted by
     * isAdsEnabled with the key "none".
     */
    private static MivorioActivity.FeatureChecker activityHelper = new MivorioActivity.FeatureChecker();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int pendingIndex = -1;

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first photo.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the instance is created; it decides whether the wallpaper menu entries appear
     * and whether setWallpaperFromPhoto does anything.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager set and lowered on failure or after the toast,
     * so the receiver reports only changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility for all pages; it starts from captionsEnabled, is flipped by the
     * captions menu item and is saved and restored under the "CaptionState" key.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Obtained in onCreate and passed to every fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    /**
     * Request code sent with the storage permission request from the rationale dialog;
     * setAsWallpaper sets it to 2, the code onRequestPermissionsResult handles.
     */
    private int storageRequestCode;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A wallpaper change from another app also fires this broadcast, so the flag keeps the
            // toast from showing in that case.
            if (Gallery111807_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery111807_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isAdsEnabled() {
        return activityHelper.check(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // The photo screen always uses the pinned variant of the detail themes; for example, an
        // unpinned theme with a background image becomes the pinned one with an image, and any
        // other theme is returned unchanged.
        int theme = super.getThemeStyle();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
            theme = R.style.DetailOverrides_PinnedNoImage;
        return theme;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery111807_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // The caption state must be settled before the adapter is attached, because getItem reads
        // captionState when it builds each fragment; a missing key defaults to true.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        imageCache = ImageCache.get(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // The 16dp page gap is converted to pixels for the current screen, e.g. at a density of
        // 2.0 it becomes 32 pixels, with the cast truncating any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // An absent extra and an explicit -1 both leave the pager on its first page; otherwise the
        // jump is made without animation so the chosen photo appears directly.
        if (useIntentIndex) {
            int position = -1;

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        // The content ad is loaded once here and again on each reloadAds call.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; registerReceiver and unregisterReceiver
        // must be paired within the activity's lifetime.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Wraps an ACTION_SEND intent for a JPEG in a chooser, pointing EXTRA_STREAM at a content URI
     * formed from the file provider authority plus the asset path. It returns null when sharing is
     * off or the index has no photo.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String path = getPhotoPath(index);
            if (path != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev637672.app695491.provider.FileAssetProvider" + "/" + path));
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null)
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

        return shareIntent;
    }

    /**
     * Maps a pager index to the photo's path inside the app's assets, e.g. an entry "a.jpg"
     * becomes the gallery folder path followed by "/a.jpg". An out-of-range index or an empty
     * array entry gives "", which callers treat as "no photo".
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] filenames = res.getStringArray(R.array.Gallery111807_photo_files);

        String path = "";
        if (index >= 0 && index < filenames.length && !"".equals(filenames[index])) {
            path = "Gallery111807/gallery_695491_637672_111807/" + filenames[index];
        }

        return path;
    }

    /**
     * instantiateItem hands back the fragment already attached at that position or creates one, so
     * this always reaches a live fragment; the bounds check skips the position past the last page
     * that onPageScrolled can pass.
     */
    private void updateFragment(int index, boolean showCaption, boolean showNoCaption) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisibility(showCaption, showNoCaption);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the current page and the page sliding in from the right get the
        // current setting, so a neighbour built before a toggle never shows a stale caption state.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeView reference before the newly selected page's caption is
        // refreshed.
        this.pager.activeView = null;
        updateFragment(position, captionState, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Items for features turned off in this activity are removed after inflation rather than
        // kept hidden.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share action is added in code, not in the menu resource, and is pinned to the app
        // bar with its own icon.
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper: {
                setAsWallpaper();
                return true;
            }

            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }

            case R.id.captions: {
                // The current page gets showNoCaption set to true, while other pages are only told
                // the new state.
                captionState = !captionState;

                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionState, true);

                // update the other fragments that are still alive
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentPosition) {
                        if (fragment != null) {
                            fragment.setCaptionVisibility(captionState, false);
                        }
                    }
                }

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setAsWallpaper() {
        // Both permission request paths use code 2 here, the value onRequestPermissionsResult
        // answers.
        storageRequestCode = 2;
        // Permission must be granted before either wallpaper path runs; when it is already granted
        // the current photo is used at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                // One listener serves both dialog buttons; only the positive button goes on to
                // request the permission, so cancel simply closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery111807_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storageRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).
                        setMessage(message).
                        setPositiveButton(android.R.string.ok, dialogClickListener).
                        setNegativeButton(android.R.string.cancel, dialogClickListener).
                        create().show();

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaperFromPhoto(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromPhoto(pager.getCurrentItem());
                }
                return;
            }
        }

        // Request codes this activity does not use are passed on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Every context item has id 0; the group ids 1 and 3 are what onContextItemSelected uses
        // to tell the actions apart.
        if (wallpaperSupported)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            int group = item.getGroupId();

            switch (group) {
                case 1:
                    // Flags are checked again here, so a menu item from a disabled feature still
                    // returns true but does nothing.
                    if (wallpaperSupported) {
                        setAsWallpaper();
                    }
                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(currentPosition);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * @param index Index of wallpaper within photo_files resource
     */
    private void setWallpaperFromPhoto(int index) {
        if (!wallpaperSupported) {
            return;
        }

        // Before Gingerbread, unless a chooser is forced, the asset is streamed straight to
        // WallpaperManager without leaving the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
            // set the wallpaper directly from the asset
            String path = getPhotoPath(index);

            if (path != "") {
                try {
                    // Raised before setStream so the flag is already set when the system's
                    // wallpaper-changed broadcast reaches the receiver.
                    wallpaperPending = true;

                    InputStream stream = getResources().getAssets().open(path);
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery111807_Content.this);
                    wallpaperManager.setStream(stream);
                    stream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // copy the photo to external storage and let the user pick an app to set it
            boolean recover = false;
            Uri uri = null;

            if (wallpaperSupported) {
                String path = getPhotoPath(index);

                if (path != "") {
                    uri = getPhotoUri(index, wallpaperSupported);
                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore image row whose DATA column equals the
                    // copied file's absolute path. A hit gives a content URI built from its id,
                    // e.g. id 42 yields EXTERNAL_CONTENT_URI followed by "/42". Otherwise a new
                    // row is inserted if the file exists.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.getContentUri("external"),
                            new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(
                                MediaStore.Images.Media.getContentUri("external"), values);
                    } else {
                        uri = null;
                    }
                    // The cursor is closed whichever branch was taken above.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the MediaStore
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            // When no app takes the attach-data intent, the fallback from
                            // WallpaperFallback is tried first; the direct WallpaperManager set
                            // runs only when that fallback is not available.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.launch(this);
                                return;
                            }
                            recover = true;
                        }
                    }
                }
            }

            if (recover) {
                // no app can handle the chooser, set the wallpaper directly
                try {
                    String path = getPhotoPath(index);

                    if (path != "") {
                        wallpaperPending = true;

                        InputStream stream = getResources().getAssets().open(path);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery111807_Content.this);
                        wallpaperManager.setStream(stream);
                        stream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                } catch (NullPointerException ex) {
                    // ignored
                }
            }
        }
    }

    private Uri getPhotoUri(final int position, boolean wallpaper) {
        Uri uri = null;
        String path = getPhotoPath(position);

        if (path != "") {
            uri = Uri.parse(path);
            if (uri != null) {
                String prefix = "image";
                String suffix = ".jpg";
                String name = uri.getLastPathSegment();
                suffix = name.substring(name.lastIndexOf("."));

                if (wallpaper) {
                    prefix = "wallpaper";
                    if (name != null && !"".equals(name)) {
                        suffix = name.substring(name.lastIndexOf("."));
                    }
                } else if (name != null && !"".equals(name)) {
                    prefix = name;
                }

                File appFolder = null;
                // From Froyo on the public Pictures directory comes from the platform API; older
                // builds build the same Pictures path under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    appFolder = new File(Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator
                                    + "Phoenix Wallpaper");
                } else {
                    appFolder = new File(Environment
                            .getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Phoenix Wallpaper");
                }
                if (!appFolder.exists()) {
                    // Creates the whole folder chain on first use.
                    appFolder.mkdirs();
                }

                String dirStr = appFolder.getAbsolutePath();
                String uriStr = null;
                if (dirStr != null) {
                    uriStr = buildUniqueFileUri(dirStr, prefix, suffix);
                }

                File f = null;
                if (uriStr != null) {
                    uri = Uri.parse(uriStr);
                    if (uri != null) {
                        // The target file is named by buildUniqueFileUri, so an earlier copy in
                        // the folder is never overwritten.
                        f = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                // After copying, the media scanner broadcast makes the file visible to gallery
                // apps. On IOException the partial file is removed and the failure shown; the URI
                // is still returned, and the caller's MediaStore query and file.exists() checks
                // decide what happens next.
                if (f != null) {
                    // copy the asset to the target file and let the media scanner pick it up
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd, f);

                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore query in setWallpaperFromPhoto can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a truncated image is not left in the
                        // Pictures folder.
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Builds a file URI string for a file in the given folder whose name is not
     * taken yet, appending a counter to the prefix where needed.
     *
     * @param dirStr full path to parent folder
     * @param prefix the file name prefix
     * @param suffix the file name suffix
     * @return a string representing the unique file URI
     */
    private static String buildUniqueFileUri(String dirStr, String prefix, String suffix) {
        int index = 0;

        String nameFragment = prefix + suffix;
        File nextFile = new File(dirStr, nameFragment);

        while (nextFile.exists()) {
            index++;
            nameFragment = prefix + index + suffix;
            nextFile = new File(dirStr, nameFragment);
        }

        return "file://" + dirStr + File.separator + nameFragment;
    }

    /**
     * Streams an asset into a file through an 8 KB buffer, logging and rethrowing any IOException
     * so the caller can clean up.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File f) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] bytes = new byte[8 * 1024];
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(f));

            int count = 0;
            // read returns -1 only at end of stream, and each read may fill less than the buffer,
            // so exactly count bytes are written per pass.
            while ((count = input.read(bytes)) != -1) {
                output.write(bytes, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) input.close();
                // Closing the buffered output also flushes its last partial buffer to the file.
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        if (savedState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read.
            savedState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Set before calling super so the state is restored before the base class finishes
        // restoring.
        if (savedInstanceState != null)
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is about to become visible.
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Another activity is taking focus (this activity is about to be "paused").
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity has become visible (it is now "resumed").
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // user has pressed back
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo file array and records each attached
     * fragment in fragmentCache by position. FragmentStatePagerAdapter destroys pages far from the
     * current one, so the activity reaches live pages through this cache.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let the captions toggle reach live pages without keeping destroyed
         * fragments in memory; a cleared reference reads as null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            Resources res = getResources();
            String[] filenames = res.getStringArray(R.array.Gallery111807_photo_files);

            // The page count is the length of the file array, read from resources on every call.
            return filenames.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                // get resources arrays
                String[] filenames = res.getStringArray(R.array.Gallery111807_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery111807_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery111807_photo_captions);

                if (filenames != null) {
                    if (titles != null) {
                        if (captions != null) {
                            // The three arrays are indexed in parallel, so titles and captions
                            // need an entry for every filename; the path prefix matches the one in
                            // getPhotoPath.
                            String path = "Gallery111807/gallery_695491_637672_111807/" + filenames[position];
                            // Each new fragment takes the caption state current at the moment it
                            // is built.
                            return PhotoViewerFragment.newInstance(path, titles[position], captions[position], captionState, imageCache);
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays in place but its referent is cleared, so the captions loop sees
            // null for a destroyed page.
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already held for this position or builds one
            // through getItem; either way the cache entry is replaced with a reference to it.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(f));
            }
            return obj;
        }
    }

    @Override
    protected final boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }
}
