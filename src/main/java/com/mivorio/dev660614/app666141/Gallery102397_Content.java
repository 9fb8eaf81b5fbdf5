/*
 * Shows the gallery's bundled photos one per page in a swipeable pager, with captions that can be
 * toggled, a share action and a set-as-wallpaper action. Photo, title and caption entries come
 * from parallel string arrays, and each page is built by the inner adapter from the same index.
 * The wallpaper path first asks for the external storage write permission, then either streams the
 * asset straight to the wallpaper manager or copies it into the public Pictures folder and hands
 * it to a chooser. A broadcast receiver registered in onCreate and unregistered in onDestroy shows
 * a success toast when a wallpaper change arrives while a set is pending. The caption state is
 * shared by the adapter, the page-change callbacks and the options menu, and it is saved and
 * restored across recreation.
 */
package com.mivorio.dev660614.app666141;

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

public class Gallery102397_Content extends MivorioActivity  implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity and used only by checkPromo, with the key "none".
     */
    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();

    int galleryId = -1;

    /**
     * Set to 2 in requestWallpaperPermission before the rationale dialog can read it. It must
     * equal the case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * When true, onCreate opens the pager at the index passed in the launching intent.
     */
    private boolean restoreIndexEnabled = true;

    /**
     * Evaluated once when the activity object is constructed. It gates the wallpaper context and
     * options menu items and the whole body of setWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();


    private boolean shareEnabled = true;

    /**
     * While false, onCreateOptionsMenu removes the captions toggle from the menu.
     */
    private boolean captionsAvailable = false;

    /**
     * Registered for wallpaper-change broadcasts in onCreate and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Set to true just before a wallpaper stream is applied. It is cleared on failure, or by the
     * receiver after it shows the success toast, so only one toast is shown per set.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Field initializers run in declaration order, so this starts as the value already assigned to
     * captionsAvailable (false). onCreate and onRestoreInstanceState may later replace it from the
     * saved bundle.
     */
    private boolean captionsVisible = captionsAvailable;

    /**
     * Obtained in onCreate and passed into each page fragment the adapter creates.
     */
    private ImageCache imageCache = null;


        private Uri copyAssetToGallery(int position, boolean setAsWallpaper)
        {
            String photoPath = photoPath(position);
            if (photoPath != "") {
                Uri origin = Uri.parse(photoPath);
                if (origin != null) {
                    String fileName = origin.getLastPathSegment();
                    // The extension keeps its dot. For example, "sunset.jpg" gives ".jpg".
                    String extension = fileName.substring(fileName.lastIndexOf("."));

                    // For a wallpaper copy, only the extension is kept and the base name becomes
                    // "wallpaper". For example, "sunset.png" becomes "wallpaper" plus ".png", and
                    // uniqueFilePath may turn that into "wallpaper1.png".
                    if (setAsWallpaper) {
                        if (fileName == null || "".equals(fileName))
                        {
                            fileName = "wallpaper";
                            extension = ".jpg";
                        }
                        else
                        {
                            extension = fileName.substring(fileName.lastIndexOf("."));
                            fileName = "wallpaper";
                        }
                    }
                    else {
                        if (fileName == null || "".equals(fileName))
                        {
                            fileName = "image";
                            extension = ".jpg";
                        }
                    }

                    File destinationFile = null;
                    File galleryPath = null;
                    // Newer systems use the public Pictures directory API. Older ones build the
                    // same path by hand from the external storage root.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        galleryPath = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator
                                + "Uchiha wallpapar");
                    } else {
                        galleryPath = new File(
                                Environment.getExternalStorageDirectory()
                                        + File.separator
                                        + Environment.DIRECTORY_PICTURES
                                        + File.separator
                                        + "Uchiha wallpapar"
                        );
                    }
                    // The result of mkdirs is not checked. If the folder cannot be created, the
                    // copy below fails with an IOException and the failure is shown.
                    if (!galleryPath.exists())
                        galleryPath.mkdirs();

                    String galleryUrl = galleryPath.getAbsolutePath();

                    String destinationUri = null;
                    if (galleryUrl != null) {
                        destinationUri = uniqueFilePath(galleryUrl, fileName, extension);
                    }

                    Uri destination = null;
                    if (destinationUri != null) {
                        destination = Uri.parse(destinationUri);
                        if (destination != null) {
                            destinationFile = new File(destination.getPath());
                        }
                    }

                    if (destinationFile != null) {
                        try {
                            // The asset is opened as a file descriptor and streamed into the
                            // destination. An IOException from opening or copying lands in the
                            // catch below.
                            copyAssetToFile(getResources().getAssets().openFd(photoPath), destinationFile);
                            // The scan broadcast asks the media scanner to index the new file, so
                            // the MediaStore lookup in setWallpaper can find it by path.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destination));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Removes any partly written file before the failure toast is shown.
                            destinationFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Returned whether or not the copy succeeded. It is the Uri of the path that
                    // was chosen.
                    return destination;
                }
            }
            return null;
        }


        private static String uniqueFilePath(String galleryPath, String fileName, String extension)
        {
            String nameWithExt = fileName + extension;
            File testFile = new File(galleryPath, nameWithExt);
            int idx = 0;
            while (testFile.exists()) {
                idx++;
                nameWithExt = fileName + idx + extension;
                testFile = new File(galleryPath, nameWithExt);
            }
            return "file://" + galleryPath + File.separator + nameWithExt;
        }

    /**
     * Applies a caption state to the page at this index. The adapter's instantiateItem returns the
     * page's existing fragment or creates one.
     */
    private void updateFragment(int position, boolean showCaption, boolean animate) {
        // The range check lets callers pass neighbour indexes freely. For example,
        // onPageScrolled's position + 1 on the last page equals getCount and is skipped.
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }


        /**
         * Copies the asset's bytes to the file through buffered streams, 8 KB per read, until read
         * returns -1. Both streams are closed in the finally block, and errors are rethrown so
         * copyAssetToGallery can delete the partial file.
         */
        private static void copyAssetToFile(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
            InputStream in = null;
            OutputStream out = null;

            try {
                byte[] buf = new byte[8192];
                int len;
                in = new BufferedInputStream(assetFile.createInputStream());
                out = new BufferedOutputStream(new FileOutputStream(destinationFile));

                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }

                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }



        /**
         * Builds a share chooser for the photo. It returns null when sharing is off or the index
         * has no photo.
         */
        private Intent createShareIntent(int position) {
            // Builds an ACTION_SEND intent of type image/jpeg. Its stream extra is a content Uri
            // made from the provider authority followed by the asset path, so the receiving app
            // reads the photo through that provider rather than from a file.
            Intent shareIntent = null;
            if (shareEnabled) {
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPath = photoPath(position);
                    if (photoPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app666141.provider.FileAssetProvider/" + photoPath));
                    } else {
                        shareIntent = null;
                    }

                }
            }

            if (shareIntent != null)
                return Intent.createChooser(shareIntent, getString(R.string.share_using));

            return null;
        }


    /**
     * Maps a pager index to an asset path by prefixing the gallery's asset folder to the array
     * entry. It reads the array on every call and returns "" for a negative index, an index past
     * the end, or an empty entry. For example, index 0 with entry "a.jpg" gives the folder path
     * plus "/a.jpg".
     */
    private String photoPath(int index)
    {
        Resources resources = getResources();
        String[] photoPaths = resources.getStringArray(R.array.Gallery102397_photo_files);
        if (index < 0 || index >= photoPaths.length || photoPaths[index].isEmpty())
            return "";
        return "Gallery102397/gallery_666141_660614_102397/" + photoPaths[index];
    }



        /**
         * Sets the photo at this index as the wallpaper in one of two ways. On systems older than
         * Gingerbread, unless the device helper asks for the chooser, the asset stream goes
         * straight to WallpaperManager. Otherwise the asset is copied into the gallery, found or
         * registered in MediaStore, and offered to other apps through an ATTACH_DATA chooser.
         */
        private void setWallpaper(int position)
        {
            WallpaperManager manager = null;
            if (wallpaperEnabled) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.useSetAsChooser()) {
                    String photoPath = photoPath(position);
                    if (photoPath != "") {
                        try {
                            // The flag is raised before setStream, so the wallpaper-change
                            // broadcast that follows triggers the success toast in
                            // WallpaperReceiver.
                            wallpaperSetPending = true;
                            InputStream fileStream = getResources().getAssets().open(photoPath);
                            manager = WallpaperManager.getInstance(this);
                            try {
                                manager.setStream(fileStream);
                            } finally {
                                fileStream.close();
                            }
                            getString(R.string.Gallery102397_activity_title);
                        } catch (IOException exception) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (wallpaperEnabled) {

                        String photoPath = photoPath(position);

                        if (photoPath != "") {

                            // wallpaperEnabled is true on this branch, so the copy is named
                            // "wallpaper" with a counter if needed.
                            Uri destinationUri = copyAssetToGallery(position, wallpaperEnabled);
                            File photoFile = new File(destinationUri.getPath());

                            String filePath = photoFile.getAbsolutePath();
                            // Looks up the copy's MediaStore row by its absolute path in the DATA
                            // column, to get an id-based content Uri that other apps can open.
                            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                                    new String[]{filePath}, null);
                            Uri imageUri = null;
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor
                                        .getColumnIndex(MediaStore.MediaColumns._ID));
                                imageUri = Uri.withAppendedPath(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                            } else if (photoFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (imageUri != null) {
                                // ATTACH_DATA with an image type lets installed apps offer to use
                                // the image, for example as a wallpaper. The grant flags let the
                                // chosen app access the content Uri.
                                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                                intent.setDataAndType(imageUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                // The chooser is started in a new task.
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getString(R.string.Gallery102397_activity_title);
                                try {
                                    startActivity(chooserIntent);
                                } catch (ActivityNotFoundException e) {
                                    // When no app handles the chooser, the device helper's
                                    // fallback runs if there is one. Otherwise the asset is
                                    // streamed directly to WallpaperManager, as in the first
                                    // branch.
                                    if (DeviceHelper.hasFallbackHandler()) {
                                        DeviceHelper.runFallbackHandler(this);
                                    } else try {
                                        if (photoPath != "") {
                                            try {
                                                wallpaperSetPending = true;
                                                InputStream fileStream = getResources().getAssets().open(photoPath);
                                                manager = WallpaperManager.getInstance(this);
                                                try {
                                                    manager.setStream(fileStream);
                                                } finally {
                                                    fileStream.close();
                                                }
                                                getString(R.string.Gallery102397_activity_title);
                                            } catch (IOException exception) {
                                                wallpaperSetPending = false;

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
         * Request code 2 is stored in permissionRequestCode and used in both request paths. It must
         * match the case in onRequestPermissionsResult, which calls setWallpaper once permission is
         * granted.
         */
        private void requestWallpaperPermission()
        {
            // Stored in the field so the dialog listener below passes the same code that
            // onRequestPermissionsResult matches.
            permissionRequestCode = 2;
            boolean hasPermission = (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                // When the system suggests a rationale, a dialog explains the request first. Only
                // the OK button requests the permission, and cancel falls through the switch and
                // does nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener listener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    switch (whichButton)
                                    {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery102397_Content.this,
                                            new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            },
                                            permissionRequestCode);
                                        break;
                                    }
                                }
                            };

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setMessage(message)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener)
                            .create().show();
                }
                else {
                    // No rationale is needed, so the permission is requested straight away with
                    // the same code, 2.
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            2);
                }
            }
            else {
                // With the permission already held, the wallpaper is set for the page now showing.
                setWallpaper(pager.getCurrentItem());
            }
        }



    /**
     * Supplies one page fragment per entry in the photo array. Its fragments map holds weak
     * references keyed by position, which the captions toggle walks to update pages that are
     * already built.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the photo array, read again on every call.
            return getResources().getStringArray(R.array.Gallery102397_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null)
            {
                String[] photos = resources.getStringArray(R.array.Gallery102397_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery102397_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery102397_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // Titles and captions are read at the same index as photos, so both arrays
                    // need at least as many entries as the photo array.
                    String photo = "Gallery102397/gallery_666141_660614_102397/" + photos[position];
                    String title = titles[position];
                    String caption = captions[position];
                    // Pages created later take the current caption state from captionsVisible, so
                    // they match pages toggled earlier.
                    return PhotoViewerFragment.newInstance(photo, title, caption, captionsVisible, imageCache);
                }
            }

            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the page's existing fragment or makes a new one. Any older
            // reference for this position is cleared before the new weak reference replaces it.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null)
            {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                WeakReference<Fragment> weakRef = fragments.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            // The map entry is kept but its reference is cleared, so later lookups get null, which
            // the captions loop skips.
            WeakReference<Fragment> weakRef = fragments.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    /**
     * Reacts to wallpaper-change broadcasts. It only shows the success toast when this activity
     * started the change, and then lowers the flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    Gallery102397_Content.PhotoPagerAdapter adapter;
    PhotoViewPager pager;




    /**
     * When a page is selected, the new page gets the current caption state without animation.
     */
    @Override
    public final void onPageSelected(int position) {
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the current page and the one coming into view get the caption
        // state. The out-of-range case on the last page is filtered inside updateFragment.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }
    
    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void initAds() {
        // Runs the base ad setup first, then loads the content-area ad into this layout's ad
        // container.
        super.initAds();

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Gallery102397_activity_title);

        if (savedInstanceState != null)
        {
            // The state saved in onSaveInstanceState is restored here. If the key is missing, the
            // default is true, not the field's initial value.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        imageCache = ImageCache.getInstance(this);

        // Listens for wallpaper changes so WallpaperReceiver can confirm a pending set.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);

        adapter = new Gallery102397_Content.PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages. For example, at a density of 2.0
        // this gives 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (restoreIndexEnabled) {
            Intent intent = getIntent();
            int position = -1;
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The launching intent can name a starting page under "index_position". -1, or
                    // no extras at all, leaves the pager on page 0.
                    position = bundle.getInt("index_position", -1);
                }
            }
            if (position != -1) {
                // The jump to the starting page is not animated.
                pager.setCurrentItem(position, false);
            }
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group ids, 1 for wallpaper and 3 for share, are what onContextItemSelected
            // dispatches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int current = pager.getCurrentItem();
        if (current != -1)
        {
            // Items are told apart by group id, not item id. Group 2 is consumed without any
            // action, and unknown groups go to the superclass.
            switch (menuItem.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled) {
                        // The wallpaper path always goes through the permission check, which sets
                        // the wallpaper itself once the permission is held.
                        requestWallpaperPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent sendIntent = createShareIntent(current);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(menuItem);
            }
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            // The menu resource contains the captions and wallpaper items, and they are removed
            // here when their feature is off.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than from the menu resource, using the id
            // that onOptionsItemSelected matches, and it is always shown as an action.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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
    public void onDestroy() {
        super.onDestroy();


        // Pairs with the registration in onCreate, so the receiver is not left registered after
        // the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.captions:
                // Toggle caption visibility
                captionsVisible =!captionsVisible;

                int current = pager.getCurrentItem();
                // The visible page animates its caption change. The loop then updates every other
                // page still held by a weak reference, without animation. Pages not built yet pick
                // up the new state from getItem.
                updateFragment(current, captionsVisible, true);
                for (int index = 0; index < adapter.getCount(); index++) {
                    Fragment cached = null;
                    WeakReference<Fragment> weakRef = adapter.fragments.get(index);
                    if (weakRef != null) {
                        cached = weakRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (index != current && fragment != null)
                    {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:

                requestWallpaperPermission();
                return true;
            case R.id.share:
                int position = pager.getCurrentItem();
                Intent intent = createShareIntent(position);
                // createShareIntent returns null when sharing is off or the path is empty, and
                // startActivity would then throw.
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used by requestWallpaperPermission. The wallpaper is set
            // only when the first result is a grant.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                return;
            }
        }

        // Other request codes are passed on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
        {
            // The saved state is read again here, with true as the default when the key is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery102397_activity_title);
    }

    @Override
    protected final boolean checkPromo() {
        // Delegates to the shared settings helper with the key "none".
        return settingsHelper.check(this, "none");
    }


    @Override
    public final int getThemeResId() {
        // Maps each unpinned detail theme to its pinned counterpart and returns any other theme
        // unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        else {
            return theme;
        }
    }
}
