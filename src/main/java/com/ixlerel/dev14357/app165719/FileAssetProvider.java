/*
 * A read-only content provider that serves files from the app's assets: the URI path, minus its
 * leading slash, is the asset name. openAssetFile and openTypedAssetFile open that asset with
 * AssetManager.openFd, and query opens it too, but only to read its length. getType and query give
 * image/jpeg for every URI, whatever the file holds. insert, update and delete change nothing.
 * assetManager is set in onCreate, which Android calls before the other methods.
 */
package com.ixlerel.dev14357.app165719;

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

// Serves files from the app's assets, reported as JPEG images.
public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and shared by the open and query methods.
     */
    private AssetManager assetManager;

    /**
     * Builds the FileNotFoundException message from a string resource, with the URI as its format
     * argument.
     */
    private static String buildOpenError(Uri uri) {
        return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No rows are ever changed: delete and update return 0, and insert returns null.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mimeType) throws FileNotFoundException {
        // For example, a URI with path /images/a.jpg opens the asset images/a.jpg.
        final String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // openFd throws IOException for an asset that is missing or stored compressed in
                // the APK. That is turned into FileNotFoundException, the checked exception
                // callers of this method expect.
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenError(uri));
            }
        } else {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Maps the URI to an asset the same way as openAssetFile. mimeTypeFilter and opts are
        // ignored, so any requested type gets the raw asset.
        final String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(buildOpenError(uri));
            }
        } else {
            throw new FileNotFoundException(buildOpenError(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // figure out filesize
        long filesize = 0;
        final String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // The descriptor is opened only for its length and closed right away. Any
                // IOException leaves filesize at 0.
                AssetFileDescriptor fd = assetManager.openFd(path);
                if (fd != null) {
                    filesize = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignore) {
            }
        }

        // the size column is only reported when the size is known
        final String[] columns = filesize == 0 ?
                new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATA}
                :
                new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATA};
        // A filesize of 0 means the SIZE column is left out, so the cursor has three columns
        // instead of four.
        final MatrixCursor cursor = new MatrixCursor(columns);
        // The row values must follow the column order chosen above. Display name and DATA both get
        // the last path segment, so images/a.jpg with a length of 2048 gives the row a.jpg, 2048,
        // image/jpeg, a.jpg.
        cursor.addRow(
                filesize == 0 ?
                        new Object[]{uri.getLastPathSegment(), "image/jpeg",
                                uri.getLastPathSegment()}
                        :
                        new Object[]{uri.getLastPathSegment(), filesize, "image/jpeg",
                                uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
