/*
 * Fills a YouTubeListAdapter row from the cursor's current row: it stores the video id for the tap
 * handler, sets the title, shows the published time as a local date with year, and starts a Glide
 * thumbnail load whose request is kept on the holder.
 */
package com.ixlerel.dev14357.app165719;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;

import com.bumptech.glide.Glide;
import com.ixlerel.dev14357.app165719.YouTubeContract.Videos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Binds a video row: its thumbnail, title and date. */
public class YouTubeItemBindingUtils extends ItemBindingUtils {
    @Override
    public void bind(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        YouTubeListAdapter.ViewHolder holder = (YouTubeListAdapter.ViewHolder) viewHolder;
        holder.videoId = cursor.getString(cursor.getColumnIndexOrThrow(Videos.VIDEO_ID));
        holder.title.setText(cursor.getString(cursor.getColumnIndexOrThrow(Videos.TITLE)));
        String published = cursor.getString(cursor.getColumnIndexOrThrow(Videos.PUBLISHED_AT));
        // A new parser per bind; parse reads only the leading text matching the pattern, so a
        // trailing fraction or Z after the seconds still parses, taken as UTC.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            holder.date.setText(DateUtils.formatDateTime(holder.itemView.getContext(), iso.parse(published).getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        } catch (ParseException e) {
            // A published value the pattern cannot read is shown as stored.
            holder.date.setText(published);
        }
        ColorFilterTarget thumbnail = Glide.with(holder.itemView.getContext())
                .load(cursor.getString(cursor.getColumnIndexOrThrow(Videos.THUMBNAIL_URL)))
                .into(new ColorFilterTarget(holder.thumbnail, null));
        // The holder implements RequestHolder, so the load's request is kept with the row it draws
        // into.
        holder.setRequest(thumbnail.getRequest());
    }
}
