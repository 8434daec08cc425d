/*
 * The shared base for interstitial ad helpers. Subclasses supply loading, availability, whether to
 * show now, and a ShowPolicy. A caller gives showAdThen a follow-up action, which is kept in
 * pendingAction. Depending on the policy, it runs when showAdThen is called, when the ad closes
 * (onAdClosed), or when the ad fails (onAdFailed). Each of these paths ends by calling
 * AdLoader.onAdHandled. The static fields, including a playback receiver, are shared by every
 * helper instance.
 */
package com.ixlerel.dev14357.app165719;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    /**
     * Watches playback-status broadcasts. When a Paused status arrives while awaitingItem is set,
     * it stores the broadcast's item in currentItem and clears the flag. PlaybackStatus.valueOf
     * throws IllegalArgumentException for a status string that names no enum constant.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if ("".equals(action)) {
                final String status = intent.getStringExtra("");
                final PlaybackStates.PlaybackStatus playStatus = PlaybackStates.PlaybackStatus.valueOf(status);
                switch (playStatus) {
                    case Paused:
                        if (awaitingItem) {
                            // get item
                            currentItem = intent.getParcelableExtra("");
                            awaitingItem = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * These statics are shared across all helper instances and the receiver.
     */
    static AudioItem currentItem;
    static boolean awaitingItem;
    static Context context;

    static android.support.v4.content.LocalBroadcastManager broadcastManager;

    static AudioServiceReceiver audioServiceReceiver;

    /**
     * Holds the action between showAdThen and the callback that runs it. It is null once run.
     */
    private Runnable pendingAction;

    boolean enabled = true;

    /**
     * Clearing after running means the action runs at most once, even when several paths call this
     * method.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
        	pendingAction.run();
        	pendingAction = null;
        }
    }

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean showAd(Activity activity);

    /**
     * Stores the action, runs it according to {@link #getRunTiming()} and tells whether the ad will show.
     */
    public final boolean showAdThen(final Runnable action) {
        // Replaces any action still pending from an earlier call, which then never runs.
        pendingAction = action;

        // With RUN_BEFORE_SHOWING, the action runs before shouldShowNow is even asked.
        if (getRunTiming() == ShowPolicy.RUN_BEFORE_SHOWING) {
        	runPendingAction();
            AdLoader.onAdHandled();
        }

        boolean adWillShow = shouldShowNow();
        // If no ad will show, the action runs right away whatever the policy, so the caller is
        // never left waiting. With RUN_AFTER_SHOWING, it runs straight after the show request.
        if (!adWillShow || getRunTiming() == ShowPolicy.RUN_AFTER_SHOWING) {
            runPendingAction();
            AdLoader.onAdHandled();
        }
        return adWillShow;
    }

    protected abstract boolean isLoaded();

    protected abstract ShowPolicy getRunTiming();

    protected abstract boolean isAvailable();

    protected abstract boolean shouldShowNow();

    protected abstract void loadAd();

    /**
     * Called when the ad was closed.
     */
    protected final void onAdClosed() {
        if (getRunTiming() == ShowPolicy.RUN_ON_CLOSED || getRunTiming() == ShowPolicy.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }

        AdLoader.onAdHandled();
    }

    /**
     * Called when the ad failed or was not shown.
     */
    protected final void onAdFailed() {
        // Under RUN_ON_CLOSED, a failed ad leaves the action pending until the next showAdThen
        // replaces it.
        if (getRunTiming() == ShowPolicy.RUN_ON_CLOSED_OR_FAILED) {
        	runPendingAction();
        }

        AdLoader.onAdHandled();
    }
}
