package com.ixlerel.dev14357.app165719;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

final class TestSupport {
    /** Runs the main looper until background work (Glide, services) has reported back. */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Runs the app's services started so far, as the system would, and lets them report back. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws ClassNotFoundException {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<IntentService> type = (Class<IntentService>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildIntentService(type, started).create().handleIntent().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the start screen's item of that title and returns the activity intent it started. */
    static Intent tap(MainActivity start, int titleResId) {
        ListView list = (ListView) start.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (start.getString(titleResId).equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return shadowOf(start).getNextStartedActivity();
            }
        }
        throw new AssertionError(start.getString(titleResId) + " is not listed");
    }

    /** The colour at the centre of a drawable drawn at 64 x 48. */
    static int centrePixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(32, 24);
    }
}
