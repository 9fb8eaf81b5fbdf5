/*
 * Shows the photos listed in a string-array resource as swipeable pages, each a
 * PhotoViewerFragment built from an asset path, a title and a caption. The adapter keeps weak
 * references to the fragments that exist, so caption toggles and page scrolls can push the current
 * caption visibility to them. That visibility is kept across recreation under "CaptionState". The
 * context and options menus lead to sharing through a content URI built from the asset path, or to
 * setting the wallpaper. For the wallpaper, after write-storage permission, the asset is copied
 * into the public Pictures folder, found in or added to MediaStore, and offered to a "set as"
 * chooser; older devices, or devices where no activity takes it, get the bytes written through
 * WallpaperManager. A wallpaper-changed receiver, registered in onCreate and unregistered in
 * onDestroy, shows a success toast only while wallpaperSetPending is set.
 */
package com.mivorio.dev660614.app666141;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Gallery187017_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one helper; it is only used by checkPromo.
     */
    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult acts only on code 2.
     */
    private int permissionRequestCode;
    int selectedPosition = -1;
    private boolean restoreIndexEnabled = true;
    /**
     * Read from FeatureFlags once per instance; it gates the wallpaper menu entries and the whole
     * of setWallpaperFromPhoto.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * While false, onCreateOptionsMenu removes the captions item, and a fresh start begins with
     * captions hidden.
     */
    private boolean captionsAvailable = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a wallpaper is written, so the WALLPAPER_CHANGED broadcast that follows
     * produces one success toast; cleared on failure or by the receiver.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Only an initial value; onCreate overwrites it from the saved bundle or captionsAvailable
     * before any fragment is built.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Obtained in onCreate and handed to every page fragment in getItem.
     */
    private ImageCache imageCache = null;

    /**
     * Copies the asset at the position into a public pictures folder under a name that is not yet
     * taken, asks the media scanner to index it and returns its file URI. With setAsWallpaper true
     * the base name is "wallpaper" with the asset's extension. Returns null when the position
     * has no asset path.
     */
    private Uri exportPhotoToPictures(int position, boolean setAsWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        Uri destination = null;
        File destinationFile = null;
        // An empty string comes back from getPhotoAssetPath for an out-of-range position or a
        // blank array entry.
        if (photoAssetPath != "") {
            Uri origin = Uri.parse(photoAssetPath);
            if (origin != null) {
                String fileName = origin.getLastPathSegment();
                // Takes the extension with its dot, e.g. last segment "sunset.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper the base name is replaced and the extension kept, so
                // "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" once that name exists.
                if (setAsWallpaper) {
                    if (fileName != null && !fileName.equals("")) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || fileName.equals("")) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File galleryPath;
                // Both branches resolve to the same folder under the shared Pictures directory;
                // the public-directory API is only used from FROYO on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    galleryPath = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Uchiha wallpapar");
                } else {
                    galleryPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Uchiha wallpapar");
                }
                if (!galleryPath.exists()) {
                    // mkdirs also creates any missing parent folders.
                    galleryPath.mkdirs();
                }
                fileName = uniqueFileUri(galleryPath.getAbsolutePath(), fileName, extension);
                if (fileName != null) {
                    destination = Uri.parse(fileName);
                    if (destination != null) {
                        destinationFile = new File(destination.getPath());
                    }
                }
                // The URI is still returned when the copy fails, so callers can get a path to a
                // file that does not exist.
                if (destinationFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), destinationFile);
                        // The scan request is a broadcast and runs later, so the MediaStore query
                        // in setWallpaperFromPhoto may not see the file yet; that method then
                        // inserts a row itself.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destination));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a broken copy does not keep the name.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return destination;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String galleryPath, String fileName, String extension) {
        int i = 0;
        String nameWithExt = fileName + extension;
        File file = new File(galleryPath, nameWithExt);
        while (file.exists()) {
            i++;
            nameWithExt = fileName + i + extension;
            file = new File(galleryPath, nameWithExt);
        }

        return "file://" + galleryPath + File.separator + nameWithExt;
    }

    /**
     * Creates the page fragment for the position if needed and sets its caption state. Positions
     * outside the adapter range are ignored, so position + 1 past the last page is safe.
     */
    private void updateFragment(int position, boolean showCaption, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the existing fragment or creates one through getItem, and
            // records it in the adapter's weak map.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. On any failure it closes whichever
     * streams were opened and rethrows the original throwable, unless a close fails, in which case
     * that IOException is thrown instead. On success the output is closed last, which flushes its
     * buffered tail, so an IOException there can leave the file incomplete.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected final boolean isTitleVisible() {
        return true;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery187017_activity_title);
    }

    @Override
    protected final boolean checkPromo() {
        return settingsHelper.check(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void initAds() {
        super.initAds();
        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, linearLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Returns a chooser around an ACTION_SEND whose stream is the app's FileAssetProvider
     * authority followed by the asset path, e.g.
     * ".../provider.FileAssetProvider/Gallery187017/.../p1.jpg". It returns null when sharing is
     * off or the position has no asset. The MIME type is always image/jpeg.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (!this.shareEnabled) {
            return null;
        }
        if (this.shareEnabled) {
            intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev660614.app666141.provider.FileAssetProvider/" + photoAssetPath));
            } else {
                intent = null;
            }
        }
        return intent != null ? Intent.createChooser(intent, getString(R.string.share_using)) : null;
    }

    /**
     * Reads the resource array on every call and maps a position to its asset path, e.g. position
     * 0 with entry "p1.jpg" gives "Gallery187017/gallery_666141_660614_187017/p1.jpg". It returns
     * "" for an out-of-range position or a blank entry.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery187017_photo_files);
        if (position < 0 || position >= photoFiles.length) {
            return "";
        }
        if (photoFiles[position].isEmpty()) {
            return "";
        }
        return "Gallery187017/gallery_666141_660614_187017/" + photoFiles[position];
    }

    /**
     * With the permission already granted, the wallpaper is set at once for the current page.
     * Otherwise it shows a rationale dialog when the system asks for one, or requests directly.
     * The grant resumes in onRequestPermissionsResult, which uses whatever page is current at that
     * time.
     */
    private void requestStoragePermissionAndSet() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button requests, so Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery187017_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery187017_Content.this.permissionRequestCode);
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        } else {
            setWallpaperFromPhoto(this.pager.getCurrentItem());
        }
    }

    private void setWallpaperFromPhoto(int position) {
        if (this.wallpaperEnabled) {
            String photoAssetPath;
            // Before GINGERBREAD, unless DeviceHelper asks for the chooser, the asset bytes go
            // straight to WallpaperManager and the export path below is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.useSetAsChooser()) {
                photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        // Set before setStream, because setStream triggers the WALLPAPER_CHANGED
                        // broadcast that the receiver turns into a toast.
                        this.wallpaperSetPending = true;
                        InputStream in = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                        getString(R.string.Gallery187017_activity_title);
                    } catch (IOException ex) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (this.wallpaperEnabled) {
                photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    // The second argument is true here, so the export is named "wallpaper" plus
                    // the asset's extension.
                    File file = new File(exportPhotoToPictures(position, this.wallpaperEnabled).getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks up an existing MediaStore row by file path so a repeated export reuses
                    // its id, e.g. id 42 gives ".../images/media/42".
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    Uri imageUri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imageUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The flags grant read and write access on the URI to the receiving app.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK makes the chooser start as a new task rather than inside this
                        // activity's task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getString(R.string.Gallery187017_activity_title);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // DeviceHelper may supply its own handler; when it does, that handler
                            // replaces the direct write below.
                            if (DeviceHelper.hasFallbackHandler()) {
                                DeviceHelper.runFallbackHandler(this);
                                return;
                            }
                            // No activity can take the image: set it directly from the asset
                            try {
                                if (photoAssetPath != "") {
                                    try {
                                        this.wallpaperSetPending = true;
                                        InputStream in = getResources().getAssets().open(photoAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                        getString(R.string.Gallery187017_activity_title);
                                    } catch (IOException ioe) {
                                        this.wallpaperSetPending = false;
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
     * Group ids match onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group 2 is consumed
     * without action, and other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int groupId = menuItem.getGroupId();
        int currentItem = this.pager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (groupId) {
            case 1:
                if (this.wallpaperEnabled) {
                    requestStoragePermissionAndSet();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent createShareIntent = createShareIntent(currentItem);
                    if (createShareIntent != null) {
                        startActivity(createShareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Gallery187017_activity_title);
        // A restored bundle defaults to true when the key is absent; a fresh start uses
        // captionsAvailable. This must happen before the adapter exists, because getItem passes
        // captionsVisible to each new fragment.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsAvailable;
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndexEnabled) {
            Bundle extras = getIntent().getExtras();
            // A missing extra or -1 keeps the pager on page 0; any other value jumps there without
            // the scroll animation.
            int position = extras != null ? extras.getInt("index_position", -1) : -1;
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }
        LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, linearLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items are removed from the inflated menu for features that are off; share is added
            // in code with R.id.share so onOptionsItemSelected can route it.
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (!(item == null)) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change; every other fragment still held by
                // a weak reference switches at once. Fragments created later take the new value
                // from getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                updateFragment(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the page being left and the next one are on screen, so both get the
        // current visibility; updateFragment ignores position + 1 past the last page.
        updateFragment(position, this.captionsVisible, false);
        updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        updateFragment(position, this.captionsVisible, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Only one permission is requested, so only the first grant result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaperFromPhoto(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Same key and default as in onCreate.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final int getThemeResId() {
        int themeStyle = super.getThemeResId();
        // Swaps each of the two unpinned detail styles for its pinned counterpart; any other theme
        // passes through unchanged.
        return themeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : themeStyle == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : themeStyle;
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change broadcasts here; the toast shows only when this activity
            // started the change, and clearing the flag limits it to one toast per set.
            if (Gallery187017_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery187017_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry in the photo-files array and keeps a
     * position-to-weak-reference map that the caption toggle walks.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Weak references to the fragments currently created, keyed by position
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            // The reference is cleared but the map entry stays, so lookups for that position yield
            // null until instantiateItem stores a new one.
            WeakReference<Fragment> reference = fragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call, so the page count always equals its length.
            return Gallery187017_Content.this.getResources().getStringArray(R.array.Gallery187017_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery187017_Content.this.getResources();
            if (resources != null) {
                // Titles and captions are indexed by the same position as files, so those arrays
                // need at least as many entries as the files array.
                String[] files = resources.getStringArray(R.array.Gallery187017_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery187017_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery187017_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery187017/gallery_666141_660614_187017/" + files[position],
                            titles[position], captions[position], Gallery187017_Content.this.captionsVisible,
                            Gallery187017_Content.this.imageCache);
                }
            }
            return null;
        }

        /**
         * Every fragment the pager uses passes through here, including ones restored from saved
         * state, so each gets a fresh weak entry in place of any stale one.
         */
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            // Returns any existing fragment, so the map entry for the position is replaced
            // with whatever is current.
            Object fragment = super.instantiateItem(viewGroup, position);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> reference = fragments.get(position);
                if (reference != null) {
                    reference.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }
    }
}
