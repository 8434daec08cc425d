/*
 * Shows a swipeable gallery of photos bundled as app assets, with a caption toggle, sharing and
 * setting a photo as wallpaper. A FragmentStatePagerAdapter builds each page from three parallel
 * string-array resources (file names, titles, captions) indexed by page position. The activity
 * keeps one captionsShown flag and pushes it into fragments as pages scroll, get selected or the
 * options menu toggles it, and it survives recreation through the saved-instance bundle. Sharing
 * copies the current asset into the app's files directory and hands it out through a content URI.
 * Setting a wallpaper checks storage permission first, then either copies the asset into a public
 * Pictures subfolder and offers an attach-data chooser, or streams the asset straight into
 * WallpaperManager; a receiver registered in onCreate and unregistered in onDestroy confirms the
 * change.
 */
package com.ixlerel.dev14357.app165719;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own ViewPager page-change listener, so the caption state follows the user as pages
 * are dragged or selected.
 */
public class Photogallery_1581307297_9076e82d2d_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so every instance of this activity shares one helper; it is used here only to test
     * whether the material theme is available.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;

    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent
     * instead of the first page.
     */
    private boolean readIndexFromIntent = true;

    /**
     * Feature switches read by the menus and the share and wallpaper methods: wallpaperEnabled
     * gates both wallpaper paths, shareEnabled gates both share builders, and captionsDefault sets
     * the caption state on a fresh start and decides whether the captions menu item is kept.
     */
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean captionsDefault = false;

    private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a wallpaper stream is written and cleared on failure or once the receiver
     * reacts, so wallpaper changes not started here produce no toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Field initializers run in declaration order, so captionsDefault already holds its value
     * here; onCreate and onRestoreInstanceState overwrite it.
     */
    private boolean captionsShown = captionsDefault;
    /**
     * Handed to every fragment created by getItem; it stays null until onCreate fills it, which
     * happens before the adapter exists.
     */
    private CaptionsHelper settings = null;

    /**
     * Inner (non-static) class, so it reads and clears the enclosing activity's wallpaperPending
     * flag directly.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context ctx, Intent intent)
        {
            if (wallpaperPending)
            {
                // The flag is reset right after the toast, so one request gives at most one
                // confirmation.
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Applies the caption state to the given page and the one after it. On the last page
        // position+1 equals getCount() and is dropped by setCaptionsForPage.
        setCaptionsForPage(position, captionsShown, false);
        setCaptionsForPage(position+1, captionsShown, false);
    }

	@Override
	public final void onPageSelected(int position)
    {
		pager.activeView = null;
        setCaptionsForPage(position, captionsShown, false);
	}
	
	/**
	 * Ignores positions outside 0..getCount()-1, so callers can pass neighbours freely: with 5
	 * photos, position 5 stops at the second check. instantiateItem returns the fragment the
	 * adapter already holds for the position, or builds one through getItem.
	 */
	private void setCaptionsForPage(int position, boolean state, boolean animated)
    {
		if (position < 0) return;
		if (position >= pagerAdapter.getCount()) return;
		
		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
		if (fragment == null) return;
		fragment.setCaptionsVisible(state, animated);		
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps a page position to the last fragment instantiated for it. References are weak so
         * the map does not keep fragments alive after the pager discards them; the caption toggle
         * reads it to reach pages that are off screen but still alive.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Only the referent is cleared; the map entry stays, so later lookups for this
            // position get a reference whose get() returns null.
            WeakReference<Fragment> item = fragments.get(position);
            if (item != null)
            {
                item.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The page count comes from the file-name array alone, so the title and caption arrays
            // need at least as many entries or getItem fails with an index out of bounds.
            return getResources().getStringArray(R.array.Photogallery_1581307297_9076e82d2d_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
			// Get the strings to pass to the fragment
			
			Resources res = getResources();
			
			if (res == null)
				return null;
			
			String[] fileNames  = res.getStringArray(R.array.Photogallery_1581307297_9076e82d2d_photo_files);
			String[] titleNames = res.getStringArray(R.array.Photogallery_1581307297_9076e82d2d_photo_titles);
			String[] descNames  = res.getStringArray(R.array.Photogallery_1581307297_9076e82d2d_photo_captions);
			
			if (fileNames == null || titleNames == null || descNames == null)
				return null;
			
			// The asset path prefix must match the one in getPhotoPath, because sharing and
			// wallpaper code reopen the photo by that path. New pages take the current
			// captionsShown so they match pages already shown.
			return PhotoViewerFragment.newInstance("Photogallery_1581307297_9076e82d2d/gallery_2/" + fileNames[position], titleNames[position], descNames[position], captionsShown, settings);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The base class either returns the fragment it already holds for this position or
            // creates one through getItem.
            Object obj = super.instantiateItem(container, position);
            if (obj == null) return obj;
            PhotoViewerFragment idxFrag = (PhotoViewerFragment)obj;
            // Any older reference for the same position is cleared and replaced, so the map holds
            // only the newest fragment per page.
            WeakReference<Fragment> item = fragments.get(position);
            if (item != null)
            {
                item.clear();
            }
            fragments.put(position, new WeakReference<Fragment>(idxFrag));
            return obj;
        }
    }
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1581307297_9076e82d2d_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
	
	@Override
	protected int getDetailOverridesResId()
	{
		// Maps the two unpinned detail styles to their pinned counterparts and passes every other
		// style through unchanged; e.g. UnpinnedNoImage becomes PinnedNoImage.
		int result = super.getDetailOverridesResId();
		
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		
		else if (result == R.style.DetailOverrides_UnpinnedNoImage)
			result = R.style.DetailOverrides_PinnedNoImage;
		
		return result;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		// Class names of the parent activities
		
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	
	
	@Override
	protected boolean isParentReachable()
	{
		// Up navigation to the parent activities is offered only when the material theme is
		// available.
		return themeHelper.isThemeAvailable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int pageIndex = this.pager.getCurrentItem();

        if (pageIndex == -1)
            return super.onContextItemSelected(item);

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without any action, and unknown groups go to the base class.
        switch (item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled)
                    checkPermissionThenSetWallpaper();
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled)
                {
                    // Null when sharing is off or the asset copy failed; then nothing starts, yet
                    // the item still counts as handled.
                    final Intent shareIntent = buildShareChooser(pageIndex);
                    if (shareIntent != null)
                        startActivity(shareIntent);

                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1581307297_9076e82d2d_activity_title);

        // After recreation the saved flag wins, and a bundle without the key gives true; a fresh
        // start uses captionsDefault.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

        // Must run before the adapter is created so getItem never passes a null settings object to
        // new fragments.
        this.settings = CaptionsHelper.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager)findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 this
        // gives 32 px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The adapter and listener are attached before setCurrentItem, so the jump to the
        // requested page goes through both.
        this.pager.setAdapter(pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        if (readIndexFromIntent)
        {
            final Bundle args = getIntent().getExtras();
            // -1 marks a missing extra or missing extras bundle; only other values move the pager,
            // without animation.
            int index = args != null ? args.getInt("index_position", -1) : -1;

            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        // Loads the ad into the layout's content ad container; onDelayedAdLoad repeats the same
        // call.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.UP);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Group ids 1 and 3 are the ones onContextItemSelected switches on; items appear only for
        // enabled features.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // The inflated captions item is kept only when captionsDefault is true, and the
            // wallpaper item only when wallpaperEnabled is true.
            if (!captionsDefault)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled)
        {
            // The share item is added in code rather than inflated, and shows in the toolbar as a
            // permanent action with the share icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.UP);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Matches the registration in onCreate; the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:

                // The flag flips before any fragment is touched, so pages built later by getItem
                // also get the new state.
                captionsShown = !captionsShown;

                final int pageIndex = pager.getCurrentItem();

                // Only the visible page animates; the loop then updates every other live fragment
                // without animation, skipping the current index and any reference that was cleared
                // or collected.
                setCaptionsForPage(pageIndex, captionsShown, true);

                for (int i=0; i<pagerAdapter.getCount(); i++)
                {
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(i);
                    PhotoViewerFragment fragment = reference != null ? (PhotoViewerFragment) reference.get() : null;
                    if (i == pageIndex || fragment == null)
                    {
                        continue;
                    }
                    fragment.setCaptionsVisible(captionsShown, false);
                }

                return true;
            case R.id.share:

                Intent shareActionIntent = buildShareChooser(pager.getCurrentItem());
                if (shareActionIntent != null)
                    startActivity(shareActionIntent);

                return true;
            case R.id.set_as_wallpaper:

                checkPermissionThenSetWallpaper();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	@Override
	public void onPause()
    {
		super.onPause();
	}

    /**
     * Holds the request code used by the rationale dialog; checkPermissionThenSetWallpaper sets it
     * to PERMISSION_REQUEST_SAVE_IMAGE before asking.
     */
    private int permissionRequestCode = 0;
    private static final int PERMISSION_REQUEST_SAVE_IMAGE = 2;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
    {

        // Results for any other request code are passed to the base class untouched.
        if (requestCode != PERMISSION_REQUEST_SAVE_IMAGE)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array or a denial does nothing; a grant applies the wallpaper for
        // whatever page is current when the result arrives.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            setWallpaper(pager.getCurrentItem());
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Uses the same key and default as onCreate, so both restore paths agree.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	public void onResume()
    {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle saveInstanceState)
    {
		super.onSaveInstanceState(saveInstanceState);

        if (saveInstanceState != null)
        {
            // Written after the base class saves its state; read back in onCreate and
            // onRestoreInstanceState.
            saveInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }
	
	@Override
	public void onStart()
    {
		super.onStart();
	}
	
	@Override
	public void onStop()
    {
		super.onStop();
	}
	
	@Override
	protected void setContentView()
	{
		// The layout must contain a PhotoViewPager with id pager and a LinearLayout with id
		// contentAdLayout, because onCreate casts both by id.
		this.setContentView(R.layout.photo_main);
	}
	
	/**
	 * Three outcomes: permission already granted sets the wallpaper at once; a rationale case
	 * shows a dialog that requests only on OK; otherwise the permission is requested directly.
	 * Requested results arrive in onRequestPermissionsResult.
	 */
	private void checkPermissionThenSetWallpaper()
    {
        permissionRequestCode = PERMISSION_REQUEST_SAVE_IMAGE;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel uses the same listener, so only the positive button starts the
                        // request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1581307297_9076e82d2d_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_SAVE_IMAGE);
            }
        }
        else
        {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
     * and any IOException is logged and rethrown so saveToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File outFile) throws IOException
    {
        InputStream inputFile   = null;
        OutputStream outputFile = null;

        try
        {
            byte[] buffer = new byte[8192];
            inputFile   = new BufferedInputStream(fd.createInputStream());
            outputFile  = new BufferedOutputStream(new FileOutputStream(outFile));
            int read = 0;
            while((read = inputFile.read(buffer)) != -1)
            {
                outputFile.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (inputFile != null)
                {
                    inputFile.close();
                }
                if (outputFile != null)
                {
                    outputFile.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons share one listener, so the listener tells them apart by the which argument.
     */
    private void showPermissionRationale(String text, DialogInterface.OnClickListener listener)
    {
        new android.support.v7.app.AlertDialog.Builder(this)

                .setMessage(text)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();

    }

    private Uri saveToPictures(int photoIndex, boolean isWallpaper)
    {
        File outFile      = null;
        Resources res     = getResources();
        String filePath   = getPhotoPath(photoIndex);
        Uri androidUri    = null;

        if (filePath == "")
            return androidUri;

        androidUri = Uri.parse(filePath);

        if (androidUri == null)
            return androidUri;

        String photoFileName = androidUri.getLastPathSegment();
        // The extension keeps its dot: "sunset.png" gives ".png".
        String photoFileExt  = photoFileName.substring(photoFileName.lastIndexOf("."));

        // Wallpaper copies get the base name "wallpaper" with the original extension; other copies
        // keep the asset's own name.
        if (isWallpaper)
        {
            if (photoFileName == null || "".equals(photoFileName))
            {
                photoFileName = "wallpaper";
                photoFileExt  = ".jpg";
            }
            else
            {
                photoFileExt  = photoFileName.substring(photoFileName.lastIndexOf("."));
                photoFileName = "wallpaper";
            }
        }
        else
        {
            if (photoFileName == null || "".equals(photoFileName))
            {
                photoFileName = "image";
                photoFileExt  = ".jpg";
            }
        }
        File photoPicturesCacheDir = null;

        // From FROYO on, the platform's public Pictures directory is used; earlier builds join the
        // external storage root with "Pictures". Both end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
        	    photoPicturesCacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "44 Hari Berpantang");
        }
        else
        {
	        photoPicturesCacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "44 Hari Berpantang");
        }


        if (!photoPicturesCacheDir.exists())
        {
            // Creates the subfolder together with any missing parent folders.
            photoPicturesCacheDir.mkdirs();
        }

        String picturesFolder = photoPicturesCacheDir.getAbsolutePath();
        String fileUri = null;
        if (picturesFolder != null)
        {
            fileUri = uniqueFilePath(picturesFolder, photoFileName, photoFileExt);
        }

        if (fileUri != null) {
            androidUri = Uri.parse(fileUri);
        } else {
            androidUri = null;
        }

        if (androidUri != null) {
            outFile = new File(androidUri.getPath());
        }

        if (outFile != null)
        {
            try
            {
                // AssetManager.openFd works only for assets stored uncompressed in the package;
                // otherwise it throws, and the catch below deletes the empty file.
                copyAssetToFile(res.getAssets().openFd(filePath), outFile);
                // Asks the media scanner to index the new file so gallery apps and MediaStore
                // lookups can find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, androidUri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                outFile.delete();
            }
        }
        return androidUri;
    }

    /**
     * Looks up the image by absolute path in MediaStore and returns its content URI, e.g. row id
     * 42 gives the external images URI with "/42" appended. When no row matches but the file
     * exists, a new row is inserted and its URI returned; otherwise the result is null.
     */
    private static Uri getMediaStoreUri(Context context, File file)
    {
        final String absPath = file.getAbsolutePath();
        Uri result = null;
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absPath}, null
        );

        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else
        {
            if (file.exists())
            {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);
                result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                result = null;
            }
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * Tries the plain name first, then appends 1, 2, 3 and so on until a free name turns up: if
     * "wallpaper.jpg" exists, "wallpaper1.jpg" is tried next. There is no upper bound on the
     * counter.
     */
    private static String uniqueFilePath(String directory, String filename, String ext)
    {
        String fileNamePlusExt = filename + ext;
        File file = new File(directory, fileNamePlusExt);
        if (!file.exists()) {
            return "file://" + directory + File.separator + fileNamePlusExt;
        }

        int i = 0;
        while (true)
        {

            i++;
            fileNamePlusExt = filename + i + ext;
            file = new File(directory, fileNamePlusExt);
            if (!file.exists())
                return "file://" + directory + File.separator + fileNamePlusExt;
        }
    }

	/**
	 * Copies the page's asset into the app's private files directory under a millisecond-timestamp
	 * name with the original extension, e.g. "123456.jpg", and exposes it through
	 * FileProviderWrapper with the package name plus ".provider" as authority. Returns null when
	 * sharing is off, the path is blank or any step throws.
	 */
	private Intent buildShareIntent(int pagerIndex)
    {
	    if (shareEnabled)
        {
		    // general share intent

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            // get path of the file

            String filePath = getPhotoPath(pagerIndex);

            if (filePath == "")
                return null;

            // copy to a temporary file in files folder

            String extension = filePath.substring(filePath.lastIndexOf("."));
            String fileName  = System.currentTimeMillis() + extension;

            final File tmpFile = new File(getFilesDir(), fileName);

	        try (InputStream stream = getAssets().open(filePath);
		         FileOutputStream Output = new FileOutputStream(tmpFile))
            {
		        byte[] buffer = new byte[1024];

		        int Size;

		        // Copies in 1 KB chunks until read reports no more bytes.
		        while ((Size = stream.read(buffer, 0, 1024)) > 0)
                {
			        Output.write(buffer, 0, Size);
		        }

		        // Both streams are closed before the URI is built; try-with-resources closes them
		        // again on exit.
		        Output.close();
		        stream.close();

                Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tmpFile);

		        // Lets the receiving app read the content URI without any storage permission of
		        // its own.
		        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
		        return shareIntent;
	        }
            catch (Exception ignored)
            {
		        return null;
	        }
        }
	    return null;
    }
	
	/**
	 * Wraps the share intent in a system chooser titled from share_using; a null share intent
	 * gives a null result.
	 */
	private Intent buildShareChooser(int pagerIndex)
    {
	    if (shareEnabled)
        {
            Intent shareIntent = buildShareIntent(pagerIndex);

            if (shareIntent == null)
                return null;

            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

	    return null;
    }

    /**
     * Returns the asset path for a page, or an empty string for an out-of-range index or an empty
     * entry; callers test for that empty string. With files {"a.jpg"}, index 0 gives the gallery
     * prefix plus "a.jpg".
     */
    private String getPhotoPath(int index)
    {
    	// Get the photo path
    	
    	Resources res = getResources();		
		String[] fileNames  = res.getStringArray(R.array.Photogallery_1581307297_9076e82d2d_photo_files);
		
		if (index < 0 || index >= fileNames.length || fileNames[index] == "")
			return "";
		
        return "Photogallery_1581307297_9076e82d2d/gallery_2/" + fileNames[index];
    }
    
    /**
     * From GINGERBREAD on, or when WallpaperHelper asks for a chooser, the work goes to
     * launchSetAsIntent; otherwise the asset is streamed into WallpaperManager here.
     * wallpaperPending is set before setStream so the receiver shows its toast, and reset on
     * failure.
     */
    private void setWallpaper(int index)
    {
        if (wallpaperEnabled == false)
            return;
		
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser() == true)
        {
			launchSetAsIntent(index);
			return;
		}

		String filePath = getPhotoPath(index);
		
		if (filePath == "")
			return;
		
		try
        {
			wallpaperPending = true;
			
			Resources res = this.getResources();
	        InputStream mbitmap = res.getAssets().open(filePath);
	        WallpaperManager wpm = WallpaperManager.getInstance(this);
	        wpm.setStream(mbitmap);
	        mbitmap.close();

            getActivityTitleForAnalytics();
	    }
        catch (IOException e)
        {
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();	
	    }
	}
	
	/**
	 * Saves the photo to Pictures, resolves its MediaStore URI and offers an ACTION_ATTACH_DATA
	 * chooser so another app can use it as wallpaper. If the MediaStore URI cannot be found or
	 * created, it returns without feedback.
	 */
	private void launchSetAsIntent(int index)
    {
        if (wallpaperEnabled == false)
            return;

        String filePath = getPhotoPath(index);
		
		if (filePath == "")
			return;
		
		// wallpaperEnabled is true by this point, so the saved copy gets the "wallpaper" base
		// name.
		Uri uri = saveToPictures(index, wallpaperEnabled);
		Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));

        if (mediaStoreUri == null)
            return;

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

        intent.setDataAndType(mediaStoreUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Grants the chosen app read and write access to the MediaStore URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // Starts the chooser as a new task, separate from this activity's task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivityTitleForAnalytics();

		try
        {
            startActivity(chooser);
		}
        catch (ActivityNotFoundException e)
        {
            // When no activity can handle the chooser, WallpaperHelper's fallback screen is used
            // if present; otherwise the asset is streamed into WallpaperManager the same way
            // setWallpaper does.
            if (WallpaperHelper.hasWallpaperFallback())
            {
                WallpaperHelper.openWallpaperFallback(this);
            }
            else
            {
                try
                {
                    if (filePath == "")
                        return;
                    try
                    {
                        wallpaperPending = true;

                        Resources res = this.getResources();
                        InputStream mbitmap = res.getAssets().open(filePath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(mbitmap);
                        mbitmap.close();

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e1)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                catch (NullPointerException ignored)
                {

                }
            }
        }
	}
}
