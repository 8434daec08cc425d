/*
 * Launches the app's launcher activity on a fixed 360 x 640 dp xhdpi screen and, after an optional
 * tap, follows each activity it starts inside the app. Every activity goes through show, which
 * lets background loads and started services finish by way of settle and
 * TestSupport.runStartedServices, draws the decor view into a bitmap, saves it and walks the view
 * tree for visible texts. find and printTexts both walk the tree depth first from the decor view,
 * and the counter screens is the only state shared across screens.
 */
package com.ixlerel.dev14357.app165719;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as a device would (README: the start command), taps the item that
 * -Dstart.tap names, writes each screen to target/screen-N.png and prints what it shows. Not part
 * of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Numbers the saved screens from 1 within a run.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Robolectric knows no framework permission's protection level: the manifest's dangerous
        // ones are those of storage, the rest are normal and granted at install
        for (String permission : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!permission.endsWith("_EXTERNAL_STORAGE")) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        // Limiting the launcher intent to this package makes resolveActivity return the app's own
        // entry, whose class is then loaded by name.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity activity = show(Class.forName(pm.resolveActivity(main, 0).activityInfo.name), main);
        String tap = System.getProperty("start.tap");
        // Without the property, or with it empty, only the first screen is shown.
        if (tap != null && !tap.isEmpty()) {
            // The first TextView, depth first, whose whole text equals the property is the one
            // tapped.
            View item = find(activity.getWindow().getDecorView(), tap);
            if (item == null) {
                throw new AssertionError("nothing on screen reads \"" + tap + "\"");
            }
            System.out.println("tap: " + tap);
            // A list row is clicked through its AdapterView so the list's item click listener
            // fires; any other view takes an ordinary click.
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
            } else {
                item.performClick();
            }
            settle();
            // Started activities are drained one at a time; ones in this package are built and
            // shown as further screens, others are only printed as URIs.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    show(Class.forName(started.getComponent().getClassName()), started);
                } else {
                    System.out.println("started: " + started.toUri(0));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity show(Class<?> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // decor view has a window before settling and drawing.
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        settle();
        // Settling, running started services, then settling again lets results the services post
        // show up in the drawing.
        TestSupport.runStartedServices();
        settle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + (++screens) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + type.getSimpleName() + " -> " + png);
        printTexts(decor);
        // Nothing resets toasts between screens, so this prints the latest toast of the whole run.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    /** Lets background work (image loads) report back to the main thread. */
    private static void settle() throws InterruptedException {
        // About one second in all: 50 rounds of running due tasks, each with a 20 ms pause for
        // background threads.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts and views with no part on screen are skipped, as is, by the check above, any
        // subtree that is not VISIBLE.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares the characters, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
