/*
 * Shows a swipeable gallery of photos bundled as app assets, with one PhotoViewerFragment per page
 * built by the inner PhotoPagerAdapter from three parallel string arrays of file names, titles and
 * captions. A caption-visibility flag lives in the activity and survives recreation through the
 * saved-state bundle. It is pushed to the current and cached fragments when pages scroll, when a
 * page is selected, or when the captions menu item toggles it. Sharing copies the current asset
 * into the app's files directory and sends it through a file-provider content URI inside a
 * chooser. Setting a wallpaper first checks write-storage permission, then either exports the
 * asset and offers an attach-data chooser or streams it into WallpaperManager, while a broadcast
 * receiver registered in onCreate and unregistered in onDestroy reports completion.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Photogallery_1581299141_2960a3c6c6 extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	// Layout elements
	PhotoViewPager pager;

	// View pager adapter
	PhotoPagerAdapter pagerAdapter;

	int selectedIndex = -1;

    /**
     * Shared by every instance of this activity and used only to ask whether the "material" theme
     * is available.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    /**
     * Set to 2 before the wallpaper permission request, and onRequestPermissionsResult acts only
     * on code 2, so the two values must stay equal.
     */
    private int permissionRequestCode;

    /**
     * Gates reading the index_position extra in onCreate; while it is false the pager opens on its
     * first page.
     */
    private boolean hasPositionExtra = false;

	// Caption settings and menu item show/hide on start
	private boolean wallpaperEnabled = false;
	/**
	 * Adds the share action-bar item and the share context entry; buildShareIntent and
	 * createShareChooser return null when it is false.
	 */
	private boolean shareEnabled = true;
	/**
	 * Initial caption state on a fresh start, and also decides whether the captions menu item is
	 * kept.
	 */
	private boolean captionsDefault = false;
	
	// We use this to get feedback on completed wallpaper change
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager write, so the receiver toasts only for changes
	 * this activity started; cleared on failure or after the toast.
	 */
	private boolean wallpaperPending = false;

	// Track caption state
	private boolean captionsVisible = captionsDefault;
	/**
	 * Obtained in onCreate before the adapter exists and handed to every fragment the adapter
	 * creates.
	 */
	private CaptionsHelper settings = null;

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the "material" theme is available.
        return themeHelper.isThemeAvailable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1581299141_2960a3c6c6_activity_title);

		// After recreation the saved flag wins, defaulting to true if the key is missing; on a
		// fresh start captionsDefault applies. This runs before the adapter is created because
		// getItem reads captionsVisible for each new page.
		captionsVisible = (savedInstanceState!=null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);
		settings = CaptionsHelper.getInstance(this);
		
		// Add a broadcast receiver to receive wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy, which throws
		// IllegalArgumentException for a receiver that was never registered.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager)findViewById(R.id.pager);
        // A 16dp gap between pages converted to pixels for this screen, e.g. 32 pixels at a
        // density of 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		// With the activity as listener, onPageScrolled and onPageSelected keep the caption state
		// of nearby pages in sync.
		pager.setOnPageChangeListener(this);

        if (hasPositionExtra) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
                index = extras.getInt("index_position", -1);

            if (index != -1) {
                // Passing false jumps straight to the requested page without a scroll animation; a
                // missing extra leaves the pager on page 0.
                pager.setCurrentItem(index, false);
            }
        }

        // Loads the ad into contentAdLayout at the top position; onDelayedAdLoad repeats the same
        // call when a delayed load is triggered.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.UP);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.UP);
    }

    @Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Unregister broadcast receiver
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Persist caption setting to bundle
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Read caption setting from bundle if available
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		// The photo_main layout must contain both the pager and contentAdLayout, since onCreate
		// looks both up by id.
		this.setContentView(R.layout.photo_main);
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps each unpinned detail style to the pinned style with the same background choice; any
		// other style id is returned unchanged.
		int res = super.getDetailOverridesResId();

		// Force pinned overrides if apropriate
		if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			res = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (res == R.style.DetailOverrides_UnpinnedNoImage)
			res = R.style.DetailOverrides_PinnedNoImage;

		return res;
	}

	@Override
	protected boolean isDetailActivity() { return true; }

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		// The parent class names come from the shared activity_000_classes array resource.
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1581299141_2960a3c6c6_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Reacts to every system wallpaper-change broadcast but toasts only while wallpaperPending is
	 * set, then clears the flag so later changes made elsewhere stay silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // We can only get callback after a system wallpaper change
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
	}

    /**
     * Builds pages lazily from the resource arrays. Because FragmentStatePagerAdapter destroys
     * off-screen fragments and keeps only their saved state, fragmentRefs holds weak references to
     * the live fragments, keyed by position, so the caption toggle can reach them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
        /**
         * Weak references keep the map from holding destroyed fragments alive. Entries are cleared
         * but never removed, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class removes the fragment, its reference is cleared so the caption
            // loop skips this position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wr = fragmentRefs.get(position);
            if(wr != null){
                wr.clear();
            }
        }

        @Override
		public int getCount()
		{
            Resources res = getResources();
			// The page count is the length of the file-name array; titles and captions are read at
			// the same index, so those arrays must be at least as long.
			return res.getStringArray(R.array.Photogallery_1581299141_2960a3c6c6_photo_files).length;
		}

		@Override
		public Fragment getItem(int i)
		{
            String[] files = null;
            String[] titles = null;
            String[] captions = null;

            Resources res = getResources();

			if (res != null)
			{
                files = res.getStringArray(R.array.Photogallery_1581299141_2960a3c6c6_photo_files);
                titles = res.getStringArray(R.array.Photogallery_1581299141_2960a3c6c6_photo_titles);
                captions = res.getStringArray(R.array.Photogallery_1581299141_2960a3c6c6_photo_captions);

                // Builds the asset path as the gallery folder plus the file name, e.g. "a.jpg"
                // becomes "Photogallery_1581299141_2960a3c6c6/gallery_1/a.jpg", the same form
                // getPhotoPath builds. The current captionsVisible is passed so new pages match
                // the ones already shown.
                if (files != null && titles != null && captions != null)
                {
                    // Create a new instance of the PhotoViewerFragment
                    PhotoViewerFragment frag = PhotoViewerFragment.newInstance(
                            "Photogallery_1581299141_2960a3c6c6/gallery_1/" + files[i],
                            titles[i], captions[i], captionsVisible, settings);
                    return frag;
                }
			}

			// Reached only when resources or any of the three arrays are unavailable.
			return null;
		}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached at this position, or creates
            // one through getItem, so updatePageFragment also uses this to fetch a live fragment.
            Object ob = super.instantiateItem(container, position);

            if (ob != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)ob;

                // Save the fragment reference to retrieve later
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null)
                    wr.clear();

                // Replacing the entry on each call keeps the map pointing at the newest fragment
                // for that position.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return ob;
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Remove setting if caption is not enabled
		if (menu != null)
		{
			// Items are removed from the menu rather than hidden: captions while captionsDefault
			// is false, and the wallpaper item while wallpaperEnabled is false.
			if (!captionsDefault)
				menu.removeItem(R.id.captions);
			
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

        if (shareEnabled) {
            // Share is added in code, not from the menu resource, and is always shown as an action
            // with the share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, 0,
                    R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
            case R.id.share:
            {
                // Shares whatever page is showing. When copying the asset or building the URI
                // fails, nothing is started, but the item still counts as handled.
                int num = pager.getCurrentItem();
                Intent shareIntent = createShareChooser(num);
                if (shareIntent != null)
                    startActivity(shareIntent);
                return true;
            }
			case R.id.set_as_wallpaper:
			{
                setWallpaperWithPermission();
				return true;
			}
			case R.id.captions:
			{
				// Toggle caption visibility and update the current fragment
				captionsVisible = !captionsVisible;
				int currentItem = pager.getCurrentItem();

				// Update the current fragment with animation
				updatePageFragment(currentItem, captionsVisible, true);

				// Update the other cached fragments without animation
                for (int i=0; i<pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment fragment = null;
                    // Positions that were never built or were already destroyed have no live
                    // fragment and are skipped; they pick up captionsVisible from getItem when
                    // rebuilt.
                    WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(i);
                    if (wr != null)
                        fragment = (PhotoViewerFragment)wr.get();

                    if (i != currentItem && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);
                }
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Group ids: 1 = wallpaper, 3 = share
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Context actions always apply to the page currently showing, not to the view that was
		// long-pressed.
		int num = pager.getCurrentItem();
		if (num != -1)
		{
			// Every entry has item id 0, so the action is told apart by group id; group 2 is
			// accepted but does nothing.
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
						setWallpaperWithPermission();
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(num);
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					break;
				default:
					// Groups not added in onCreateContextMenu go to the base class.
					return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Out-of-range pages are ignored, which covers onPageScrolled asking for page + 1 on the last
	 * page. Otherwise it fetches the attached fragment, or creates one, and applies the flag.
	 */
	private void updatePageFragment(int page, boolean visible, boolean animate)
	{
		// Don't access non-existent pages
	    if (page < 0 || page >= pagerAdapter.getCount())
	    	return;
	    
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, page);
	    if (fragment != null)
	    	fragment.setCaptionsVisible(visible, animate);
	}

	@Override
	public void onPageScrollStateChanged(int flipState) { }

	@Override
	public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels)
	{
		// Update visible fragments (current and the one flipped to the right)
		updatePageFragment(page, captionsVisible, false);
		// While dragging, page is the left page and page + 1 the one coming in from the right,
		// e.g. between pages 3 and 4 both are updated; on the last page this second call returns
		// early.
		updatePageFragment(page + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int selected)
	{
		pager.activeView = null;
		updatePageFragment(selected, captionsVisible, false);
	}

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * appends its id to the base URI, e.g. id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
     * With no row it inserts one for an existing file and returns the new URI; a missing file
     * yields null.
     */
    private static Uri getMediaUri(Context context, File imageFile)
    {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { android.provider.MediaStore.Images.Media._ID },
                android.provider.MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if(cursor != null && cursor.moveToFirst())
        {
            int id =
                    cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
            // The cursor is closed both when a row is found and when none is.
            cursor.close();
            Uri baseUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        }
        if (cursor != null)
            cursor.close();
        if (imageFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put(android.provider.MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            return null;
        }
    }

    private static String buildUniqueFileUri(String path, String fileName, String extension)
    {
        String baseFileName = fileName + extension;
        File file = new File(path, baseFileName);

        int num = 0;
        String newFileName = baseFileName;
        while (file.exists()) {
            num++;
            newFileName = fileName + num + extension;
            file = new File(path, newFileName);
        }

        newFileName = "file://" + path + File.separator + newFileName;

        return newFileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Closing the buffered output flushes
     * the last chunk, so the file is complete only after the finally block. Errors are printed and
     * rethrown; exportPhoto then deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fdescriptor, File file) throws IOException
    {
        BufferedInputStream input = null;
        OutputStream output = null;

        try
        {
            byte[] buf = new byte[8192];

            input = new BufferedInputStream(fdescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            int byteCount;
            while ((byteCount = input.read(buf)) != -1)
            {
                output.write(buf, 0, byteCount);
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
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Uri exportPhoto(int num, boolean wallpaper) {
        String filePath = getPhotoPath(num);

        if (filePath != "") {
            Uri assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                String title, ext, lastPathSegment;
                lastPathSegment = assetUri.getLastPathSegment();
                ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

                if (wallpaper) {
                    title = "wallpaper";
                    if (lastPathSegment == null || "".equals(lastPathSegment))
                        ext = ".jpg";
                    else
                        ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    title = "image";
                    ext = ".jpg";
                } else {
                    title = lastPathSegment;
                }

                File dir;
                // getExternalStoragePublicDirectory exists only from API 8, so older devices build
                // the Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "44 Hari Berpantang");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "44 Hari Berpantang");
                }
                
                // mkdirs also creates any missing parent folders.
                if (!dir.exists())
                    dir.mkdirs();

                String folder = dir.getAbsolutePath();

                String sd = null;

                if (folder != null)
                    sd = buildUniqueFileUri(folder, title, ext);

                Uri sdUri = null;

                File file = null;

                if (sd != null) {
                    sdUri = Uri.parse(sd);
                    if (sdUri != null) {
                        file = new File(sdUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        AssetFileDescriptor fdescriptor = getResources().getAssets().openFd(filePath);
                        copyAssetToFile(fdescriptor, file);
                        // tell media scanner about the new file so that it is immediately available to the user
                        final Intent savePhoto = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sdUri);
                        // The scan broadcast lets the media store index the new file so it shows
                        // up for the user.
                        sendBroadcast(savePhoto);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes the partial file.
                        file.delete();
                    }
                }

                return sdUri;

            }
        }
        return null;
    }

    /**
     * Copies the asset to the app's private files directory under the current time in milliseconds
     * plus the asset's extension, e.g. 1700000000000.jpg, then wraps it in a content URI from the
     * "<package>.provider" authority. Any exception returns null.
     */
    private Intent buildShareIntent(int num) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String filePath = getPhotoPath(num);
            if (filePath != "") {
                String ext = filePath.substring(filePath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + ext;

                File file = new File(getFilesDir(), fileName);
                try (InputStream is = getAssets().open(filePath);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1 KB chunks and stops when read returns zero or -1.
                    while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    is.close();

                    // Share the copied file through a content uri from the file provider
                    Uri photoUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(), getPackageName() + ".provider", file);

                    // The read grant lets the receiving app open the content URI without access to
                    // this app's files.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    return shareIntent;
                } catch (Exception e) { return null; }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. It returns null when sharing is off
     * or the intent could not be built, and callers then start nothing.
     */
    private Intent createShareChooser(int num) {
        Intent chooserIntent = null;

        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(num);

            if (shareIntent != null) {
                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return chooserIntent;
    }

    /**
     * Returns the asset path for page num, or an empty string when num is outside 0..length-1,
     * e.g. num 5 with five files; callers treat an empty result as no photo.
     */
    private String getPhotoPath(int num) {
        String filePath = "";

        String[] photo_files = getResources().getStringArray(R.array.Photogallery_1581299141_2960a3c6c6_photo_files);
        boolean validPosition = num >= 0 && num < photo_files.length;

        if (validPosition && photo_files[num] != "") {
            filePath = "Photogallery_1581299141_2960a3c6c6/gallery_1/" + photo_files[num];
        }
        return filePath;
    }

    /**
     * If write-storage permission is granted, sets the wallpaper for the current page at once.
     * Otherwise it asks for the permission, first showing the rationale dialog when the system
     * says one is due. Request code 2 routes the answer to onRequestPermissionsResult, which
     * finishes the job on a grant.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and Cancel share this listener, so the button is checked
                                // here; Cancel only closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1581299141_2960a3c6c6.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem()); // action we want
        }
    }

    /**
     * From API 9 on, or when WallpaperHelper asks for a chooser, this defers to setAsWallpaper.
     * Otherwise it streams the asset straight into WallpaperManager and sets wallpaperPending so
     * the receiver toasts on success; on IOException it shows the failure toast itself.
     */
    private void setWallpaper(int num)
    {
        if (wallpaperEnabled)
        {
            // Set wallpaper using the appropriate API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.useSetAsChooser())
            {
                setAsWallpaper(num);
            }
            else
            {
                // Get the item's file name
                String filePath = getPhotoPath(num);

                // Try to set the wallpaper using the WallpaperManager
                if (filePath != "")
                {
                    try
                    {
                        wallpaperPending = true;
                        InputStream assetStream;
                        assetStream = getResources().getAssets().open(filePath);
                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                        wpManager.setStream(assetStream);
                        assetStream.close();

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        // Failed to set the wallpaper
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, finds or creates its MediaStore entry and offers an ACTION_ATTACH_DATA
     * chooser with read and write grants. If no activity can handle it, WallpaperHelper's fallback
     * is opened when available; otherwise the asset is streamed into WallpaperManager as in
     * setWallpaper.
     */
    private void setAsWallpaper(int num) {
        if (wallpaperEnabled) {
            // Get the item's file name
            String filePath = getPhotoPath(num);

            if (filePath != "") {
                Uri wallpaperUri = exportPhoto(num, wallpaperEnabled);
                File wallpaperFile = new File(wallpaperUri.getPath());
                Uri uri = getMediaUri(Photogallery_1581299141_2960a3c6c6.this, wallpaperFile);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anf) {
                        if (WallpaperHelper.hasWallpaperFallback()) {
                            WallpaperHelper.openWallpaperFallback(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream assetStream;
                                        assetStream = getResources().getAssets().open(filePath);
                                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                        wpManager.setStream(assetStream);
                                        assetStream.close();

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        // Failed to set the wallpaper
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both buttons get the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 2, the wallpaper request, is handled here; other codes go to the base class.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page showing when the answer arrives, which may differ from the
                    // page showing when the request began.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
