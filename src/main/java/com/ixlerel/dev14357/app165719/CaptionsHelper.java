/*
 * One shared helper, built from the application context, shows or hides a caption view. A fade
 * runs only when the visibility actually changes. A fade-out leaves the view VISIBLE until
 * HideOnAnimationEnd sets it GONE.
 */
package com.ixlerel.dev14357.app165719;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a photo's caption view, with a fade or at once.
 */
public final class CaptionsHelper {
    private static CaptionsHelper instance;
    private final long fadeDuration;

    private CaptionsHelper(Context context) {
        fadeDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static CaptionsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is taken so that the static instance holds no activity.
            instance = new CaptionsHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setVisible(View caption, boolean visible, boolean animate) {
        // a fade still running ends now
        caption.clearAnimation();
        // Example: hiding a VISIBLE caption with animate fades alpha from 1 to 0, while showing an
        // already VISIBLE one skips the fade.
        if (animate && visible != (caption.getVisibility() == View.VISIBLE)) {
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(fadeDuration);
            caption.startAnimation(fade);
            if (!visible) {
                // hidden once faded out
                fade.setAnimationListener(new HideOnAnimationEnd(caption));
                // Returns before setVisibility, so the view stays visible while it fades.
                return;
            }
        }
        caption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
