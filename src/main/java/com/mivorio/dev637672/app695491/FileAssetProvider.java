/*
 * A read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Every URI reports the type image/jpeg, and insert, delete
 * and update change nothing. query returns a one-row cursor with display name, MIME type and data,
 * plus a size column only when the asset opens with a nonzero length. openAssetFile and
 * openTypedAssetFile open the asset directly and turn any failure into a FileNotFoundException
 * with a localized message; openFile returns null.
 */
package com.mivorio.dev637672.app695491;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; the query and open methods rely on it being set.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insertion is not supported
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is not supported
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update is not supported
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long assetSize = 0;
        // A path of "/img/a.jpg" gives the asset name "img/a.jpg".
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName != null) {
            try {
                // Opened only to read its length; an asset that cannot be opened leaves assetSize
                // at 0 and the exception is swallowed.
                AssetFileDescriptor afd = assetManager.openFd(assetFileName);
                if (afd != null) {
                    assetSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException exp) {
                    }
                }
            } catch (IOException exp) {
            }
        }

        String[] columns = null;
        // A size of 0 stands for unknown here, so the SIZE column is left out rather than reported
        // as 0.
        if (assetSize == 0) {
            columns = new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        }

        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (assetSize == 0) {
            // Values follow the column order chosen above; display name and data both take the
            // last path segment.
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // openFd works only for assets stored uncompressed; others fail here and surface as
            // FileNotFoundException.
            return assetManager.openFd(assetFileName);
        } catch (IOException exp) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetFileName = uri.getPath().substring(1);
        if (assetFileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // mimeTypeFilter and opts are ignored, so this returns the same descriptor
            // openAssetFile would for any requested type.
            return assetManager.openFd(assetFileName);
        } catch (IOException exp) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    /**
     * Formats R.string.unable_to_open_file with the URI through the application instance.
     */
    private static String buildOpenErrorMessage(Uri fileUri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, fileUri);
    }
}
