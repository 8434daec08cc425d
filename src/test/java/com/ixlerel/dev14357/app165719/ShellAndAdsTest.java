/*
 * Drives the start screen and the ad helpers under Robolectric. Screen tests tap list items by
 * title through tap, which builds one MainActivity per test on first use, and read the intent the
 * tap started, or null when nothing started; the link branch depends on the static
 * MarketLinks.store, which some tests set and resetStore clears after each. Interstitial tests
 * install a scripted ad in the static AdLoader.interstitialHelper and replay ad callbacks; banner
 * tests advance the main looper's clock; the receiver test sets and reads static fields of
 * InterstitialHelperBase.
 */
package com.ixlerel.dev14357.app165719;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShellAndAdsTest {
    /**
     * JUnit makes a new instance per test, so every tap within one test works on the same screen
     * and its toasts.
     */
    private MainActivity start;

    @After
    public void resetStore() {
        MarketLinks.store = null;
    }

    private Intent tap(int titleResId) {
        if (start == null) {
            start = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        return TestSupport.tap(start, titleResId);
    }

    @Test
    public void startScreenListsItemsAndStoreLinkOpensMarketUri() {
        Intent opened = tap(R.string.Googleplay_1581427549_039f6833fd_title);
        ListView list = (ListView) start.findViewById(R.id.list);
        assertEquals(start.getString(R.string.Photogallery_1581299141_2960a3c6c6_activity_title), list.getItemAtPosition(0));
        assertEquals("Developer page", list.getItemAtPosition(list.getCount() - 1));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.berpantang.companion", opened.getDataString());
    }

    @Test
    public void withNoStoreAppTheWebPageOpensAndWithNoBrowserAToast() {
        // With activity checking on, an intent that no activity resolves fails to start as on a
        // device; otherwise Robolectric records every started intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/dev?id=5550123456789012345";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // This item's store link cannot be opened, so the app falls back to the web page.
        assertEquals(web, tap(R.string.Googleplay_1581465808_8f831400df_title).getDataString());
        // None of this item's links resolves, so nothing starts and the app shows its toast.
        assertNull(tap(R.string.Googleplay_1581427682_4d6c5afb55_title));
        assertEquals(start.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonAndAlternativeStoreBranches() {
        MarketLinks.store = "amazon";
        assertEquals("amzn://apps/android?p=com.example.berpantang.companion", tap(R.string.Googleplay_1581427549_039f6833fd_title).getDataString());
        assertEquals("amzn://apps/android?s=Example+Studio", tap(R.string.Googleplay_1581427682_4d6c5afb55_title).getDataString());
        // Activity checking is off in this test, so a null intent means the app itself started
        // nothing for this store and showed the toast instead.
        assertNull(tap(R.string.Googleplay_1581465808_8f831400df_title));
        assertEquals(start.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        MarketLinks.store = "alternative";
        assertNull(tap(R.string.Googleplay_1581427549_039f6833fd_title));
        assertNull(ShadowToast.getLatestToast());
    }

    /** An ad network whose ad is loaded and shows, under a given policy. */
    static final class ShowingInterstitial extends InterstitialHelperBase {
        /**
         * adShows drives both showAd and shouldShowNow, and loads counts loadAd calls so the test
         * can see reloading.
         */
        final ShowPolicy policy;
        final boolean adShows;
        int loads;

        ShowingInterstitial(ShowPolicy policy, boolean adShows) {
            this.policy = policy;
            this.adShows = adShows;
        }

        protected boolean showAd(Activity activity) { return adShows; }
        protected boolean isLoaded() { return false; }
        protected ShowPolicy getRunTiming() { return policy; }
        protected boolean isAvailable() { return true; }
        protected boolean shouldShowNow() { return adShows; }
        protected void loadAd() { loads++; }
    }

    /**
     * Installs a scripted ad, calls showAdThen with an action that counts its runs, then replays
     * the callbacks string, where 'f' is onAdFailed and any other character onAdClosed. Returns
     * the action's run count and the number of ad loads; for example RUN_ON_CLOSED with "fc" has
     * run the action 0 times after the failure and 1 time after the close.
     */
    private static int[] runs(ShowPolicy policy, boolean adShows, String callbacks) {
        ShowingInterstitial ad = new ShowingInterstitial(policy, adShows);
        AdLoader.interstitialHelper = ad;
        final int[] ran = new int[2];
        assertEquals(adShows, ad.showAdThen(() -> ran[0]++));
        for (char callback : callbacks.toCharArray()) {
            if (callback == 'f') {
                ad.onAdFailed();
            } else {
                ad.onAdClosed();
            }
        }
        ran[1] = ad.loads;
        AdLoader.interstitialHelper = null;
        return ran;
    }

    @Test
    public void interstitialRunsItsActionOnceByShowPolicy() {
        assertEquals(1, runs(ShowPolicy.RUN_BEFORE_SHOWING, true, "")[0]);
        // The action ran before the ad; the later close must not run it again.
        assertEquals(1, runs(ShowPolicy.RUN_BEFORE_SHOWING, true, "c")[0]);
        assertEquals(1, runs(ShowPolicy.RUN_AFTER_SHOWING, true, "")[0]);
        assertEquals(0, runs(ShowPolicy.RUN_ON_CLOSED, true, "")[0]);
        // Under RUN_ON_CLOSED a failure alone does not run the action; only a close does.
        assertEquals(0, runs(ShowPolicy.RUN_ON_CLOSED, true, "f")[0]);
        assertEquals(1, runs(ShowPolicy.RUN_ON_CLOSED, true, "fc")[0]);
        assertEquals(1, runs(ShowPolicy.RUN_ON_CLOSED_OR_FAILED, true, "f")[0]);
        assertEquals(1, runs(ShowPolicy.RUN_ON_CLOSED_OR_FAILED, true, "cf")[0]);
        // no ad to show: the action runs at once whatever the policy
        assertEquals(1, runs(ShowPolicy.RUN_ON_CLOSED, false, "")[0]);
        // each handled ad has the next one loading
        assertEquals(2, runs(ShowPolicy.RUN_ON_CLOSED, true, "fc")[1]);
    }

    /** A screen whose ad setting turns auto-hide off. */
    public static class NoAutoHideActivity extends Activity {
        /**
         * Wraps the real resources so only R.bool.ad_auto_hide reads false; every other id still
         * gives its real value.
         */
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id != R.bool.ad_auto_hide && super.getBoolean(id);
                }
            };
        }
    }

    /**
     * Builds a screen, loads the banner into the same layout twice and expects a single banner, so
     * a repeat load adds nothing. It then moves the main looper's clock 19 seconds, while the
     * banner must still show, and 2 more, leaving the caller to check the banner after 21 seconds
     * in all.
     */
    private static TextView banner(Class<? extends Activity> type, AdDisplay.AdPosition position) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        assertTrue(AdLoader.load(activity, layout, position));
        assertTrue(AdLoader.load(activity, layout, position));
        assertEquals(1, layout.getChildCount());
        TextView banner = (TextView) layout.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(LinearLayout.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return banner;
    }

    @Test
    public void bannerSlidesAwayAfterTwentySecondsOnlyWithAutoHide() {
        assertEquals(LinearLayout.GONE, banner(Activity.class, AdDisplay.AdPosition.UP).getVisibility());
        assertEquals(LinearLayout.GONE, banner(Activity.class, AdDisplay.AdPosition.DOWN).getVisibility());
        assertEquals(LinearLayout.VISIBLE, banner(NoAutoHideActivity.class, AdDisplay.AdPosition.UP).getVisibility());
    }

    @Test
    public void audioServiceReceiverTakesThePausedItemOnlyWhileAwaitingIt() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        // The paused and playing intents differ only in their extra's value; the third has another
        // action and no extra.
        Intent paused = new Intent("").putExtra("", "Paused");
        InterstitialHelperBase.currentItem = kept;
        InterstitialHelperBase.awaitingItem = false;
        // Not awaiting an item, the receiver leaves currentItem alone even for a paused broadcast.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.currentItem);
        InterstitialHelperBase.awaitingItem = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertSame(kept, InterstitialHelperBase.currentItem);
        assertTrue(InterstitialHelperBase.awaitingItem);
        // A paused broadcast while awaiting replaces currentItem with a new item and ends the
        // wait.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertNotSame(kept, InterstitialHelperBase.currentItem);
        assertFalse(InterstitialHelperBase.awaitingItem);
    }
}
