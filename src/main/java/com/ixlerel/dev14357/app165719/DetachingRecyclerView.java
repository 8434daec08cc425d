/*
 * A RecyclerView that lets go of its adapter each time it is detached from a window, so it holds
 * no adapter until one is set again.
 */
package com.ixlerel.dev14357.app165719;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true to swapAdapter also removes the current child views and recycles them,
        // instead of keeping them for a new adapter.
        swapAdapter(null, true);
    }
}
