/*
 * Shows a banner view inside a caller's ViewGroup and, for UP or DOWN placement with auto-hide
 * enabled, slides it off screen 20 seconds later. A subclass supplies the layout through
 * getLayoutId, can block display through shouldShow, and gets the inflated view in onViewInflated
 * before it is added to the root. The dismissal is a 500 ms TranslateAnimation wrapped in a
 * DelayedAnimation and posted to a Handler on the calling thread. onAttach, onResume and onPause
 * are empty hooks for subclasses.
 */
package com.ixlerel.dev14357.app165719;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AnimatedBanner {
    boolean dismissed = false;
    ViewReadyListener listener;
    boolean visible = false;

    protected abstract int getLayoutId();

    protected abstract boolean onViewInflated(Activity activity, View view);

    protected abstract boolean shouldShow();

    protected void onAttach(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onPause(Activity activity) {
    }

    /**
     * Returns false when activity or root is null, when shouldShow says no, or when inflation
     * gives no view. Once the view is added it returns true, whether or not a dismissal was
     * scheduled. The Handler takes the calling thread's Looper, so this must run on a Looper
     * thread such as the main thread.
     */
    public boolean show(Activity activity, ViewGroup root, AdDisplay.AdPosition pos) {
        Handler dismissTimeoutHandler;
        DelayedAnimation dismissTimeoutRunnable;
        if (activity == null || root == null) {
            return false;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        int layoutId = getLayoutId();
        View view = null;
        if (shouldShow() && inflater != null) {
            // Inflated with no parent and added to root afterwards, so the layout_ attributes on
            // the layout's root element are not applied.
            view = inflater.inflate(layoutId, null);
            if (view != null) {
                onViewInflated(activity, view);
            }
        }
        if (view == null) {
            return false;
        }
        root.addView(view);
        // Slide the banner out of view after a delay.
        switch (pos) {
            case UP:
                if (!AdDisplay.Settings.isAutoHideEnabled(activity)) {
                    return true;
                }
                dismissTimeoutHandler = new Handler();
                // Y moves from 0 to -1.0 of the view's own height, ending one full height above
                // where it started; X stays put. AccelerateInterpolator with factor 1.0 starts
                // slowly and speeds up toward the end.
                TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                slideUp.setDuration(500);
                slideUp.setInterpolator(new AccelerateInterpolator(1.0f));
                slideUp.setAnimationListener(new HideOnAnimationEnd(view));
                dismissTimeoutRunnable = new DelayedAnimation(view, slideUp);
                break;
            case DOWN:
                if (!AdDisplay.Settings.isAutoHideEnabled(activity)) {
                    return true;
                }
                dismissTimeoutHandler = new Handler();
                // Same as UP, except Y ends at +1.0, one view height below where it started.
                TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                slideDown.setDuration(500);
                slideDown.setInterpolator(new AccelerateInterpolator(1.0f));
                slideDown.setAnimationListener(new HideOnAnimationEnd(view));
                dismissTimeoutRunnable = new DelayedAnimation(view, slideDown);
                break;
            // Any other position keeps the banner with no timed dismissal.
            default:
                return true;
        }
        // The slide-out starts 20000 ms, that is 20 s, after the banner was added.
        dismissTimeoutHandler.postDelayed(dismissTimeoutRunnable, 20000);
        return true;
    }
}
