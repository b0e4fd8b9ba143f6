/*
 * Shows the bundled asset photos in a grid, opens a detail screen on tap, and offers a long-press
 * menu to share a photo or set it as wallpaper. onCreate sizes square thumbnails from the display
 * and hands them to PhotoAdapter. The adapter's view holders send taps to openPhotoDetail and
 * build the context menu whose group ids onContextItemSelected dispatches on. Setting a wallpaper
 * may first ask for the external-storage write permission, keeping the position in pendingPosition
 * until the permission result arrives. The wallpaperPending flag links a direct WallpaperManager
 * write with the broadcast receiver that shows the success toast.
 */
package com.mivorio.dev637672.app695491;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter's view holders can call openPhotoDetail on this
 * activity.
 */
public class Gallery111807 extends MivorioActivity implements ItemClickListener {
    /**
     * Static so the static nested view holder can read it when deciding whether to attach and fill
     * the context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads. In a trial build it is false, so the wallpaper menu item
     * is never added and setAsWallpaper does nothing.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isTrial();
    /**
     * -1 is the "not resolved yet" sentinel that onCreate checks before asking OptionsMenuHandler
     * for a value.
     */
    int fileIndex = -1;
    private int lastIndex = -1;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set true just before a direct WallpaperManager write. It is cleared on IOException, or by
     * WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Created with the activity and registered in onCreate. It is unregistered in onDestroy, so
     * each instance registers it exactly once.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    // Perm checks
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission, applied once the
     * permission is granted.
     */
    private int pendingPosition;
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;
    private static MivorioActivity.FeatureChecker helper = new MivorioActivity.FeatureChecker();

