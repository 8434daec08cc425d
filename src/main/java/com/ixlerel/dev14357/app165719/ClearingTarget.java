/*
 * A Glide Target that keeps its Request in a RequestHolder, forwarding setRequest and getRequest
 * to it, and ignores every load and lifecycle callback, so nothing loaded through it reaches a
 * view. The delegate must be non-null before Glide sets or reads the request.
 */
package com.ixlerel.dev14357.app165719;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Reports Integer.MIN_VALUE for both sides, which is Glide's Target.SIZE_ORIGINAL, and
        // then throws IllegalArgumentException. Any caller of getSize therefore gets the callback
        // first and the exception after it.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void setRequest(Request request) {
        this.delegate.setRequest(request);
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> transition) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final Request getRequest() {
        return this.delegate.getRequest();
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(Exception ex, Drawable drawable) {
    }
}
