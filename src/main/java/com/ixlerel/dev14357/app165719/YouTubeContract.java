package com.ixlerel.dev14357.app165719;

import android.net.Uri;
import android.provider.BaseColumns;

/** The YouTube feeds and their videos, as YouTubeProvider serves them. */
public final class YouTubeContract {
    public static final String AUTHORITY = "com.ixlerel.dev14357.app165719.youtube";
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** One row a feed URL; its _id is the channel_id of its videos. */
    public static final class Feeds implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "feeds");
        public static final String URL = "url";
        public static final String NEXT_PAGE_TOKEN = "next_page_token";
    }

    public static final class Videos implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "videos");
        public static final String CHANNEL_ID = "channel_id";
        public static final String VIDEO_ID = "video_id";
        public static final String TITLE = "title";
        public static final String PUBLISHED_AT = "published_at";
        public static final String THUMBNAIL_URL = "thumbnail_url";
        /** When a load last found the video in its feed (TimeUtils.currentTimestamp). */
        public static final String LAST_UPDATE = "last_update";
    }
}
