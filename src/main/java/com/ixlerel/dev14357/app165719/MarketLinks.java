package com.ixlerel.dev14357.app165719;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class MarketLinks {
    private static final String DETAILS = "details?id=";
    private static final String DEVELOPER = "developer?id=";

    /** The store the app is published in ("google", "amazon" or "alternative"), read once. */
    static String store;

    private static String getStore() {
        if (store == null) {
            store = AndromoApplication.getAppContext().getString(R.string.market_store);
        }
        return store;
    }

    public static boolean isAmazonStore() {
        return "amazon".equals(getStore());
    }

    public static boolean isAlternativeStore() {
        return "alternative".equals(getStore());
    }

    /**
     * The Amazon link for a Google Play sublink: an app's "details?id=P" gives "android?p=P", a
     * developer's "developer?id=N" gives "android?s=N", and any other gives "".
     */
    public static String toAmazonId(String sublink) {
        if (sublink.startsWith(DETAILS)) {
            return "android?p=" + sublink.substring(DETAILS.length());
        } else if (sublink.startsWith(DEVELOPER)) {
            return "android?s=" + sublink.substring(DEVELOPER.length());
        }
        return "";
    }

    /** The alternative store's URL for the sublink, or "" when no store URL is set. */
    public static String getAlternativeStoreUrl(Context context, String sublink) {
        String storeUrl = context.getString(R.string.alternative_store_url);
        return storeUrl.length() == 0 ? "" : storeUrl + sublink;
    }

    /**
     * Views the url, or the fallback when no activity takes the url; a toast tells when neither
     * opens.
     */
    public static void openLink(Context context, String url, String fallbackUrl) {
        if (!view(context, url) && !view(context, fallbackUrl)) {
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
