/*
 * Shows cursor rows in a RecyclerView, sizing each new row's thumbnail from the list width, the
 * column count and the aspect given at construction. Binding is delegated to the hosting
 * activity's ItemBindingUtils, so context must be a YouTubeActivityBase. The adapter owns each
 * cursor it is given and closes the old one on swap. Recycled rows clear their Glide load, and a
 * tap opens the video's watch page through ACTION_VIEW.
 */
package com.ixlerel.dev14357.app165719;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;

/**
 * The videos of a feed, a row each, bound by the screen's ItemBindingUtils; a tap opens the video.
 */
public class YouTubeListAdapter extends RecyclerView.Adapter<YouTubeListAdapter.ViewHolder> {
    private final Context context;
    /** Thumbnail height over width, from an aspect such as "16:9". */
    private final float aspect;
    private Cursor cursor;

    public YouTubeListAdapter(Context context, String aspect) {
        this.context = context;
        String[] sides = aspect.split(":");
        // The aspect is height over width: "16:9" gives 9 / 16 = 0.5625; a string without a colon
        // or with non-numbers throws.
        this.aspect = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
    }

    /** Shows the cursor's videos and closes the cursor shown before. */
    public void swapCursor(Cursor newCursor) {
        // A null newCursor empties the list, since getItemCount then returns 0.
        if (cursor != null) {
            cursor.close();
        }
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.youtube_list_item, parent, false);
        RecyclerView.LayoutManager layout = ((RecyclerView) parent).getLayoutManager();
        // Any layout manager other than a grid counts as one column.
        int columns = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
        ViewHolder holder = new ViewHolder(row);
        // Example: a 1080-pixel-wide list with 3 columns and aspect 0.5625 gives 1080 * 0.5625 / 3
        // = 202.5, rounded to 203; the width is read when the row is created.
        holder.thumbnail.getLayoutParams().height = Math.round(parent.getWidth() * aspect / columns);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The shared cursor is moved first because bind reads whatever row it stands on.
        cursor.moveToPosition(position);
        ((YouTubeActivityBase) context).getItemBindingUtils().bind(holder, cursor);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clears the thumbnail load tied to this holder through a ClearingTarget built on it.
        Glide.clear(new ClearingTarget<Object>(holder));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements RequestHolder, View.OnClickListener {
        final ImageView thumbnail;
        final TextView title;
        final TextView date;
        /**
         * Set by each bind and read by onClick; null until the row is first bound.
         */
        String videoId;
        private Request request;

        ViewHolder(View row) {
            super(row);
            thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
            title = (TextView) row.findViewById(R.id.title);
            date = (TextView) row.findViewById(R.id.date);
            row.setOnClickListener(this);
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
        }

        @Override
        public void onClick(View view) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
