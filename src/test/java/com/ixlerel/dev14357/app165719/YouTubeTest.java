/*
 * Tests the YouTube screen and YouTubeService against a local HTTP program started once for the
 * class, whose address goes into the youtube.api.base property; the titles checked are those that
 * program serves. The screen test opens the screen through the start screen's tap and pages with
 * drags on the bottom refresh layout; the service tests insert a feed row with feed, run the
 * service synchronously with load, and read stored videos back newest first with titles.
 */
package com.ixlerel.dev14357.app165719;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {
    private static final String API = "https://www.googleapis.com/youtube/v3/";
    private static Process standIn;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The java launcher runs the single source file directly, and the merged error stream lets
        // one reader see all its output.
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/youtube/YouTubeStandIn.java", "0")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        System.setProperty("youtube.api.base", line.substring(line.indexOf("http://")));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.destroy();
        System.clearProperty("youtube.api.base");
    }

    @Before
    public void grantNetworkState() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        // The flag is static, so it is reset before each test instead of carrying an earlier
        // test's result.
        NetworkUtils.permissionChecked = false;
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so only rows on
        // screen can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Sends one gesture at x 100: the first y is the down, the last the up and any between are
     * moves, 50 ms apart with one shared down time. For example 300, 280, 250 pulls up 50 px and
     * does not refresh, while 300, 200, 100, 100 pulls up 200 px and does.
     */
    private static void drag(BottomSwipeRefreshLayout layout, float... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, 100, ys[i], 0));
        }
    }

    @Test
    public void screenListsTheFeedPullsMoreAtTheBottomRefreshesAndOpensAVideo() throws Exception {
        // The screen is built from the intent the start screen starts, so it gets the same extras
        // as a real tap.
        Intent opened = TestSupport.tap(Robolectric.buildActivity(MainActivity.class).setup().get(), R.string.Youtube_1581513590_e7850ba546_activity_title);
        Youtube_1581513590_e7850ba546 screen = Robolectric.buildActivity(Youtube_1581513590_e7850ba546.class, opened).setup().get();
        // Runs the first-page load the screen started, which fills the list with six rows.
        TestSupport.runStartedServices();
        RecyclerView list = screen.recyclerView;
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Day 14: Looking ahead to day 44", title(list, 0));
        assertEquals("Day 13: Checking in with the midwife", title(list, 1));

        BottomSwipeRefreshLayout bottom = (BottomSwipeRefreshLayout) screen.findViewById(R.id.bottom_swipe_container);
        drag(bottom, 300, 280, 250);
        assertFalse(bottom.refreshing);
        drag(bottom, 300, 200, 100, 100);
        assertTrue(bottom.refreshing);
        TestSupport.runStartedServices();
        // The second page adds six rows to the first six.
        assertEquals(12, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bottom.refreshing);
        assertEquals("Day 3: Gentle walking", title(list, 11));

        // A refresh reloads the first page and drops the rows of later pages, back to six.
        screen.refreshFeed();
        TestSupport.runStartedServices();
        assertEquals(6, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=bpVid0013", watch.getDataString());
    }

    /** The feed's row, as the screen adds it: its id is the channel id of the feed's videos. */
    private long feed(String url) {
        ContentValues values = new ContentValues();
        values.put(YouTubeContract.Feeds.URL, url);
        // parseId takes the id at the end of the URI the insert returns, and that id serves as the
        // channel id.
        return ContentUris.parseId(app.getContentResolver().insert(YouTubeContract.Feeds.CONTENT_URI, values));
    }

    private void load(String url, long channel, boolean nextPage) throws Exception {
        app.startService(new Intent(app, YouTubeService.class).putExtra("CHANNEL_ID", channel).putExtra("URL", url)
                .putExtra("NEXT_PAGE", nextPage).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true));
        TestSupport.runStartedServices();
    }

    private String[] titles(long channel) {
        try (Cursor cursor = app.getContentResolver().query(YouTubeContract.Videos.CONTENT_URI, new String[] {YouTubeContract.Videos.TITLE},
                YouTubeContract.Videos.CHANNEL_ID + "=?", new String[] {String.valueOf(channel)}, YouTubeContract.Videos.PUBLISHED_AT + " DESC")) {
            String[] titles = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                titles[i] = cursor.getString(0);
            }
            return titles;
        }
    }

    @Test
    public void serviceBroadcastsAndKeepsTheRefreshDateOfFullLoads() throws Exception {
        String feed = API + "playlistItems?part=snippet&playlistId=PLberpantang44days&maxResults=5";
        long channel = feed(feed);
        // The full load stores five videos and the next-page load five more, so removing videos
        // not in the feed leaves the first page in place when paging.
        load(feed, channel, false);
        assertEquals(5, titles(channel).length);
        // The first two broadcasts of this test must be the start notice and then the processed
        // notice carrying the feed URL.
        Intent starting = shadowOf(app).getBroadcastIntents().get(0);
        Intent processed = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.ixlerel.dev14357.app165719.intent.action.FEED_STARTING", starting.getAction());
        assertEquals("com.ixlerel.dev14357.app165719.intent.action.FEED_PROCESSED", processed.getAction());
        assertEquals(feed, processed.getStringExtra("URL"));
        // The refresh date is kept per channel id; the next-page load must leave it unchanged.
        String refreshed = app.getSharedPreferences("com.ixlerel.dev14357.app165719.YouTubeRefreshDates", Context.MODE_PRIVATE).getString(String.valueOf(channel), null);
        assertNotNull(refreshed);
        load(feed, channel, true);
        assertEquals(10, titles(channel).length);
        assertEquals(refreshed, app.getSharedPreferences("com.ixlerel.dev14357.app165719.YouTubeRefreshDates", Context.MODE_PRIVATE).getString(String.valueOf(channel), null));
    }

    @Test
    public void channelsAndSearchFeedsLoad() throws Exception {
        String channels = API + "channels?part=contentDetails&id=UCberpantang44days&maxResults=3";
        long channel = feed(channels);
        load(channels, channel, false);
        // With maxResults=3 the first load stores the three newest; the next page adds three, so
        // index 5 is the sixth newest.
        assertArrayEquals(new String[] {"Day 14: Looking ahead to day 44", "Day 13: Checking in with the midwife", "Day 12: Soups for strength"}, titles(channel));
        load(channels, channel, true);
        assertEquals("Day 9: Ginger in every meal", titles(channel)[5]);
        String search = API + "search?part=snippet&q=ginger&type=video";
        long searched = feed(search);
        load(search, searched, false);
        assertArrayEquals(new String[] {"Day 9: Ginger in every meal"}, titles(searched));
    }

    @Test
    public void failuresToastTheirMessageAndKeepTheStoredVideos() throws Exception {
        // Channel id 10 has no feed row; the five videos stored here must survive the three
        // failures below.
        load(API + "playlistItems?part=snippet&playlistId=PLberpantang44days&maxResults=5", 10, false);
        Thread.sleep(5);
        // A videos URL is not a feed the service handles, so it reports an unknown feed.
        load(API + "videos?part=snippet&id=bpVid0001", 10, false);
        assertEquals(app.getString(R.string.youtube_error_unknown_feed), ShadowToast.getTextOfLatestToast());
        load(API + "playlistItems?part=snippet&playlistId=PLnone", 10, false);
        assertEquals(app.getString(R.string.youtube_error_http), ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        load(API + "playlistItems?part=snippet&playlistId=PLberpantang44days", 10, false);
        assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(5, titles(10).length);
    }
}
