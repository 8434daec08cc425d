package com.ixlerel.dev14357.app165719;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: the network is not rebuilt here, so no ad ever loads
 * and showAdThen runs the pending action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected ShowPolicy getRunTiming() {
        return ShowPolicy.RUN_ON_CLOSED_OR_FAILED;
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    protected boolean shouldShowNow() {
        return isLoaded();
    }

    @Override
    protected void loadAd() {
    }
}
