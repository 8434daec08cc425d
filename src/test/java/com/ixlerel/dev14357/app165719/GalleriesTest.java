/*
 * Robolectric tests for the three photo galleries reached from the start screen. fromStart taps a
 * gallery's title on MainActivity and opens the activity that tap starts. page and captionShown
 * then look at the pager's fragments, and assertPhoto compares a loaded photo's centre pixel to an
 * expected colour. The tests cover paging and captions, sharing through a FileProvider URI, a
 * failed share, opening at an index extra, the captions toggle across recreation, and the banner
 * and up navigation.
 */
package com.ixlerel.dev14357.app165719;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleriesTest {
    /**
     * Start-screen titles of the three galleries; tests refer to them by index 0 to 2.
     */
    private static final int[] GALLERIES = {R.string.Photogallery_1581299141_2960a3c6c6_activity_title,
            R.string.Photogallery_1581307297_9076e82d2d_activity_title, R.string.Photogallery_1581314545_0915b37c82_activity_title};

    /** Taps the gallery's item on the start screen and opens the screen it starts. */
    private static ActivityController<Activity> fromStart(int gallery) {
        // TestSupport.tap returns the Intent the start screen fires, which open then launches.
        return open(TestSupport.tap(Robolectric.buildActivity(MainActivity.class).setup().get(), GALLERIES[gallery]));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open(Intent intent) {
        try {
            // The class named by the Intent's component is loaded, so the test follows whatever
            // screen the tap started; setup takes it through create, start and resume, and a
            // missing class fails the test.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View page(Activity gallery, int position) {
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // Asks the pager's adapter for the item at that position and returns that
        // PhotoViewerFragment's view, which holds the photo and caption bar.
        return ((PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static boolean captionShown(Activity gallery, int position) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return page(gallery, position).findViewById(R.id.caption_bar).getVisibility() == View.VISIBLE;
    }

    /** Waits for the page's photo and tells whether it shows the colour. */
    private static void assertPhoto(View page, int rgb) throws Exception {
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Photos load asynchronously, so this waits until the ImageView has a drawable.
        TestSupport.until(() -> photo.getDrawable() != null);
        // Only the centre pixel is checked, each channel within 24 of the expected value, which
        // allows for small decoding differences.
        int centre = TestSupport.centrePixel(photo.getDrawable());
        assertEquals(Color.red(rgb), Color.red(centre), 24);
        assertEquals(Color.green(rgb), Color.green(centre), 24);
        assertEquals(Color.blue(rgb), Color.blue(centre), 24);
    }

    @Test
    public void eachGalleryShowsItsFirstPhotoAndPagesOnWithCaptionsAsSet() throws Exception {
        // Expected centre colours of the first two photos, one row per gallery.
        int[][] photos = {{0xD32F2F, 0x388E3C}, {0xF57C00, 0x7B1FA2}, {0xC2185B, 0x5D4037}};
        for (int g = 0; g < 3; g++) {
            Activity gallery = fromStart(g).get();
            assertPhoto(page(gallery, 0), photos[g][0]);
            // Only the third gallery starts with captions shown.
            boolean captions = g == 2;
            assertEquals(captions, captionShown(gallery, 0));
            ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(1);
            // Running the main looper lets the page change and the new page's load proceed.
            shadowOf(Looper.getMainLooper()).idle();
            assertPhoto(page(gallery, 1), photos[g][1]);
            assertEquals(captions, captionShown(gallery, 1));
        }
        // The third gallery's first page shows its photo title.
        TextView title = (TextView) page(fromStart(2).get(), 0).findViewById(R.id.photo_title);
        assertEquals("Pink Circle", title.getText().toString());
        assertTrue(title.isShown());
    }

    private static void assertSharesPhoto(Activity gallery, String asset) throws Exception {
        // The share starts a chooser that carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Dropping the last path segment pins only the provider authority and files path, leaving
        // the file name free.
        assertEquals("content://com.ixlerel.dev14357.app165719.provider/files/", stream.toString().replaceAll("[^/]+$", ""));
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
             InputStream photo = gallery.getAssets().open(asset)) {
            // The shared stream must match the gallery asset byte for byte.
            assertArrayEquals(read(photo), read(shared));
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void shareFromOptionsMenuAndContextMenuOffersThePhotoThroughTheFileProvider() throws Exception {
        Activity gallery = fromStart(0).get();
        RoboMenu options = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(options);
        // The first gallery's options menu has no captions or wallpaper items, while share is
        // present since clicking it succeeds.
        assertNull(options.findItem(R.id.captions));
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.share));
        assertSharesPhoto(gallery, "Photogallery_1581299141_2960a3c6c6/gallery_1/photo1.jpg");

        Activity album = fromStart(1).get();
        ((ViewPager) album.findViewById(R.id.pager)).setCurrentItem(2);
        ContextMenuBuilder menu = new ContextMenuBuilder(album);
        page(album, 2).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(1, menu.size());
        MenuItem share = menu.getItem(0);
        assertEquals(album.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        assertTrue(album.onContextItemSelected(share));
        assertSharesPhoto(album, "Photogallery_1581307297_9076e82d2d/gallery_2/photo3.jpg");
    }

    @Test
    public void shareFromTheToolbarStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Replaces the app's files directory with a plain file of the same name, so nothing can be
        // written under it; the assert checks the swap worked.
        assertTrue(files.delete() && files.createNewFile());
        for (int g = 0; g < 2; g++) {
            Activity gallery = fromStart(g).get();
            assertTrue(shadowOf(gallery).clickMenuItem(R.id.share));
            // Neither of the first two galleries starts a chooser.
            assertNull(shadowOf(gallery).getNextStartedActivity());
        }
    }

    @Test
    public void albumOpensAtTheIndexPositionExtra() throws Exception {
        // Opens the second gallery's screen directly, bypassing the start screen, with
        // index_position 2.
        Intent intent = new Intent().setClassName("com.ixlerel.dev14357.app165719",
                Photogallery_1581307297_9076e82d2d_Content.class.getName()).putExtra("index_position", 2);
        Activity album = open(intent).get();
        assertEquals(2, ((ViewPager) album.findViewById(R.id.pager)).getCurrentItem());
        // The third photo's expected centre colour.
        assertPhoto(page(album, 2), 0x00838F);
    }

    @Test
    public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() throws Exception {
        ActivityController<Activity> controller = fromStart(2);
        Activity gallery = controller.get();
        RoboMenu options = new RoboMenu(gallery);
        gallery.onCreateOptionsMenu(options);
        assertNotNull(options.findItem(R.id.captions));
        assertNull(options.findItem(R.id.set_as_wallpaper));

        shadowOf(gallery).clickMenuItem(R.id.captions);
        // The first toggle hides captions at once on the page that is not current.
        assertFalse(captionShown(gallery, 1));
        // the current page fades out first
        assertTrue(captionShown(gallery, 0));
        // One second of looper time lets the current page's fade finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(captionShown(gallery, 0));
        // Toggling back shows captions on both pages with no delay.
        shadowOf(gallery).clickMenuItem(R.id.captions);
        assertTrue(captionShown(gallery, 0));
        assertTrue(captionShown(gallery, 1));

        shadowOf(gallery).clickMenuItem(R.id.captions);
        // The third toggle hides captions; recreation must keep that state, and page 2, first
        // built afterwards, starts hidden as well.
        gallery = controller.recreate().get();
        assertFalse(captionShown(gallery, 0));
        assertFalse(captionShown(gallery, 1));
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captionShown(gallery, 2));
    }

    @Test
    public void upGoesToTheStartScreenAndTheBannerLoadsAgainOnReturn() {
        ActivityController<Activity> controller = fromStart(0);
        Activity gallery = controller.get();
        View banner = ((android.view.ViewGroup) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0);
        // A full pause-to-resume cycle must replace the banner view with a new one.
        controller.pause().stop().restart().start().resume();
        View reloaded = ((android.view.ViewGroup) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0);
        assertNotNull(reloaded);
        assertNotSame(banner, reloaded);

        // Up starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the gallery.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }
}
