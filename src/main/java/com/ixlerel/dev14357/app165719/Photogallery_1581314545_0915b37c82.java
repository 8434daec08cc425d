/*
 * Shows the bundled asset photos in a swipeable pager, one PhotoViewerFragment per page, with
 * toggleable captions, sharing and set-as-wallpaper actions. The photo list comes from
 * string-array resources: getPhotoPath prefixes each entry with the asset folder, and the pager
 * adapter builds fragments from the same arrays. Caption visibility is one activity-wide flag that
 * is saved in instance state and pushed into live fragments when toggled and while paging.
 * Wallpaper actions pass a storage-permission check, then either export the asset to public
 * Pictures and offer its media-store URI to an attach-data chooser, or stream it into
 * WallpaperManager. A registered broadcast receiver reports success while wallpaperSetPending is
 * set.
 */
package com.ixlerel.dev14357.app165719;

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
 * The activity is its own page-change listener, so scrolling can push the caption flag into the
 * pages on either side of a swipe.
 */
public class Photogallery_1581314545_0915b37c82 extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;

    /**
     * When true, onCreate jumps to the page named by the "index_position" intent extra.
     */
    private boolean openAtIndex = false;
    /**
     * Gates every wallpaper path and the wallpaper menu entries; while false,
     * setWallpaperFromAsset and attachAsWallpaper return at once.
     */
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    /**
     * Caption visibility used when there is no saved state; when false, onCreateOptionsMenu also
     * removes the captions toggle.
     */
    private boolean captionsDefault = true;

    /**
     * Set to 2 before asking for permission, which matches the case handled in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast follows only this activity's own writes.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Field initializers run in declaration order, so captionsDefault already holds its value
     * here.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and handed to every fragment the adapter creates.
     */
    private CaptionsHelper captionsHelper = null;

    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static AndromoActivity.ThemeHelper parentChecker = new AndromoActivity.ThemeHelper();

    public Photogallery_1581314545_0915b37c82() {
    }

    private Uri exportPhoto(int index, boolean resizeToDeviceWallpaper) {
        final String photoPath = getPhotoPath(index);
        File file = null;
        Uri uri = null;

        // An empty path means the index has no photo.
        if (photoPath == "") return uri;
        final Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) return uri;
        String filename = assetUri.getLastPathSegment();

        // The extension keeps its dot and starts at the last dot, so "a.b.jpg" yields ".jpg".
        String extension = filename.substring(filename.lastIndexOf("."));
        if (resizeToDeviceWallpaper) {
            if (filename == null || "".equals(filename)) {
                extension = ".jpg";
            } else {
                extension = filename.substring(filename.lastIndexOf("."));
            }
            filename = "wallpaper";
        } else if (filename == null || "".equals(filename)) {
            filename = "image";
            extension = ".jpg";
        }

        final File exportDirectory;
        // Below API 8 the public-directory call is unavailable, so the same Pictures subfolder
        // path is built by hand from the storage root.
        if (Build.VERSION.SDK_INT < 8) {
            exportDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "44 Hari Berpantang");
        } else {
            exportDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "44 Hari Berpantang");
        }
        // mkdirs also creates any missing parent folders.
        if (!exportDirectory.exists()) exportDirectory.mkdirs();

        final String exportPath = exportDirectory.getAbsolutePath();
        String exportUriString;
        if (exportPath != null)
            exportUriString = makeUniqueFileUri(exportPath, filename, extension);
        else
            exportUriString = null;

        if (exportUriString != null) {
            final Uri exportUri = Uri.parse(exportUriString);
            if (exportUri != null) {
                file = new File(exportUri.getPath());
                uri = exportUri;
            }
        }

        if (file != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(afd, file);

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)); // Broadcast the Media Scanner intent to index the new image adding it to the gallery.
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file; the URI computed above is still returned.
                file.delete();
            }
        }

        return uri;
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and returns
     * its content URI. With no row, it inserts one for the path if the file exists, and otherwise
     * returns null.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        String[] projection = { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { filePath };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);

        if (cursor != null && cursor.moveToFirst()) {
            int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // The row id is appended to the images collection URI, so id 42 gives the collection
            // URI followed by "/42".
            int id = cursor.getInt(idIdx);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) cursor.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Only checks for existence and creates nothing. It tries name plus extension, then appends 1,
     * 2, … until it finds a free name: with wallpaper.jpg and wallpaper1.jpg present, the result
     * ends in wallpaper2.jpg.
     */
    private static String makeUniqueFileUri(String fileDirectory, String fileName, String fileExtension) {
        String fileNameModifier = "";
        String fileFullName = fileName + fileNameModifier + fileExtension;
        int counter = 0;

        File file = new File(fileDirectory, fileFullName);
        while (file.exists()) {
            fileNameModifier = Integer.toString(++counter);
            fileFullName = fileName + fileNameModifier + fileExtension;
            file = new File(fileDirectory, fileFullName);
        }

        return "file://" + fileDirectory + File.separator + fileFullName;
    }

    /**
     * Both wallpaper menu actions enter here. If WRITE_EXTERNAL_STORAGE is granted, the wallpaper
     * for the current page is set at once. Otherwise the permission is requested, after a
     * rationale dialog when the platform asks for one, and onRequestPermissionsResult finishes the
     * job.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(Photogallery_1581314545_0915b37c82.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setWallpaperFromAsset(pager.getCurrentItem());
        } else {
            // Ask for permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // showPermissionRationale passes this listener to both buttons, so only
                        // the positive button may request the permission.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1581314545_0915b37c82.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 is the same code stored in permissionRequestCode above.
                ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    private void updateFragmentState(int index, boolean visible, boolean useAnimation) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already created for this index or builds one
            // through getItem, and it refreshes the adapter's weak-reference map.
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);

            if (fragment != null) {
                fragment.setCaptionsVisible(visible, useAnimation);
            }
        }
    }

    /**
     * Streams the asset through an 8 KB buffer into the file. IOExceptions are logged and rethrown
     * so the caller can delete the partial file. Both streams are closed in finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buf = new byte[8192];
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw(e);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * The same handler receives OK and Cancel; it tells them apart by the button argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener positiveButtonHandler) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveButtonHandler)
                .setNegativeButton(android.R.string.cancel, positiveButtonHandler)
                .create().show();
    }

    /**
     * Copies the asset into the app's private files folder and returns a send intent carrying a
     * provider content URI with read access granted. It returns null when sharing is off, when the
     * index has no photo, or on any failure.
     */
    private Intent createShareIntent(int photoIndex) {
        if (!shareEnabled) return null;

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String path = getPhotoPath(photoIndex);
        if (path != "") { // Test for empty string (=no image available)
            String fileName = path.substring(path.lastIndexOf("."));
            // The copy is named by the current millisecond count plus the asset's extension, so
            // repeated shares of one photo do not overwrite each other.
            fileName = System.currentTimeMillis() + fileName;
            final File shareFile = new File(getFilesDir(), fileName);
            try (final InputStream is = getAssets().open(path); // using AssetManager to open image from /assets
                 final FileOutputStream fo = new FileOutputStream(shareFile)) {
                final byte[] bb = new byte[1024];
                int bl;
                while ((bl = is.read(bb, 0, bb.length)) > 0) {
                    fo.write(bb, 0, bl);
                }
                // Closing here flushes the copy before its URI is handed out; try-with-resources
                // still closes both streams on exit.
                fo.close();
                is.close();
                final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                return shareIntent;
            } catch (Exception e) {
                // Any failure, whether in the copy or the provider lookup, means no share intent.
                return null;
            }
        } else
            return null;
    }

    /**
     * A null from createShareIntent passes through, and callers then skip startActivity.
     */
    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            final Intent intent = createShareIntent(photoIndex);
            if (intent != null)
                return Intent.createChooser(intent, getString(R.string.share_using));
            else
                return null;
        } else
            return null;
    }

    /**
     * Prefixes the gallery asset folder to the file entry at the index: entry "a.jpg" becomes the
     * folder path followed by "a.jpg". An out-of-range index or an empty entry gives "". The
     * resource array is read again on every call.
     */
    private String getPhotoPath(int photoIndex) {
        final String assetsPath = "Photogallery_1581314545_0915b37c82/gallery_5/";
        final String[] photoPaths = getResources().getStringArray(R.array.Photogallery_1581314545_0915b37c82_photo_files);
        if (photoIndex >= 0 && photoIndex < photoPaths.length && photoPaths[photoIndex] != "") {
            return assetsPath + photoPaths[photoIndex];
        } else
            return "";
    }

    /**
     * On API 9 and up, or when WallpaperHelper.useSetAsChooser() is true, this hands off to
     * attachAsWallpaper. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaperFromAsset(int photoIndex) {
        if (!wallpaperEnabled) return;

        if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.useSetAsChooser()) {
            attachAsWallpaper(photoIndex);
            return;
        }

        final String path = getPhotoPath(photoIndex);
        if (path == "") return;
        try {
            // Set before setStream so a change broadcast that arrives during the write still
            // produces the success toast.
            wallpaperSetPending = true;

            final InputStream is = getResources().getAssets().open(path); // Asset manager to open image from assets
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            wallpaperManager.setStream(is);
            is.close();
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exports the photo under a "wallpaper" file name, resolves its media-store URI and offers it
     * through an attach-data chooser. If no activity can handle the chooser, it uses
     * WallpaperHelper's fallback when one exists, and otherwise writes the asset directly with
     * WallpaperManager.
     */
    private void attachAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) return;

        String path = getPhotoPath(photoIndex);
        if (path == "") return;

        // wallpaperEnabled is true here because of the guard above, so the exported file gets the
        // "wallpaper" base name.
        Uri uri = exportPhoto(photoIndex, wallpaperEnabled);
        Uri cView = getMediaUri(Photogallery_1581314545_0915b37c82.this, new File(uri.getPath()));

        if (cView != null) {
            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
            i.setDataAndType(cView, "image/*");
            i.putExtra("mimeType", "image/*");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The chooser needs the media-store content URI rather than the file URI, and the
            // grant flags let the chosen app read and write it.
            Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // Reached only when no activity can handle the chooser.
                if (WallpaperHelper.hasWallpaperFallback()) {
                    WallpaperHelper.openWallpaperFallback(this);
                } else {
                    try {
                        if (path == "") return;
                        wallpaperSetPending = true;

                        final InputStream is = getResources().getAssets().open(path); // Asset manager to open image from assets
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e2) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e2) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Up navigation depends on parentChecker finding the "material" theme for this activity.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isThemeAvailable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581314545_0915b37c82_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart, with or without a background
     * image; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Restores the caption flag, registers the wallpaper receiver, then wires the adapter and page
     * listener into the pager before any jump to a start index.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1581314545_0915b37c82_activity_title);

        // Saved state wins, with true as the default when the key is absent; a fresh start uses
        // captionsDefault.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        captionsHelper = CaptionsHelper.getInstance(this);

        final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangeFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp page gap to pixels, so at density 2.0 the margin is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // A missing extra or -1 leaves the pager on its first page; the jump happens without
        // animation.
        if (openAtIndex) {
            final Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.UP);
    }

    /**
     * Group ids 1 and 3 are what onContextItemSelected switches on; both items use item id 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * The inflated menu carries the captions and wallpaper items, which are removed when disabled.
     * The share item is added in code, shown as an action when there is room.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            final MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdDisplay.AdPosition.UP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The caption toggle updates the current page with animation, then every other live fragment
     * without animation. The wallpaper and share items reuse the same paths as the context menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible ^= true; // ^= toggles the value
                final int currentIndex = pager.getCurrentItem();

                // The active fragment is fast to update because it already has its visible views created at this point.
                updateFragmentState(currentIndex, captionsVisible, true);

                // Other fragments updated only if they are already created.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // Positions with no entry, or whose fragment has been cleared or collected,
                    // are skipped.
                    final WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        fragment = weakRef.get();
                    }
                    final PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && f != null) {
                        f.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            case R.id.share:
                final Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Acts on the pager's current page, not on the view that opened the menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1: // Set as wallpaper
                if (wallpaperEnabled) {
                    requestStoragePermission();
                }
                return true;
            // Group 2 is consumed with no action.
            case 2:
                return true;
            case 3: // Share
                if (shareEnabled) {
                    Intent i = createShareChooser(index);
                    if (i != null) {
                        startActivity(i);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * position is the left page of a swipe, so updating it and position + 1 covers both pages on
     * screen; the bounds check in updateFragmentState skips the page past the last one.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentState(position, captionsVisible, false); // This updates the previous page while scrolling.
        updateFragmentState(position + 1, captionsVisible, false); // This updates the next page while scrolling.
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        updateFragmentState(position, captionsVisible, false); // This updates the next page soon after scrolling stops.
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 comes from requestStoragePermission. When granted, the wallpaper is set for the page
     * that is current when the result arrives; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Uses the same key and default as onCreate, read before super restores the rest.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The "CaptionState" key written here is read back in onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() { super.onStart(); }

    @Override
    public void onStop() { super.onStop(); }

    /**
     * The layout must contain the pager and contentAdLayout ids that onCreate looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Creates a fragment per page through getItem and may drop offscreen ones. The weak-reference
     * map lets the activity reach live fragments by position without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clears the weak reference but keeps its map key, so lookups find an empty reference.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null)
                weakRef.clear();
        }

        /**
         * The titles and captions arrays are indexed with the same positions in getItem, so each
         * needs at least this many entries.
         */
        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1581314545_0915b37c82_photo_files).length;
        }

        /**
         * Each new page receives the current caption flag, so pages created after a toggle start
         * in the right state.
         */
        @Override
        public Fragment getItem(int index) {
            final Resources r = getResources();
            if (r != null) {
                final String[] fileNames = r.getStringArray(R.array.Photogallery_1581314545_0915b37c82_photo_files);
                final String[] titles = r.getStringArray(R.array.Photogallery_1581314545_0915b37c82_photo_titles);
                final String[] captions = r.getStringArray(R.array.Photogallery_1581314545_0915b37c82_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1581314545_0915b37c82/gallery_5/" + fileNames[index], titles[index], captions[index], captionsVisible, captionsHelper);
                } else
                    return null;
            } else
                return null;
        }

        /**
         * super returns the existing fragment or a new one; any older reference for the position
         * is cleared before the new one is stored.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                final WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                if (weakRef != null)
                    weakRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragment;
        }
    }

    /**
     * Shares the outer activity's pending flag, so the toast shows once per direct write and later
     * wallpaper changes stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
