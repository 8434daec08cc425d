package com.ixlerel.dev14357.app165719;

import android.net.Uri;

public final class NetworkUtils {
    /** Whether ACCESS_NETWORK_STATE was checked in this process, and its result. */
    public static boolean permissionChecked;
    public static boolean hasNetworkStatePermission;

    /** True only for a URL that needs no network, such as file: or content:. */
    public static boolean isAvailableOffline(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
    }
}
