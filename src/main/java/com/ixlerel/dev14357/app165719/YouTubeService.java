package com.ixlerel.dev14357.app165719;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

/**
 * Runs on the single worker thread of IntentService, one intent at a time. Toasts therefore go
 * through the Handler made on the main thread in onCreate.
 */
public class YouTubeService extends IntentService {
    private Handler handler;
    private long channelId;
    private String feedUrl;
    /**
     * Static, so the count outlives service instances. It rises before each load and falls after
     * it, and FEED_PROCESSED is sent only when it returns to zero.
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
        if (handler != null) {
            handler.post(new ToastRunnable(message, getApplicationContext()));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String str;
        boolean z2 = false;
        Bundle extras = intent.getExtras();
        this.feedUrl = "";
        if (extras != null) {
            this.channelId = extras.getLong("CHANNEL_ID");
            this.feedUrl = extras.getString("URL");
            Intent intent2 = new Intent();
            intent2.setAction("com.ixlerel.dev14357.app165719.intent.action.FEED_STARTING");
            intent2.addCategory("android.intent.category.DEFAULT");
            intent2.putExtra("URL", this.feedUrl);
            intent2.putExtra("STARTING", true);
            // FEED_STARTING goes out before any network check, so listeners hear of the start even
            // when the load fails at once.
            sendBroadcast(intent2);
            pendingRequests++;
            boolean z3 = extras.getBoolean("NEXT_PAGE", false);
            // This is taken before loading. It is stored as the refresh date, and it is the cutoff
            // for the delete below, which removes only rows whose last_update is earlier than the
            // start of this load.
            String timestamp = TimeUtils.currentTimestamp();
            // Next-page loads leave the stored refresh date alone. Dates are keyed by the channel
            // id as a string.
            if (!z3) {
                String valueOf = String.valueOf(this.channelId);
                SharedPreferences sharedPreferences = getSharedPreferences("com.ixlerel.dev14357.app165719.YouTubeRefreshDates", 0);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (edit != null) {
                        edit.putString(valueOf, timestamp);
                        edit.commit();
                    }
                }
            }
            ContentResolver contentResolver = getContentResolver();
            String str2 = this.feedUrl;
            boolean connected;
            // When isAvailableOffline reports true for the site, the connectivity query is skipped
            // and the load goes ahead.
            if (!NetworkUtils.isAvailableOffline("http://www.youtube.com/")) {
                // The permission result is cached in static fields and checked once per process.
                // Without ACCESS_NETWORK_STATE the device counts as not connected.
                if (!NetworkUtils.permissionChecked) {
                    NetworkUtils.hasNetworkStatePermission = getApplicationContext()
                            .checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
                    NetworkUtils.permissionChecked = true;
                }
                NetworkInfo activeNetworkInfo;
                if (NetworkUtils.hasNetworkStatePermission && (activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity"))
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
                long j2 = this.channelId;
                // A missing URL or API key fails without a request, and the toast shows
                // client.errorMessage.
                if (str2 == null || str2.equals("") || client.apiKey == null) {
                    z2 = false;
                } else {
                    Uri parse = Uri.parse(str2);
                    if (parse != null) {
                        // The last path segment names the API endpoint to load.
                        int i3 = -1;
                        if (parse != null) {
                            String lastPathSegment = parse.getLastPathSegment();
                            if (lastPathSegment != null && !lastPathSegment.equals("")) {
                                if (lastPathSegment.equals("channels")) {
                                    i3 = 0;
                                } else if (lastPathSegment.equals("playlistItems")) {
                                    i3 = 1;
                                } else if (lastPathSegment.equals("search")) {
                                    i3 = 2;
                                }
                            }
                        }
                        switch (i3) {
                            case 0:
                                z2 = client.loadChannels(parse, j2, contentResolver, z3);
                                break;
                            case 1:
                                z2 = client.loadPlaylistItems(parse, j2, contentResolver, z3);
                                break;
                            case 2:
                                z2 = client.loadSearch(parse, j2, contentResolver, z3);
                                break;
                            // Any other endpoint name sets error code 51 on the client and counts
                            // as a failure.
                            default:
                                client.setError(51);
                                z2 = false;
                                break;
                        }
                    } else {
                        z2 = false;
                    }
                }
                if (!z2) {
                    str = client.errorMessage;
                    showToast(str);
                }
            } else {
                str = getString(R.string.no_data_connection);
                showToast(str);
            }
            // This runs on success, on failure and when offline, before the delete and the final
            // broadcast.
            pendingRequests--;
            // Only on full refreshes that ask for it and loaded. It deletes this channel's rows
            // with last_update before the start timestamp.
            if (extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false) && z2 && !z3) {
                Uri uri = YouTubeContract.Videos.CONTENT_URI;
                String str3 = "channel_id= ? AND last_update < ?";
                String[] strArr = {String.valueOf(this.channelId), timestamp};
                contentResolver.delete(uri, str3, strArr);
            }
            if (pendingRequests == 0) {
                Intent intent3 = new Intent();
                intent3.setAction("com.ixlerel.dev14357.app165719.intent.action.FEED_PROCESSED");
                intent3.addCategory("android.intent.category.DEFAULT");
                intent3.putExtra("URL", this.feedUrl);
                intent3.putExtra("STARTING", false);
                sendBroadcast(intent3);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static final class ToastRunnable implements Runnable {
        private final String message;
        private final Context context;

        public ToastRunnable(String message, Context context) {
            this.message = message;
            // Holds the application context rather than the service.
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
