/*
 * Serves the feeds and videos tables from one SQLite database, picking the table by matching the
 * URI against the two bare table paths. Each match code doubles as an index into TABLE_NAMES, and
 * an unmatched URI throws IllegalArgumentException. Query cursors watch their URI, and insert, or
 * any update or delete that changes rows, notifies that URI so those cursors reload. The helper
 * opens the database on first use and creates both tables then.
 */
package com.ixlerel.dev14357.app165719;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixlerel.dev14357.app165719.YouTubeContract.Feeds;
import com.ixlerel.dev14357.app165719.YouTubeContract.Videos;

/** Keeps YouTubeContract's feeds and videos in SQLite. */
public class YouTubeProvider extends SQLiteContentProvider {
    private static final UriMatcher TABLES = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Order must match the match codes 0 and 1 registered below.
     */
    private static final String[] TABLE_NAMES = {"feeds", "videos"};

    static {
        // Only the bare table paths match; a URI with an id appended, such as the one insert
        // returns, is rejected.
        TABLES.addURI(YouTubeContract.AUTHORITY, TABLE_NAMES[0], 0);
        TABLES.addURI(YouTubeContract.AUTHORITY, TABLE_NAMES[1], 1);
    }

    private SQLiteOpenHelper helper;

    private static String table(Uri uri) {
        int match = TABLES.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLE_NAMES[match];
    }

    @Override
    public boolean onCreate() {
        // Database version 1; onCreate runs only when the file does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), "youtube.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // feeds.url is UNIQUE, so inserting a second row with the same URL is rejected by
                // SQLite.
                db.execSQL("CREATE TABLE feeds (" + Feeds._ID + " INTEGER PRIMARY KEY, " + Feeds.URL + " TEXT UNIQUE, "
                        + Feeds.NEXT_PAGE_TOKEN + " TEXT)");
                // videos has no uniqueness constraint; one row per channel and video comes from
                // the update-then-insert in YouTubeApiClient.
                db.execSQL("CREATE TABLE videos (" + Videos._ID + " INTEGER PRIMARY KEY, " + Videos.CHANNEL_ID + " INTEGER, "
                        + Videos.VIDEO_ID + " TEXT, " + Videos.TITLE + " TEXT, " + Videos.PUBLISHED_AT + " TEXT, "
                        + Videos.THUMBNAIL_URL + " TEXT, " + Videos.LAST_UPDATE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the queried URI, so a notifyChange on that URI from a write below
        // tells its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + YouTubeContract.AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert notifies whatever the outcome, unlike update and delete.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return changed(uri, helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return changed(uri, helper.getWritableDatabase().delete(table(uri), selection, selectionArgs));
    }

    /**
     * Observers hear about update and delete only when at least one row changed.
     */
    private int changed(Uri uri, int count) {
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
