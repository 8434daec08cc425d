/*
 * Fetches pages of videos from the YouTube Data API and writes them through a ContentResolver into
 * YouTubeContract's videos, filed under the feeds row id passed in as channelId. loadChannels
 * first reads the channel resource to find its uploads playlist and then pages that playlist;
 * loadPlaylistItems and loadSearch go straight to loadVideos. loadVideos resumes from the token
 * kept on the feeds row, upserts each video, then writes the response's next token back. Each
 * failure goes through setError, leaves its text in errorMessage and makes the load return false.
 */
package com.ixlerel.dev14357.app165719;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixlerel.dev14357.app165719.YouTubeContract.Feeds;
import com.ixlerel.dev14357.app165719.YouTubeContract.Videos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a feed of the YouTube Data API v3 into YouTubeContract's videos. The system property
 * youtube.api.base, when set (say "http://localhost:8089"), replaces the scheme, host and port of
 * every API request.
 */
public class YouTubeApiClient {
    /**
     * Codes for setError; ERROR_DATA and any unlisted value share the default data-error message.
     */
    public static final int ERROR_NO_API_KEY = 50;
    public static final int ERROR_UNKNOWN_FEED = 51;
    public static final int ERROR_HTTP = 52;
    public static final int ERROR_NETWORK = 53;
    public static final int ERROR_DATA = 54;

    private final Context context;
    public final String apiKey;
    /**
     * Text of the latest failure: the constructor sets it when there is no key, only setError
     * writes it, and nothing here clears it after a load succeeds.
     */
    public String errorMessage;

    public YouTubeApiClient(Context context) {
        this.context = context;
        String key = context.getString(R.string.youtube_api_key);
        // An empty youtube_api_key resource counts as no key, so apiKey becomes null and the
        // no-key message is set right away.
        apiKey = key.length() > 0 ? key : null;
        if (apiKey == null) {
            setError(ERROR_NO_API_KEY);
        }
    }

    public void setError(int code) {
        int message;
        switch (code) {
            case ERROR_NO_API_KEY:
                message = R.string.youtube_error_no_api_key;
                break;
            case ERROR_UNKNOWN_FEED:
                message = R.string.youtube_error_unknown_feed;
                break;
            case ERROR_HTTP:
                message = R.string.youtube_error_http;
                break;
            case ERROR_NETWORK:
                message = R.string.youtube_error_network;
                break;
            default:
                message = R.string.youtube_error_data;
                break;
        }
        errorMessage = context.getString(message);
    }

    /** A channels feed: loads the items of the channel's uploads playlist. */
    public boolean loadChannels(Uri feed, long channelId, ContentResolver resolver, boolean nextPage) {
        JSONObject channels = request(feed.buildUpon());
        if (channels == null) {
            return false;
        }
        try {
            // Only the first channel is used; an empty items array or a missing field throws
            // JSONException and ends as ERROR_DATA.
            String uploads = channels.getJSONArray("items").getJSONObject(0)
                    .getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("uploads");
            // The playlist URL keeps the feed's scheme and host but replaces the last path segment
            // and the whole query: a path of /youtube/v3/channels becomes
            // /youtube/v3/playlistItems, queried only by part, playlistId and maybe maxResults.
            Uri.Builder playlist = feed.buildUpon().clearQuery()
                    .path(feed.getPath().substring(0, feed.getPath().lastIndexOf('/') + 1) + "playlistItems")
                    .appendQueryParameter("part", "snippet")
                    .appendQueryParameter("playlistId", uploads);
            if (feed.getQueryParameter("maxResults") != null) {
                playlist.appendQueryParameter("maxResults", feed.getQueryParameter("maxResults"));
            }
            // Paging runs on this derived URL, so the token stored on the feeds row belongs to the
            // uploads playlist, not to the channels request.
            return loadVideos(playlist.build(), channelId, resolver, nextPage);
        } catch (JSONException e) {
            setError(ERROR_DATA);
            return false;
        }
    }

    public boolean loadPlaylistItems(Uri feed, long channelId, ContentResolver resolver, boolean nextPage) {
        return loadVideos(feed, channelId, resolver, nextPage);
    }