    @Override
    protected final boolean isAdsEnabled() {
        // Delegates to the shared FeatureChecker with a fixed key.
        return helper.check(this, "none");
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
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the layout is built so any wallpaper change during the activity's life
        // reaches the receiver.
        this.registerReceiver(this.wallpaperReceiver, filter);
        // Resolves the index only while it still holds the -1 sentinel.
        if (this.fileIndex == -1) {
            this.fileIndex = OptionsMenuHandler.resolveFileIndex(this);
        }
        this.initActivity();
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side. For a 1080x1920 display: min(360,
            // 640) = 360, 1080 / 360 = 3 columns exactly. For 1920x1080: min(640, 360) = 360, and
            // 1920 / 360 gives 5 by integer division.
            this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.thumbSize;
            double exactSpan = (double) display.getWidth() / this.thumbSize;
            // Rounds the column count up when the width is not an exact multiple. In the 1920-wide
            // case the exact value is 5.33, so spanCount becomes 6.
            if ((double) this.spanCount < exactSpan) {
                ++this.spanCount;
            }

            // Shrinks the cell so the columns fill the width. With 6 columns on 1920 px each cell
            // becomes 320 px; integer division leaves at most spanCount - 1 pixels unused.
            this.thumbSize = display.getWidth() / this.spanCount;
            // The item count comes from a fixed resource array, so item changes never resize the
            // list itself.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            // Passes this activity as the click listener, so taps on thumbnails end up in
            // openPhotoDetail.
            this.adapter = new PhotoAdapter(this, this.thumbSize, this);
            if (this.layoutMode == 1) {
                // The spacing decoration is added only in grid mode.
                this.recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        AdHelper.show(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final boolean isBackEnabled() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Reloads the ad into the same container that onCreate filled.
        AdHelper.show(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position, because onCreateContextMenu passes the
        // position as the id. The group id selects the action: 1 is wallpaper, 3 is share.
        int itemId = item.getItemId();
        // -1 is RecyclerView's NO_POSITION, which getAdapterPosition returns for an unbound
        // holder. No photo can be resolved, so the item goes to the superclass.
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before any request so the rationale dialog's listener uses the
                        // same code that onRequestPermissionsResult expects.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        // When the permission is already granted the wallpaper is applied at once.
                        // Otherwise the request goes through a rationale dialog or straight to the
                        // system prompt.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                        } else {
                            this.setAsWallpaper(this.pendingPosition);
                        }
                    }
                    break;
                // The view holder never adds group 2. Such an item is still consumed and does
                // nothing.
                case 2:
                    break;
                case 3:
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String path = this.getPhotoPath(itemId);
                        if (path != "") {
                            // Builds a content URI from the fixed provider authority followed by
                            // the asset path. The receiving app reads the image through that
                            // provider rather than through a file.
                            Uri uri = Uri.parse("content://".concat("com.mivorio.dev637672.app695491.provider.FileAssetProvider").concat("/").concat(path));
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                        }
                        // shareIntent stays null when the photo entry is empty, so nothing is
                        // launched.
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Every handled group reports the item as consumed, even when its feature flag is off.
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was cancelled. Only a granted permission
                // applies the remembered position.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setAsWallpaper(this.pendingPosition);
                }
                break;
            default:
                // Any other request code is handled by the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indexes the photo_files array by adapter position, while the adapter reads a separate
     * photo_index_files array with the same positions. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery111807_photo_files);
        String photoFile = photoFiles[position];
        // An empty entry yields an empty string, which callers test for. A non-empty name such as
        // "beach.jpg" gets the fixed asset folder prefixed.
        return !"".equals(photoFile) ? "Gallery111807/gallery_695491_637672_111807/".concat(photoFile) : "";
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // Below Gingerbread, and unless WallpaperFallback forces the chooser, the asset is
            // streamed straight into WallpaperManager. Newer builds copy the file and go through
            // the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
                String path = this.getPhotoPath(position);
                if (path != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds the flag and shows the success toast.
                        this.wallpaperPending = true;
                        AssetManager manager = this.getResources().getAssets();
                        InputStream stream = manager.open(path);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(stream);
                        stream.close();
                    } catch (IOException ex) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String path = this.getPhotoPath(position);
                    if (path != "") {
                        // Copies the asset into the public Pictures subfolder under the name
                        // "wallpaper", keeping its extension.
                        Uri copyUri = this.copyToPictures(position, wallpaperEnabled);
                        File file = new File(copyUri.getPath());
                        String filePath = file.getAbsolutePath();

                        Uri contentUri = null;
                        // Looks up an existing media store row whose _data column equals the
                        // copy's absolute path, and reuses its id to build the content URI.
                        Cursor mediaCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
                        if (mediaCursor != null && mediaCursor.moveToFirst()) {
                            int id = mediaCursor.getInt(mediaCursor.getColumnIndex("_id"));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", filePath);
                            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whichever branch supplied the URI.
                        if (mediaCursor != null) {
                            mediaCursor.close();
                        }

                        // When neither lookup nor insert yields a URI, nothing more happens; a
                        // failed copy has already shown its message.
                        if (contentUri != null) {
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(contentUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the chosen app read and write the content URI
                            // without holding storage permissions of its own.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                this.startActivity(chooser);
                                // wallpaperPending stays false on this path, so the receiver shows
                                // no toast for wallpapers set through the chooser.
                                return;
                            } catch (ActivityNotFoundException notFound) {
                                // Reached only when no app handles ACTION_ATTACH_DATA.
                                // WallpaperFallback is tried first when it reports itself
                                // available.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.launch(this);
                                    return;
                                }

                                // As a last resort the asset is written directly to
                                // WallpaperManager, the same way as in the pre-Gingerbread branch.
                                try {
                                    if (path != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            AssetManager manager = this.getResources().getAssets();
                                            InputStream stream = manager.open(path);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(stream);
                                            stream.close();
                                        } catch (IOException ex) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // no action required
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyToPictures(int position, boolean forWallpaper) {
        String assetPath = this.getPhotoPath(position);
        Uri uri = null;
        File file = null;
        String name = "";
        String suffix = ".jpg";
        if (assetPath != "") {
            // The asset path is parsed as a URI only to take its last path segment as the file
            // name.
            uri = Uri.parse(assetPath);
            if (uri != null) {
                name = uri.getLastPathSegment();
                // The extension is taken from the last dot, so "beach.png" gives ".png".
                suffix = name.substring(name.lastIndexOf("."));
                // For wallpapers only the extension is kept: "beach.png" becomes "wallpaper" plus
                // ".png". uniqueFileName may then number it.
                if (forWallpaper) {
                    if (name != null && !"".equals(name)) {
                        suffix = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    suffix = ".jpg";
                }

                File folder;
                // Froyo and later use the public Pictures directory from Environment. Earlier
                // builds build the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Phoenix Wallpaper");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Phoenix Wallpaper");
                }

                // Creates the folder, including any missing parents, before a unique name is
                // chosen inside it.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String path = folder.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileName(path, name, suffix);
                }

                if (path != null) {
                    uri = Uri.parse(path);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                // A failed copy is logged, its partial file removed and the failure shown; the URI
                // is still returned. setAsWallpaper checks that the file exists before inserting it
                // into the media store.
                if (file != null) {
                    try {
                        AssetManager assetManager = this.getResources().getAssets();
                        AssetFileDescriptor descriptor = assetManager.openFd(assetPath);
                        copyAsset(descriptor, file);
                        // The media scanner broadcast makes the new file visible to gallery apps.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    private static String uniqueFileName(String path, String name, String suffix) {
        String filename = name + suffix;
        File file = new File(path, filename);

        int counter = 0;
        while (file.exists()) {
            ++counter;
            filename = name + counter + suffix;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies the asset bytes into the target file in 8 KB chunks. A read, write or close failure
     * is logged and rethrown, so copyToPictures can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor asset, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buff = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));

            int read;
            // read returns -1 at end of stream, and each write covers only the bytes just read.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Both streams are closed on success and on failure; closing the buffered output
            // flushes its remaining bytes.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
                throw closeEx;
            }
        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {
            Class<?> contentClass = Class.forName("com.mivorio.dev637672.app695491.Gallery111807_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing instance of the detail activity further up the task
            // rather than stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
        }

    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only while a direct write is pending. Wallpaper changes made
            // elsewhere while this activity is alive are ignored.
            if (Gallery111807.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery111807.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Loads the photo_index_files name list once in the constructor; its length is the item count.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        int photoFilesResId;
        Resources resources;
        private int thumbSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.photoFilesResId = R.array.Gallery111807_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.get(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String photoFile = this.photoFiles[position];
                // Uses the same fixed asset folder prefix as getPhotoPath, so cache keys and asset
                // paths match.
                photoFile = "Gallery111807/gallery_695491_637672_111807/" + photoFile;
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, photoFile);
                // The path is stored as the view's tag while a load may be pending. When the cache
                // returns a drawable at once, it is shown and the tag is cleared.
                viewHolder.thumbnail.setTag(photoFile);
                BitmapDrawable bitmap = this.imageCache.load(photoFile, task);
                if (bitmap != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmap);
                    viewHolder.thumbnail.setTag(null);
                }

            }
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Fixes the thumbnail to the square cell size computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    this.thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // The position can be -1 if the holder is no longer bound to an item; it is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.openPhotoDetail(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each item's id, and groups 1 and 3 match the cases in
                // onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
