/*
 * Opens a store link read from the sublink string resource. Each store case gives
 * MarketLinks.openLink a primary URI and a web fallback. The Play fallback prefix depends on how
 * the sublink starts: details? and developer? get the apps path over http, dev? gets the apps path
 * over https, and anything else gets the store root.
 */
package com.ixlerel.dev14357.app165719;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1581465808_8f831400df {
    public void runIntent(Context mContext) {
        String sublink = mContext.getApplicationContext().getResources().getString(R.string.Googleplay_1581465808_8f831400df_sublink);
        if (MarketLinks.isAmazonStore()) {
            String asin = MarketLinks.toAmazonId(sublink);
            // A non-empty id is needed for both the app URI and its web fallback.
            if (asin.length() > 0) {
                MarketLinks.openLink(mContext, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
            } else {
                Toast.makeText(mContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (MarketLinks.isAlternativeStore()) {
            String marketUrl = MarketLinks.getAlternativeStoreUrl(mContext, sublink);
            // Both arguments are the same alternative URL, because it has no separate fallback.
            if (marketUrl != null && !marketUrl.equals("")) {
                MarketLinks.openLink(mContext, marketUrl, marketUrl);
            }
        } else {
            // market:// link, with the Play Store website as fallback
            MarketLinks.openLink(mContext, "market://" + sublink, (sublink.startsWith("details?") || sublink.startsWith("developer?") ? "http://play.google.com/store/apps/" : sublink.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/") + sublink);
        }
    }

}
