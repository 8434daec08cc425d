package com.ixlerel.dev14357.app165719;

import android.content.Context;

public final class AdDisplay {
    /** Where a banner sits on its screen; it slides out of view that way. */
    public enum AdPosition {
        UP,
        DOWN
    }

    public static final class Settings {
        public static boolean isAutoHideEnabled(Context context) {
            return context.getResources().getBoolean(R.bool.ad_auto_hide);
        }
    }
}
