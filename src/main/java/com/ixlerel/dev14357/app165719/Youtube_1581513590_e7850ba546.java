/*
 * Configures one YouTube list screen on top of YouTubeActivityBase. It supplies the feed URL,
 * title, layout resource, menu and adapter, and returns fixed values for grid, decoration and
 * navigation settings. Two swipe gestures are wired in onCreate: pulling down at the top calls
 * refreshFeed, and pulling up at the bottom calls loadFeed(true, true). The onLoadStarted and
 * onLoadFinished overrides drive the spinners of those two layouts.
 */
package com.ixlerel.dev14357.app165719;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube_1581513590_e7850ba546 extends YouTubeActivityBase {
    /**
     * Shared by every instance and created lazily on the first getItemBindingUtils call.
     */
    private static YouTubeItemBindingUtils itemBindings;
    private static AndromoActivity.ThemeHelper parentChecker = new AndromoActivity.ThemeHelper();
    private BottomSwipeRefreshLayout bottomSwipeRefresh;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube_1581513590_e7850ba546_youtube_feed_url);
    }

    @Override
    protected final void onLoadStarted() {
        // Only the top spinner is turned on, for any load.
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected final void onLoadFinished() {
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
        }
        // The bottom spinner is cleared only if it is still refreshing. After 350 ms it hides and
        // the list scrolls down by 64 dp, converted to pixels by DisplayUtils.
        if (this.bottomSwipeRefresh != null && this.bottomSwipeRefresh.refreshing && this.recyclerView != null) {
            this.recyclerView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Youtube_1581513590_e7850ba546.this.bottomSwipeRefresh.setRefreshing(false);
                    Youtube_1581513590_e7850ba546.this.recyclerView.smoothScrollBy(0, DisplayUtils.dpToPx(Youtube_1581513590_e7850ba546.this, 64.0f));
                }
            }, 350);
        }
    }

    /**
     * Fixed layout values: decoration type 1 of size 4, 4 columns, at most 4 spans in portrait and
     * 5 in landscape, a minimum span size of 180 and at least 4 spans. How the codes are read is
     * decided in YouTubeActivityBase.
     */
    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent counts as reachable only when ThemeHelper reports the "material" theme
        // available for this activity.
        return parentChecker.isThemeAvailable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube_1581513590_e7850ba546_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube_1581513590_e7850ba546_activity_title);
        // A view missing from the layout leaves its field null. The listener is then skipped, and
        // every later use checks for null.
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    Youtube_1581513590_e7850ba546.this.refreshFeed();
                }
            });
        }
        this.bottomSwipeRefresh = (BottomSwipeRefreshLayout) findViewById(R.id.bottom_swipe_container);
        if (this.bottomSwipeRefresh != null) {
            this.bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    Youtube_1581513590_e7850ba546.this.loadFeed(true, true);
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built with a 16:9 aspect ratio.
        return new YouTubeListAdapter(this, "16:9");
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindings == null) {
            itemBindings = new YouTubeItemBindingUtils();
        }
        return itemBindings;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before super runs, so the base class sees these items in the menu.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
