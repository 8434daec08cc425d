package com.ixlerel.dev14357.app165719;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad network's banner: the network is not rebuilt here, so this banner is a plain
 * bar with the word "Ad" that AnimatedBanner shows and slides away like a real one.
 */
public class AdBanner extends AnimatedBanner {
    @Override
    protected int getLayoutId() {
        return R.layout.ad_banner;
    }

    @Override
    protected boolean onViewInflated(Activity activity, View view) {
        return true;
    }

    @Override
    protected boolean shouldShow() {
        return true;
    }
}
