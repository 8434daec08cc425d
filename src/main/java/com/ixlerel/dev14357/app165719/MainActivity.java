/*
 * The start screen lists titles built from a fixed array of string resources. A tap hands the
 * opening of that item to the shared interstitial helper's showAdThen. The opening step maps the
 * tapped title's resource id back to its target. Four entries start an activity and three run a
 * Googleplay item's runIntent. The layout and the analytics names come from the AndromoActivity
 * hooks.
 */
package com.ixlerel.dev14357.app165719;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the app's items by title; a tap goes through the interstitial and then
 * opens the item.
 */
public class MainActivity extends AndromoActivity {
    /**
     * The array order sets both the list order and the mapping from a tapped position to its item,
     * since position i opens ITEM_TITLES[i]. The ids also serve as case labels in openItem, so
     * each must be distinct.
     */
    private static final int[] ITEM_TITLES = {
            R.string.Photogallery_1581299141_2960a3c6c6_activity_title,
            R.string.Photogallery_1581307297_9076e82d2d_activity_title,
            R.string.Photogallery_1581314545_0915b37c82_activity_title,
            R.string.Youtube_1581513590_e7850ba546_activity_title,
            R.string.Googleplay_1581427549_039f6833fd_title,
            R.string.Googleplay_1581427682_4d6c5afb55_title,
            R.string.Googleplay_1581465808_8f831400df_title,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AndromoActivity.onCreate calls setContentView() before returning, so findViewById for
        // the list works after this line.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);
        String[] titles = new String[ITEM_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(ITEM_TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The first call creates the interstitial helper and starts its ad loading;
                // showAdThen decides when the Runnable runs.
                AdLoader.getInterstitialHelper().showAdThen(new Runnable() {
                    @Override
                    public void run() {
                        // position is final so that the Runnable can still read it after
                        // onItemClick has returned.
                        openItem(ITEM_TITLES[position]);
                    }
                });
            }
        });
    }

    private void openItem(int titleResId) {
        // Switches on the resource id rather than on the position; an id with no case does
        // nothing.
        switch (titleResId) {
            case R.string.Photogallery_1581299141_2960a3c6c6_activity_title:
                startActivity(new Intent(this, Photogallery_1581299141_2960a3c6c6.class));
                break;
            case R.string.Photogallery_1581307297_9076e82d2d_activity_title:
                startActivity(new Intent(this, Photogallery_1581307297_9076e82d2d_Content.class));
                break;
            case R.string.Photogallery_1581314545_0915b37c82_activity_title:
                startActivity(new Intent(this, Photogallery_1581314545_0915b37c82.class));
                break;
            case R.string.Youtube_1581513590_e7850ba546_activity_title:
                startActivity(new Intent(this, Youtube_1581513590_e7850ba546.class));
                break;
            case R.string.Googleplay_1581427549_039f6833fd_title:
                new Googleplay_1581427549_039f6833fd().runIntent(this);
                break;
            case R.string.Googleplay_1581427682_4d6c5afb55_title:
                new Googleplay_1581427682_4d6c5afb55().runIntent(this);
                break;
            case R.string.Googleplay_1581465808_8f831400df_title:
                new Googleplay_1581465808_8f831400df().runIntent(this);
                break;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }
}
