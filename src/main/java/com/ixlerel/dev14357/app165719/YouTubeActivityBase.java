/*
 * The base for a screen that lists one feed's videos. onCreate sets up the layout manager and
 * spacing, then finds or inserts the feed's row. It watches the Videos table and registers for
 * feed broadcasts, then queries the videos and loads a banner. Each change to Videos re-queries
 * this feed's videos, newest first, into the adapter. Broadcasts naming this URL report the start
 * and end of a load to the subclass. onStart asks YouTubeService for the feed only while the list
 * is empty, and onDestroy undoes the registrations.
 */
package com.ixlerel.dev14357.app165719;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev14357.app165719.YouTubeContract.Feeds;
import com.ixlerel.dev14357.app165719.YouTubeContract.Videos;

/**
 * A screen that lists one YouTube feed's videos, newest first, as YouTubeService loads them into
 * YouTubeContract's provider.
 */
public abstract class YouTubeActivityBase extends AndromoActivity {
    /**
     * The receiver treats FEED_STARTING as the start of a load, and any other matching action,
     * here FEED_PROCESSED, as its end.
     */
    private static final String ACTION_FEED_STARTING = "com.ixlerel.dev14357.app165719.intent.action.FEED_STARTING";
    private static final String ACTION_FEED_PROCESSED = "com.ixlerel.dev14357.app165719.intent.action.FEED_PROCESSED";

    protected RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /** This feed's row in YouTubeContract.Feeds: the channel id of its videos. */
    private long feedId;

    /**
     * The Handler is created as the activity is constructed on the main thread, so onChange and
     * showVideos run there.
     */
    private final ContentObserver videosObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            showVideos();
        }
    };

    private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other feeds are ignored by comparing their URL extra with this feed's
            // URL.
            if (getFeedUrl().equals(intent.getStringExtra("URL"))) {
                if (ACTION_FEED_STARTING.equals(intent.getAction())) {
                    onLoadStarted();
                } else {
                    onLoadFinished();
                }
            }
        }
    };

    protected abstract String getFeedUrl();

    protected abstract void onLoadStarted();

    protected abstract void onLoadFinished();

    /** 1: items spaced by getDecorationSize() dp; any other: none. */
    protected abstract int getDecorationType();

    protected abstract float getDecorationSize();

    /** 0: a grid; any other: a plain list. */
    protected abstract int getLayoutStyle();

    protected abstract int getLayoutColumns();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    /** The narrowest column in dp, when the columns match their natural size. */
    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    /** The widest column in dp; 0 for no limit. */
    protected abstract float getLayoutMaxSpanSize();

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract ItemBindingUtils getItemBindingUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // The span count is computed once here, from the current width and orientation, and only
        // for the grid.
        recyclerView.setLayoutManager(getLayoutStyle() == 0 ? new GridLayoutManager(this, getSpanCount()) : new LinearLayoutManager(this));
        if (getDecorationType() == 1) {
            // Every item gets the same inset on all four sides, so neighbours sit twice that
            // apart: 4 dp at density 2 gives 8 px each side and 16 px between items.
            final int space = DisplayUtils.dpToPx(this, getDecorationSize());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(space, space, space, space);
                }
            });
        }
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Must come before showVideos and loadFeed, since both use feedId to select or tag this
        // feed's videos.
        feedId = getFeedId();
        getContentResolver().registerContentObserver(Videos.CONTENT_URI, true, videosObserver);
        IntentFilter filter = new IntentFilter(ACTION_FEED_STARTING);
        filter.addAction(ACTION_FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33, a receiver registered at run time must say whether other apps may send to
        // it; this one is kept to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedReceiver, filter);
        }
        showVideos();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.DOWN);
    }

    /**
     * The configured columns; with natural span sizes, no more than fit at the smallest span size;
     * with a largest span size, enough that none is wider; then within the orientation's bounds.
     */
    private int getSpanCount() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        int spans = getLayoutColumns();
        if (getLayoutMatchNaturalSpanSize()) {
            // Example: a 360 dp width, 3 columns and a 150 dp minimum give min(3, 2) = 2.
            spans = Math.min(spans, (int) (widthDp / getLayoutMinSpanSize()));
        }
        if (getLayoutMaxSpanSize() > 0) {
            // Example: a 100 dp maximum on a 360 dp width needs ceil(3.6) = 4 columns, which
            // raises the count.
            spans = Math.max(spans, (int) Math.ceil(widthDp / getLayoutMaxSpanSize()));
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int maxSpans = landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // The orientation cap applies first, then the configured minimum, then never below 1. With
        // a maximum of 3, spans of 4 and a minimum of 1, this gives 3.
        return Math.max(1, Math.max(getLayoutMinSpans(), Math.min(maxSpans, spans)));
    }

    /** This feed's row, added on its first use. */
    private long getFeedId() {
        Cursor cursor = getContentResolver().query(Feeds.CONTENT_URI, new String[] {Feeds._ID}, Feeds.URL + "=?", new String[] {getFeedUrl()}, null);
        try {
            // The finally block closes the cursor on the found path and on the not-found path
            // alike.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(Feeds.URL, getFeedUrl());
        // The inserted row's URI is read as ending in its numeric id; parseLong throws if it does
        // not.
        return Long.parseLong(getContentResolver().insert(Feeds.CONTENT_URI, values).getLastPathSegment());
    }

    /**
     * The adapter from createAdapter is cast to YouTubeListAdapter here and in onDestroy, so
     * subclasses must return one.
     */
    private void showVideos() {
        ((YouTubeListAdapter) adapter).swapCursor(getContentResolver().query(Videos.CONTENT_URI, null,
                Videos.CHANNEL_ID + "=?", new String[] {String.valueOf(feedId)}, Videos.PUBLISHED_AT + " DESC"));
    }

    @Override
    public void onStart() {
        super.onStart();
        loadFeed(false, false);
    }

    /**
     * Starts YouTubeService on this feed: its next page, or all of it anew, dropping the videos no
     * longer in it. Unless forced, nothing loads while the feed's videos are here.
     */
    protected void loadFeed(boolean nextPage, boolean force) {
        // An empty list, or force from refreshFeed, lets the request through; when onStart finds a
        // non-empty list, nothing loads.
        if (!force && adapter.getItemCount() > 0) {
            return;
        }
        Intent intent = new Intent(this, YouTubeService.class)
                .putExtra("CHANNEL_ID", feedId)
                .putExtra("URL", getFeedUrl())
                .putExtra("NEXT_PAGE", nextPage);
        if (!nextPage) {
            intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
        }
        // The feed's row id travels as CHANNEL_ID, which is the same value showVideos uses to
        // select the videos.
        startService(intent);
    }

    protected void refreshFeed() {
        loadFeed(false, true);
    }

    /**
     * Runs from onRestart and puts a fresh banner in the ad layout; AdLoader.load clears the old
     * one first.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.DOWN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate; swapping in null leaves the adapter holding
        // no cursor.
        unregisterReceiver(feedReceiver);
        getContentResolver().unregisterContentObserver(videosObserver);
        ((YouTubeListAdapter) adapter).swapCursor(null);
    }
}
