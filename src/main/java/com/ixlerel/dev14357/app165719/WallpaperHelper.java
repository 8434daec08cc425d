package com.ixlerel.dev14357.app165719;

import android.app.Activity;
import android.content.Intent;

/**
 * What the platform offers for setting a wallpaper: the "Set as" chooser and the system's
 * wallpaper picker.
 */
public final class WallpaperHelper {
    /** True when some app takes an image through the "Set as" chooser. */
    public static boolean useSetAsChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when the system has a wallpaper picker to fall back on. */
    public static boolean hasWallpaperFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
    }
}
