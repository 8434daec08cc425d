package com.ixlerel.dev14357.app165719;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    /** The app's interstitial, created and loaded on first use. */
    static InterstitialHelperBase interstitialHelper;

    public static InterstitialHelperBase getInterstitialHelper() {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper();
            interstitialHelper.loadAd();
        }
        return interstitialHelper;
    }

    /**
     * Shows a banner in the layout, replacing one that an earlier load put there.
     */
    public static boolean load(Activity activity, LinearLayout layout, AdDisplay.AdPosition position) {
        if (layout != null) {
            layout.removeAllViews();
        }
        return new AdBanner().show(activity, layout, position);
    }

    /**
     * An interstitial's action has been handled: the next ad starts loading.
     */
    public static void onAdHandled() {
        if (interstitialHelper != null && interstitialHelper.isAvailable() && !interstitialHelper.isLoaded()) {
            interstitialHelper.loadAd();
        }
    }
}
