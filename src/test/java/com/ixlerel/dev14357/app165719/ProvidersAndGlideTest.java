/*
 * Checks, under Robolectric with native graphics, how the app's code meets Android and Glide: a
 * content provider serving an asset by content URI, the Glide configuration the app registers, a
 * target that draws a loaded image through a colour matrix, a target that clears a request through
 * a holder, and a list that drops its adapter when removed. Image tests start a Glide load and
 * then call TestSupport.until to run the main looper until the background decode has reported back
 * there.
 */
package com.ixlerel.dev14357.app165719;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProvidersAndGlideTest {
    private static final String PHOTO = "Photogallery_1581299141_2960a3c6c6/gallery_1/photo1.jpg";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileAssetProviderOpensQueriesAndTypesAnAsset() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ixlerel.dev14357.app165719.FileAssetProvider/" + PHOTO);
        long length;
        // The expected length comes straight from the AssetManager, so the provider's descriptor
        // and its SIZE column are both checked against the real asset; openFd only works on assets
        // stored uncompressed.
        try (AssetFileDescriptor fd = context.getAssets().openFd(PHOTO)) {
            length = fd.getLength();
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(length, fd.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        // A null projection leaves the choice of columns to the provider; the test needs a first
        // row whose DISPLAY_NAME is the last path segment and whose SIZE equals the asset length.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void fileAssetProviderFailsWithTheStringForAMissingAsset() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ixlerel.dev14357.app165719.FileAssetProvider/none/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the formatted unable_to_open_file string with the full URI as
            // its argument, so changing that string or its placeholder breaks this check.
            assertEquals(context.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        // A query for a missing asset must still return a cursor, but one without a SIZE column,
        // for which getColumnIndex returns -1.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void registeredGlideConfigurationDecodesArgb8888() throws Exception {
        // A one-element array lets the anonymous callback hand its bitmap to the test thread,
        // since a captured local must be effectively final.
        final Bitmap[] loaded = new Bitmap[1];
        Glide.with(context).load(Uri.parse("file:///android_asset/" + PHOTO)).asBitmap()
                .into(new SimpleTarget<Bitmap>(64, 48) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = resource;
                    }
                });
        TestSupport.until(() -> loaded[0] != null);
        // Glide 3 prefers RGB_565 unless told otherwise, so ARGB_8888 shows the app's registered
        // configuration took effect.
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void colorFilterTargetShowsImageThroughItsMatrixAndClearingTargetClearsHeldRequest() throws Exception {
        ImageView view = new ImageView(context);
        ColorMatrix grey = new ColorMatrix();
        // With saturation 0 each output channel is the same weighted sum of the input, so red and
        // blue match at every pixel, up to the delta of 3 allowed below.
        grey.setSaturation(0);
        ColorFilterTarget target = Glide.with(context).load(Uri.parse("file:///android_asset/" + PHOTO))
                .override(64, 48).into(new ColorFilterTarget(view, grey));
        TestSupport.until(() -> view.getDrawable() != null);
        int centre = TestSupport.centrePixel(view.getDrawable());
        assertEquals(Color.red(centre), Color.blue(centre), 3);
        // swapping red and blue recolours the shown red circle blue
        target.setColorMatrix(new ColorMatrix(new float[] {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0}));
        // No new load happens here: the target must apply the new matrix to the drawable it
        // already shows.
        centre = TestSupport.centrePixel(view.getDrawable());
        assertTrue(Color.blue(centre) > 150 && Color.red(centre) < 100);

        final Request[] held = {target.getRequest()};
        RequestHolder holder = new RequestHolder() {
            public Request getRequest() { return held[0]; }
            public void setRequest(Request request) { held[0] = request; }
        };
        Request request = held[0];
        assertTrue(request.isComplete());
        // Glide.clear asks the target for its request, clears it and sets the target's request to
        // null, which ClearingTarget must pass on to the holder for held[0] to become null.
        Glide.clear(new ClearingTarget<Object>(holder));
        assertNull(held[0]);
        assertTrue(request.isCancelled());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 0; }
        });
        root.addView(list);
        assertNotNull(list.getAdapter());
        // Removal detaches the list from the activity's window, and that alone must drop the
        // adapter.
        root.removeView(list);
        assertNull(list.getAdapter());
    }
}
