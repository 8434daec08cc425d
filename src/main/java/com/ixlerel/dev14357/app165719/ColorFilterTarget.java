/*
 * Puts Glide drawables into an ImageView, tinting each one with an optional ColorMatrix. Nearly
 * square static images are squared. The last GlideDrawable is kept so its animation can be
 * restarted or stopped with the target's lifecycle. Loaded resources pass through onResourceReady,
 * which squares them, tints them, hands them to Glide's ImageViewTarget and then starts them with
 * the loop count. setColorMatrix re-tints the image already on screen, and setDrawable tints
 * placeholder and error drawables the same way.
 */
package com.ixlerel.dev14357.app165719;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilterTarget extends GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;
    private int loopCount;
    private GlideDrawable resource;

    @Override
    public void onResourceReady(GlideDrawable newResource, GlideAnimation<? super GlideDrawable> transition) {
        if (!newResource.isAnimated()) {
            // Square nearly square images in nearly square views.
            float viewRatio = (float) this.view.getWidth() / this.view.getHeight();
            float drawableRatio = (float) newResource.getIntrinsicWidth() / newResource.getIntrinsicHeight();
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                // Wraps the drawable so it is drawn as a square whose side is the view's width.
                newResource = new SquaringDrawable(newResource, this.view.getWidth());
            }
        }
        if (!(newResource == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            // mutate() first, so the filter changes only this drawable and not the constant state
            // it shares with other drawables from the same resource.
            newResource.mutate();
            newResource.setColorFilter(colorFilter);
        }
        super.onResourceReady(newResource, transition);
        this.resource = newResource;
        // loopCount is -1 from the constructor, Glide's loop-forever value.
        this.resource.setLoopCount(this.loopCount);
        this.resource.start();
    }

    public ColorFilterTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.loopCount = -1;
        this.colorMatrix = colorMatrix;
    }

    private void setImage(GlideDrawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    @Override
    public final void setResource(GlideDrawable drawable) {
        setImage(drawable);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        // A null matrix is stored, but the filter already on the current resource stays. Only
        // later loads come out untinted.
        this.colorMatrix = colorMatrix;
        if (this.resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            this.resource.mutate();
            this.resource.setColorFilter(colorFilter);
            this.resource.setLoopCount(this.loopCount);
            setImage(this.resource);
        }
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // Placeholder and error drawables get the same tint as loaded resources when a matrix is
        // set.
        if (drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        this.view.setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        // onStart and onStop follow Glide's lifecycle, resuming or pausing the animation of the
        // last loaded resource.
        if (this.resource != null) {
            this.resource.start();
        }
    }

    @Override
    public final void onStop() {
        if (this.resource != null) {
            this.resource.stop();
        }
    }
}
