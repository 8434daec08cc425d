/*
 * An animation listener that sets its view GONE when the animation ends; start and repeat do
 * nothing. CaptionsHelper uses it so that a faded-out caption ends hidden.
 */
package com.ixlerel.dev14357.app165719;

import android.view.View;
import android.view.animation.Animation;

/** Hides the view once its animation has ended. */
public final class HideOnAnimationEnd implements Animation.AnimationListener {
    private final View view;

    public HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
