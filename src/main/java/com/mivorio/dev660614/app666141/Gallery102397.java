/*
 * Shows the bundled asset photos as square thumbnails in a grid, or a list in layout mode 0. A tap
 * opens a content activity, and a long press gives a context menu to set the photo as wallpaper or
 * share it. onCreate measures the display to size the columns and builds the RecyclerView with
 * ThumbnailAdapter. The adapter's view holders report taps through onPhotoClick and build the menu
 * whose group ids onContextItemSelected dispatches on. The wallpaper action may wait for the
 * storage permission: the chosen position is kept in selectedPosition and applyWallpaper runs from
 * onRequestPermissionsResult. The wallpaperPending flag links a direct WallpaperManager write to
 * the receiver that shows the success toast.
 */
package com.mivorio.dev660614.app666141;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery102397
        extends MivorioActivity 
        implements OnPhotoClickListener
{
	/**
	 * Sharing is always on; together with the flag below it decides which context menu entries are
	 * added and which actions run.
	 */
	private static final boolean canShare = true;
	/**
	 * Wallpaper actions are on unless FeatureFlags disables them; the value is fixed once, when
	 * the class is loaded.
	 */
	private static final boolean canSetWallpaper = true && !FeatureFlags.isWallpaperDisabled();
	/**
	 * Static helper shared by every instance; checkPromo is its only use here.
	 */
	private static final MivorioActivity.SettingsHelper contentHelper = new MivorioActivity.SettingsHelper();

    /**
     * Built in onCreate only when the layout contains the recycler view; otherwise it stays null.
     */
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult handles only 2, the
     * value set for the wallpaper action.
     */
    int permissionRequestCode;
    /**
     * Position chosen for the wallpaper, kept across the asynchronous permission request so the
     * result callback knows which photo to apply.
     */
    private int selectedPosition;

    /**
     * -1 marks the theme id as not yet resolved; onCreate fills it from ThemeResolver once.
     */
    int galleryId = -1;
    private int savedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when the change
	 * broadcast arrives, so only writes made here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Thumbnail edge and number of grid columns in pixels and columns, both computed from the
	 * display size in onCreate.
	 */
	private int columnWidth = 0;
    private int spanCount = 0;

    // 0 = list layout, 1 = grid layout
    private int layoutMode = 1;

    @Override
    protected final void setupContentView() {
        setContentView(com.mivorio.dev660614.app666141.R.layout.photo_index_main);
    }
    @Override
    protected final String getActivityTitle() {
        return getString(com.mivorio.dev660614.app666141.R.string.Gallery102397_activity_title);
    }

    @Override
    protected final boolean checkPromo() {
        // Asks the shared helper with the key "none".
        return contentHelper.check(this, "none");
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(com.mivorio.dev660614.app666141.R.array.activity_000_classes);
    }

    @Override
    public final void initAds()
    {
        super.initAds();

        // Loads the ad into the same container that onCreate also fills.
        LinearLayout adLayout = (LinearLayout)findViewById(com.mivorio.dev660614.app666141.R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
    }


    @Override
    protected final boolean isAdsDisabled() {

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set by menu.add in the view holder, and the group
     * id carries the action: 1 sets the wallpaper, 3 shares, and 2 is consumed with no action.
     * Other groups, and id -1, go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        boolean result = false;
        final int sel = item.getItemId();
        // -1 is the value getAdapterPosition returns as NO_POSITION when the holder had no
        // position, so there is no photo to act on.
        if (sel != -1)
        {
            switch(item.getGroupId())
            {
                case 1:
                    if (canSetWallpaper)
                    {
                        // Code 2 is the case onRequestPermissionsResult handles for this action.
                        permissionRequestCode = 2;
                        // Stored before the request because the permission answer arrives later,
                        // in a separate callback.
                        selectedPosition = sel;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // True when the user has refused before without choosing not to be
                            // asked again, so the rationale dialog is shown before asking.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String message = getString(com.mivorio.dev660614.app666141.R.string.file_save_permission_request);

                                android.content.DialogInterface.OnClickListener handler =
                                        new android.content.DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                switch (which)
                                                {
                                                    case android.content.DialogInterface.BUTTON_POSITIVE:

                                                        // Uses the field rather than a literal, so the
                                                        // result comes back under the same code 2.
                                                        ActivityCompat.requestPermissions(
                                                                Gallery102397.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);
                                                        break;
                                                    // Cancel drops the action; it is only retried if the
                                                    // user picks the menu item again.
                                                    case android.content.DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, handler)
                                        .setNegativeButton(android.R.string.cancel, handler)
                                        .create()
                                        .show();
                            }
                            else
                            {
                                // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            }
                            // permission is asynchronous. Test again when permission is granted.
                        }
                        else
                        {
                            // Permission already held, so the wallpaper is applied at once.
                            applyWallpaper(sel);
                        }
                    }
                    // The item counts as handled even when wallpaper actions are disabled.
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if (canShare)
                    {
                        // sharePhoto returns null for an empty photo entry, and then nothing is
                        // started.
                        Intent newIntent = sharePhoto(sel);
                        if (newIntent != null)
                        {
                            startActivity(newIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }
        return result;
    }


    // Builds the intent that opens the content activity at the given index
    protected Intent makeContentIntent(int index)
    {
       // The target class is looked up by name at run time; when it is absent the method returns
       // null, and onPhotoClick then does nothing.
       try
        {
            Class<?> cls = Class.forName("com.mivorio.dev660614.app666141.Gallery102397_Content");
            Intent intent = new Intent(this, cls);
            // If the content activity is already on the back stack, the activities above it are
            // cleared and that instance receives the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the key "index_position".
            intent.putExtra("index_position", index);
            return intent;

        }
        catch (ClassNotFoundException e)
        {
            return null;
        }

    }

    private Intent sharePhoto(int index)
    {
        Intent newIntent = null;
        if (canShare)
        {
            newIntent = new Intent(android.content.Intent.ACTION_SEND);
            newIntent.setType("image/jpeg");
            String fileName = getPhotoAssetPath(index);
            // An empty photo entry yields no intent at all, not an intent without a stream.
            if (fileName != "")
            {
                Uri imageUri = Uri.parse("content://com.mivorio.dev660614.app666141.provider.FileAssetProvider/" + fileName);
                newIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                newIntent = Intent.createChooser(newIntent, getString(com.mivorio.dev660614.app666141.R.string.share_using));
            }
            else
            {
                newIntent = null;
            }
        }
        return newIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Listens for the system broadcast sent whenever the wallpaper changes, whoever changed
		// it.
		IntentFilter filter = new IntentFilter ("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver (wallpaperReceiver, filter);
        // Resolved only while still -1, so a value already set is kept.
        if (galleryId == -1)
        {
            galleryId = com.mivorio.dev660614.app666141.ThemeResolver.getThemeId(this);
        }



        setActivityTitle(com.mivorio.dev660614.app666141.R.string.Gallery102397_activity_title);

        recyclerView = (RecyclerView)findViewById(com.mivorio.dev660614.app666141.R.id.recycler);
        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // square thumbnails sized from the smaller display dimension
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // create enough columns to fill the display, retaining square thumbnails
            this.spanCount = display.getWidth() / this.columnWidth;

            // Adds a column when truncation lost a remainder. For 1000x1600, columnWidth is
            // min(333, 533) = 333, and 1000/333 gives 3 while 1000/333.0 is about 3.003, so
            // spanCount becomes 4.
            if (this.spanCount < (double) display.getWidth() / this.columnWidth)
            {
                this.spanCount++;
            }

            // adjust the column width in order to fill the full width of the display
            this.columnWidth = display.getWidth() / this.spanCount;


            // Item sizes do not depend on the adapter's contents, so RecyclerView can skip
            // measuring itself again when the data changes.
            recyclerView.setHasFixedSize(true);

            // specify how layout should be created
            switch(layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Every thumbnail gets the same edge length, so grid cells stay square.
            adapter = new ThumbnailAdapter(this, this.columnWidth, this);

            if (layoutMode == 1)
            {
                // The spacing decoration is only added in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Ads are loaded here as well as from initAds.
        LinearLayout adLayout = (LinearLayout)findViewById(com.mivorio.dev660614.app666141.R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
		// Unregisters the receiver registered in onCreate; leaving it registered would leak this
		// activity.
		unregisterReceiver (wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Only code 2, the wallpaper request, is handled here. An empty grantResults means the request
     * was interrupted, and a denial simply leaves the action undone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Applies the position saved when the menu item was chosen.
                    applyWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On newer devices, or when DeviceHelper asks for a chooser, it copies the asset to the
     * pictures folder, gets a MediaStore content Uri and offers ACTION_ATTACH_DATA. If no app can
     * take that intent, the fallback handler or a direct WallpaperManager write is used. Older
     * devices always write the asset stream directly.
     */
    private void applyWallpaper(int index)
    {
        if (canSetWallpaper)
        {
            // GINGERBREAD and later, or a device flagged by DeviceHelper, take the chooser path;
            // the else branch writes directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.useSetAsChooser())
			{
				if (canSetWallpaper)
				{
					String fileName = getPhotoAssetPath(index);
					if (fileName != "")
					{
						Uri uri = copyAssetToGallery(index, canSetWallpaper);
						File destFile = new File(uri.getPath());
                        String path = destFile.getAbsolutePath();

                        // Get the content Uri of the copied file
                        String[] projection = {MediaStore.MediaColumns._ID};

						Uri contentUri = null;
                        // Finds the MediaStore image row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection,
                                MediaStore.MediaColumns.DATA + "=? ",
                                new String[] { path },
                                null);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            // Builds the item Uri from the row's _ID; id 42 gives the images media
                            // Uri followed by /42.
                            contentUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));

                        }
                        else if (destFile.exists())
                        {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                        {
                            cursor.close();
                        }

                        if (contentUri != null)
                        {
                            // ACTION_ATTACH_DATA lets the user choose an app that sets the image;
                            // the grant flags let that app open the content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            intent = Intent.createChooser(intent, getString(com.mivorio.dev660614.app666141.R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser intent itself.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getString(com.mivorio.dev660614.app666141.R.string.Gallery102397_activity_title);
                            try
                            {
                                Gallery102397.this.startActivity(intent);
                            }
                            catch (ActivityNotFoundException ex)
                            {
                                // When no app accepts the intent, DeviceHelper's own handler takes
                                // precedence over the direct write.
                                if (DeviceHelper.hasFallbackHandler())
                                {
                                    DeviceHelper.runFallbackHandler(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (fileName != "")
                                        {
                                            try
                                            {
                                                // Set before the write so that the change broadcast
                                                // it causes finds the flag set and shows the success
                                                // toast.
                                                wallpaperPending = true;
                                                InputStream rawIn = getResources().getAssets().open(fileName);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(rawIn);
                                                } finally {
                                                    // The asset stream is closed even when setStream
                                                    // throws.
                                                    rawIn.close();
                                                }

                                                getString(com.mivorio.dev660614.app666141.R.string.Gallery102397_activity_title);
                                            } catch (IOException eIO)
                                            {
                                                // Reset on failure so that a later, unrelated
                                                // wallpaper change does not show the success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, com.mivorio.dev660614.app666141.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    }
                                    catch (NullPointerException npe)
                                    {
                                        // Do nothing
                                    }
                                }
                            }
                        }
					}
                }
            }
            else
            {
                // This branch has no copy and no MediaStore step: the asset stream goes straight
                // to WallpaperManager.
                String fileName = getPhotoAssetPath(index);
                if (fileName != "")
                {
                    try
                    {
                        wallpaperPending = true;
                        InputStream rawIn = getResources().getAssets().open(fileName);
                        try {
                            WallpaperManager.getInstance(this).setStream(rawIn);
                        } finally {
                            rawIn.close();
                        }

                        getString(com.mivorio.dev660614.app666141.R.string.Gallery102397_activity_title);
                    } catch (IOException eIO)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, com.mivorio.dev660614.app666141.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private Uri copyAssetToGallery(int index, boolean isWallpaper)
    {
        Uri destUri = null;
        String fileName = getPhotoAssetPath(index);
        if (fileName != "")
        {
            Uri uri =  Uri.parse(fileName);
            if (uri != null)
            {
                String baseName = uri.getLastPathSegment();
                // The extension keeps its dot: "photo.jpg" gives ".jpg".
                String ext = baseName.substring(baseName.lastIndexOf("."));

                if(isWallpaper)
                {
                    if(baseName != null && !"".equals(baseName))
                    {
                        ext = baseName.substring(baseName.lastIndexOf("."));
                        // The name is replaced but the asset's extension is kept, so "photo.png"
                        // becomes "wallpaper" plus ".png".
                        baseName = "wallpaper";
                    }
                    else
                    {
                        ext = ".jpg";
                        baseName = "wallpaper";
                    }
                }
                else
                {
                    if (baseName == null || "".equals(baseName))
                    {
                        ext = ".jpg";
                        baseName = "image";
                    }
                }

                // Copy into the public pictures folder
                File destDir;
                // getExternalStoragePublicDirectory only exists from FROYO, so older devices build
                // the path from the storage root and the pictures folder name.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Uchiha wallpapar");
                else
                    destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Uchiha wallpapar");

                // Creates the folder and any missing parents on first use.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String dirPath = destDir.getAbsolutePath();
                String destPath = null;
                if (dirPath != null)
                {
                    // Picks a file name that does not exist yet, so earlier copies are never
                    // overwritten.
                    destPath = uniqueFilePath(dirPath, baseName, ext);

                }
                if (destPath != null)
                {
                    destUri = Uri.parse(destPath);
                }
                File destFile = null;
                if (destUri != null)
                {
                    destFile = new File(destUri.getPath());
                }

                if (destFile != null)
                {
                    try
                    {
                        AssetManager am = this.getResources().getAssets();
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, handled by the catch below.
                        AssetFileDescriptor afd = am.openFd(fileName);
                        copyAssetToFile (afd, destFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore query in applyWallpaper can see it.
                        Intent scanMediaIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                destUri);
                        sendBroadcast(scanMediaIntent);

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partial file and reports the failure with a toast.
                        destFile.delete();
                        Toast.makeText(this, com.mivorio.dev660614.app666141.R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destUri;
    }

    private static String uniqueFilePath (String path, String baseName, String ext)
    {
        String fileName = baseName+ext;

        File testFile = new File(path, fileName);
        int i = 0;
        while(testFile.exists()== true)
        {
            i++;
            fileName = baseName+i+ext;
            testFile = new File(path, fileName);
        }

        return  "file://"+path+File.separator+fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Any IOException is logged and rethrown to the
     * caller, and both streams are closed in finally.
     */
    private static void copyAssetToFile (AssetFileDescriptor afd, File targetFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buf = new byte[8192];
            in  = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
            throw ioe;
        }
        finally
        {
            try
            {
                // Null checks cover a failure in opening either stream before it was assigned.
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
    
    /**
     * Reads the photo_files array and prefixes a non-empty entry with the asset folder; an empty
     * entry gives "". The index must be within the array's bounds.
     */
    private String getPhotoAssetPath(int index)
    {
        String[] mPhotoFiles = getResources ().getStringArray (com.mivorio.dev660614.app666141.R.array.Gallery102397_photo_files);
        String fileName = (!mPhotoFiles[index].isEmpty()) ? "Gallery102397/gallery_666141_660614_102397/" + mPhotoFiles[index] : "";
        
        return fileName;
    }
    
    @Override
    public final void onPhotoClick (int index)
    {
        final Intent intent = makeContentIntent(index);
        if (intent == null) return;

        // Launches through Navigator rather than calling startActivity directly.
        Navigator.startActivity(Gallery102397.this, intent);
    } 
    
    // Classes 

    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        /**
         * Reacts only when this screen wrote the wallpaper itself, and clears the flag, so each
         * write shows at most one toast.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending == true)
            {
                Toast.makeText(context, com.mivorio.dev660614.app666141.R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    };
    
    /**
     * Binds thumbnails named in the photo_index_files array, loaded through the shared ImageCache.
     * The same positions are passed to the activity, which reads photo_files with them for its
     * actions.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter
    {
        Resources resources;
        String[] photoFiles;

        private final LayoutInflater inflater;
        private ImageCache cache = null;

        /**
         * This array names the thumbnail files; the full-size photo files come from a separate
         * array.
         */
        int photoIndexArrayId = com.mivorio.dev660614.app666141.R.array.Gallery102397_photo_index_files;

        private int thumbnailSize;
        private OnPhotoClickListener listener;

        public ThumbnailAdapter(Context context, int thumbnailSize, OnPhotoClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            this.cache = ImageCache.getInstance(context);

            resources = context.getResources ();
            photoFiles = resources.getStringArray (photoIndexArrayId);

            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            ThumbnailViewHolder itemHolder = (ThumbnailViewHolder) holder;
            if (itemHolder != null && itemHolder.thumbnail != null)
            {
                // Uses the same asset folder prefix as getPhotoAssetPath, but the file name comes
                // from the index array.
                String assetPath = "Gallery102397/gallery_666141_660614_102397/" + photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(itemHolder.thumbnail, assetPath);
                // The path is set as the tag before the cache lookup. A hit is shown at once and
                // the tag cleared; a miss leaves the tag and hands the task to the cache.
                itemHolder.thumbnail.setTag(assetPath);

                BitmapDrawable result = this.cache.getDrawable(assetPath, task);
                if (result != null)
                {
                    itemHolder.thumbnail.setImageDrawable(result);
                    itemHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Each holder receives the thumbnail edge and the listener, which is the activity.
            return new ThumbnailViewHolder(view, this.thumbnailSize, this.listener);
        }


        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            /**
             * Sets the image view to a square of thumbnailSize; the context menu listener is only
             * attached when at least one action is enabled.
             */
            public ThumbnailViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener)
            {
                super(itemView);
                this.clickListener = listener;

                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(com.mivorio.dev660614.app666141.R.id.thumbnail);

                if (thumbnail != null)
                {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (this.clickListener != null)
                {
                    // The position may be NO_POSITION (-1) while the item is being removed or laid
                    // out, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    this.clickListener.onPhotoClick(position);

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo)
            {

                // The position becomes each item's id. Group 1 (wallpaper) and group 3 (share)
                // match the cases in onContextItemSelected.
                int position = getAdapterPosition();

                menu.setHeaderTitle(com.mivorio.dev660614.app666141.R.string.photo_context_menu_title);
                if (canSetWallpaper)
                {
                    menu.add(1, position, 0, com.mivorio.dev660614.app666141.R.string.photo_context_menu_wallpaper);
                }
                if (canShare)
                {
                    menu.add(3, position, 0, com.mivorio.dev660614.app666141.R.string.photo_context_menu_share);
                }
            }
        }
    }
}
