package com.ixlerel.dev14357.app165719;

import android.view.View;
import android.view.animation.Animation;

/** Starts an animation on a view when run, e.g. after a Handler delay. */
public final class DelayedAnimation implements Runnable {
    private final View view;
    private final Animation animation;

    public DelayedAnimation(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
