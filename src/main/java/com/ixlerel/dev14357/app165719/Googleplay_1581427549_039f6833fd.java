/*
 * Opens one store link, read from a string resource, in whichever app store MarketLinks reports.
 * isAmazonStore is checked first, then isAlternativeStore, and Google Play is the last case.
 */
package com.ixlerel.dev14357.app165719;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1581427549_039f6833fd {
    public void runIntent(Context mContext) {
        String sublink = mContext.getApplicationContext().getResources().getString(R.string.Googleplay_1581427549_039f6833fd_sublink);
        if (MarketLinks.isAmazonStore()) {
            String asin = MarketLinks.toAmazonId(sublink);
            // An empty id from toAmazonId means the link has no usable form there, so the user
            // gets a toast and nothing opens.
            if (asin.length() > 0) {
                MarketLinks.openLink(mContext, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
            } else {
                Toast.makeText(mContext, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (MarketLinks.isAlternativeStore()) {
            String marketUrl = MarketLinks.getAlternativeStoreUrl(mContext, sublink);
            // A null or empty URL opens nothing, and no message is shown.
            if (marketUrl != null && !marketUrl.equals("")) {
                MarketLinks.openLink(mContext, marketUrl, marketUrl);
            }
        } else {
            // market:// link, with the Play Store website as fallback
            MarketLinks.openLink(mContext, "market://" + sublink, (sublink.startsWith("details?") || sublink.startsWith("developer?") ? "http://play.google.com/store/apps/" : sublink.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/") + sublink);
        }
    }

}
