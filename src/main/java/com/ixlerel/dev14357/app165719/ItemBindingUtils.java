package com.ixlerel.dev14357.app165719;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

/** Fills a list row's views from the cursor's current row. */
public abstract class ItemBindingUtils {
    public abstract void bind(RecyclerView.ViewHolder holder, Cursor cursor);
}