    public boolean loadSearch(Uri feed, long channelId, ContentResolver resolver, boolean nextPage) {
        return loadVideos(feed, channelId, resolver, nextPage);
    }

    /**
     * Stores one page of playlist items or search results under the channel id and keeps the next
     * page's token. A next page with no token left loads nothing.
     */
    private boolean loadVideos(Uri feed, long channelId, ContentResolver resolver, boolean nextPage) {
        String[] channel = {String.valueOf(channelId)};
        Uri.Builder page = feed.buildUpon();
        // For a next page the token comes from the feeds row whose _id equals channelId; a first
        // page goes out without one.
        if (nextPage) {
            String token = null;
            Cursor cursor = resolver.query(Feeds.CONTENT_URI, new String[] {Feeds.NEXT_PAGE_TOKEN}, Feeds._ID + "=?", channel, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    token = cursor.getString(0);
                }
                cursor.close();
            }
            // No feeds row, or a null token after the last page, counts as success with nothing to
            // load and sends no request.
            if (token == null) {
                return true;
            }
            page.appendQueryParameter("pageToken", token);
        }
        JSONObject response = request(page);
        if (response == null) {
            return false;
        }
        try {
            // One timestamp for the whole page, so every video found in this response gets the
            // same LAST_UPDATE.
            String now = TimeUtils.currentTimestamp();
            JSONArray items = response.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                // a search result names its video in id, a playlist item in its snippet
                JSONObject resource = item.opt("id") instanceof JSONObject ? item.getJSONObject("id") : snippet.getJSONObject("resourceId");
                // Entries whose id object has no videoId are skipped rather than failing the page.
                String videoId = resource.optString("videoId", null);
                if (videoId == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(Videos.CHANNEL_ID, channelId);
                values.put(Videos.VIDEO_ID, videoId);
                // A missing title, date or medium thumbnail throws and fails the page with
                // ERROR_DATA; rows written for earlier items of the page stay.
                values.put(Videos.TITLE, snippet.getString("title"));
                values.put(Videos.PUBLISHED_AT, snippet.getString("publishedAt"));
                values.put(Videos.THUMBNAIL_URL, snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                values.put(Videos.LAST_UPDATE, now);
                // Upsert by channel and video id: the update changes an existing row, and only
                // when it matched none is a row inserted, so a video appears once per feeds row.
                if (resolver.update(Videos.CONTENT_URI, values, Videos.CHANNEL_ID + "=? AND " + Videos.VIDEO_ID + "=?",
                        new String[] {channel[0], videoId}) == 0) {
                    resolver.insert(Videos.CONTENT_URI, values);
                }
            }
            ContentValues feedValues = new ContentValues();
            // A response without nextPageToken stores null, which ends paging for this feed.
            feedValues.put(Feeds.NEXT_PAGE_TOKEN, response.optString("nextPageToken", null));
            // Only an existing feeds row is updated; with no row for channelId the token is not
            // kept.
            resolver.update(Feeds.CONTENT_URI, feedValues, Feeds._ID + "=?", channel);
            return true;
        } catch (JSONException e) {
            setError(ERROR_DATA);
            return false;
        }
    }

    /** GETs the API URL with the key; null, with the error set, when no JSON comes back. */
    private JSONObject request(Uri.Builder url) {
        url.appendQueryParameter("key", apiKey);
        String base = System.getProperty("youtube.api.base");
        if (base != null && base.length() > 0) {
            Uri local = Uri.parse(base);
            // Only scheme and authority are replaced while path and query, key included, stay:
            // with the base set to localhost port 8089, a search request keeps its
            // /youtube/v3/search path and parameters but goes to that port.
            url.scheme(local.getScheme()).encodedAuthority(local.getEncodedAuthority());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            // Any status but 200, other 2xx codes included, is ERROR_HTTP and the body is not
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                setError(ERROR_HTTP);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is buffered in memory in 8 KB reads and decoded as UTF-8 before
            // parsing.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body must be a JSON object; an array or malformed text becomes ERROR_DATA.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException e) {
            setError(ERROR_NETWORK);
            return null;
        } catch (JSONException e) {
            setError(ERROR_DATA);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
