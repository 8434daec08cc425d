/*
 * Handles one feed request per intent on the IntentService worker thread. It broadcasts
 * FEED_STARTING, records a refresh timestamp for full loads, checks connectivity, and picks a
 * YouTubeApiClient loader from the last segment of the URL path. On failure it shows a toast;
 * afterwards it may delete stale video rows, and it broadcasts FEED_PROCESSED when the static
 * pending counter is back at zero. Toasts go through a Handler made in onCreate, so they are
 * posted from the worker to the thread that created the service.
 */
package com.ixlerel.dev14357.app165719;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {
    private Handler handler;
    /**
     * Both are overwritten from each intent's extras.
     */
    private long channelId;
    private String feedUrl;
    /**
     * Static, so it spans service instances. Each handled intent raises it once and lowers it
     * once, whatever the load result.
     */
    private static int pendingRequests;

    public YouTubeService() {
        super("YouTubeService");
        channelId = -1L;
        feedUrl = "";
        handler = null;
    }

    // Posts the message to the handler created in onCreate.
    private void showToast(String message) {
        // Before onCreate the handler is null and the message is dropped.
        if (handler != null) {
            handler.post(new ToastRunnable(message, getApplicationContext()));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean loaded = false;
        // An intent without extras does nothing: no broadcast, no load.
        Bundle extras = intent.getExtras();
        this.feedUrl = "";
        if (extras != null) {
            // A missing CHANNEL_ID reads as 0 and a missing URL as null. The null check at the
            // load step catches the latter.
            this.channelId = extras.getLong("CHANNEL_ID");
            this.feedUrl = extras.getString("URL");
            Intent startingIntent = new Intent();
            startingIntent.setAction("com.ixlerel.dev14357.app165719.intent.action.FEED_STARTING");
            startingIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startingIntent.putExtra("URL", this.feedUrl);
            startingIntent.putExtra("STARTING", true);
            sendBroadcast(startingIntent);
            pendingRequests++;
            boolean nextPage = extras.getBoolean("NEXT_PAGE", false);
            // Taken before the load starts. It is saved as the channel's refresh date and is also
            // the cutoff below which stale rows are deleted after a successful full load.
            String timestamp = TimeUtils.currentTimestamp();
            if (!nextPage) {
                String channelKey = String.valueOf(this.channelId);
                // One entry per channel, keyed by its id as text. commit() writes synchronously,
                // which is acceptable here on the worker thread.
                SharedPreferences sharedPreferences = getSharedPreferences("com.ixlerel.dev14357.app165719.YouTubeRefreshDates", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (editor != null) {
                        editor.putString(channelKey, timestamp);
                        editor.commit();
                    }
                }
            }
            ContentResolver contentResolver = getContentResolver();
            boolean connected;
            // When NetworkUtils reports the site as available offline, the live network check is
            // skipped and the device counts as connected.
            if (!NetworkUtils.isAvailableOffline("http://www.youtube.com/")) {
                // The permission check runs once and is cached in NetworkUtils' static fields.
                // Without ACCESS_NETWORK_STATE, or with no active network, the device counts as
                // disconnected.
                if (!NetworkUtils.permissionChecked) {
                    NetworkUtils.hasNetworkStatePermission = getApplicationContext()
                            .checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
                    NetworkUtils.permissionChecked = true;
                }
                NetworkInfo activeNetworkInfo;
                if (NetworkUtils.hasNetworkStatePermission && (activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo()) != null) {
                    connected = activeNetworkInfo.isConnected();
                } else {
                    connected = false;
                }
            } else {
                connected = true;
            }
            if (connected) {
                YouTubeApiClient client = new YouTubeApiClient(this);
                // An empty or missing URL, or a client without an API key, fails the load, and the
                // toast shows client.errorMessage.
                if (this.feedUrl == null || this.feedUrl.equals("") || client.apiKey == null) {
                    loaded = false;
                } else {
                    Uri feedUri = Uri.parse(this.feedUrl);
                    if (feedUri != null) {
                        // The last path segment names the API endpoint to load.
                        int endpoint = -1;
                        String lastPathSegment = feedUri.getLastPathSegment();
                        // The query string is not part of the path, so a URL whose path ends in
                        // /search with parameters after it still maps to endpoint 2. Any other
                        // segment leaves -1.
                        if (lastPathSegment != null && !lastPathSegment.equals("")) {
                            if (lastPathSegment.equals("channels")) {
                                endpoint = 0;
                            } else if (lastPathSegment.equals("playlistItems")) {
                                endpoint = 1;
                            } else if (lastPathSegment.equals("search")) {
                                endpoint = 2;
                            }
                        }
                        switch (endpoint) {
                            case 0:
                                loaded = client.loadChannels(feedUri, this.channelId, contentResolver, nextPage);
                                break;
                            case 1:
                                loaded = client.loadPlaylistItems(feedUri, this.channelId, contentResolver, nextPage);
                                break;
                            case 2:
                                loaded = client.loadSearch(feedUri, this.channelId, contentResolver, nextPage);
                                break;
                            default:
                                // An unknown endpoint records error 51 on the client, so its
                                // message is the one shown in the toast.
                                client.setError(51);
                                loaded = false;
                                break;
                        }
                    } else {
                        loaded = false;
                    }
                }
                if (!loaded) {
                    showToast(client.errorMessage);
                }
            } else {
                showToast(getString(R.string.no_data_connection));
            }
            // Lowered whether or not the load succeeded, before the cleanup and final broadcast.
            pendingRequests--;
            // Only on full refreshes that ask for it and loaded. It deletes this channel's rows
            // with last_update before the start timestamp.
            if (extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false) && loaded && !nextPage) {
                contentResolver.delete(YouTubeContract.Videos.CONTENT_URI, "channel_id= ? AND last_update < ?",
                        new String[] {String.valueOf(this.channelId), timestamp});
            }
            // FEED_PROCESSED carries STARTING false, pairing it with the earlier FEED_STARTING for
            // the same URL.
            if (pendingRequests == 0) {
                Intent processedIntent = new Intent();
                processedIntent.setAction("com.ixlerel.dev14357.app165719.intent.action.FEED_PROCESSED");
                processedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                processedIntent.putExtra("URL", this.feedUrl);
                processedIntent.putExtra("STARTING", false);
                sendBroadcast(processedIntent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this Handler posts toasts to the main Looper.
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows one short toast when run. It keeps only the application context, so the posted
     * runnable holds no reference to the service.
     */
    static final class ToastRunnable implements Runnable {
        private final String message;
        private final Context context;

        public ToastRunnable(String message, Context context) {
            this.message = message;
            this.context = context.getApplicationContext();
        }

        @Override
        public final void run() {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
