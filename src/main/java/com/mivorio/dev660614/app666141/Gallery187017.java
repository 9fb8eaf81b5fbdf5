/*
 * Shows a grid of images bundled as app assets and lets the user open one, set it as wallpaper or
 * share it. A tap passes the adapter position to onPhotoClick, which starts a detail activity. A
 * long press builds a context menu whose item ids carry that position. Setting a wallpaper first
 * checks storage permission, then setWallpaper either streams the asset straight into
 * WallpaperManager or copies it to public storage, maps it to a MediaStore content URI and offers
 * an attach-data chooser. The wallpaperPending flag links the direct path to a receiver,
 * registered in onCreate and unregistered in onDestroy, that confirms the change.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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

public class Gallery187017 extends MivorioActivity implements OnPhotoClickListener {
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Static, so one instance is shared by every activity of this class; it is only used by
	 * checkPromo.
	 */
	private static MivorioActivity.SettingsHelper helper = new MivorioActivity.SettingsHelper();	
	/**
	 * Kept static because the static nested PhotoViewHolder reads these flags without an outer
	 * instance; wallpaperEnabled is fixed once when the class loads.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * -1 means the theme is not resolved yet; onCreate resolves it only in that case.
	 */
	int themeId=-1;
	private int lastIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager call and reset on failure;
	 * WallpaperReceiver shows the success toast only while it is true, then clears it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both are computed from the display size in onCreate and passed to the adapter as the
	 * thumbnail edge length.
	 */
	private int columnWidth=0;
	private int spanCount=0;
	/**
	 * 1 selects a grid, 0 or any other value a single-column list.
	 */
	private int layoutMode=1;
	/**
	 * These hold the request across the asynchronous permission prompt so
	 * onRequestPermissionsResult knows which photo to use.
	 */
	int pendingRequestCode;
	private int pendingPosition;

	// Generate a unique file URI from a base path file name
	private static String uniqueFilePath(final String basePath, String fileName, final String extension) {
		File outFile = new File(basePath, fileName + extension);
		int i=0;
		while (outFile.exists()) {
			i++;
			outFile = new File(basePath, fileName + i + extension);
		}
		// A zero counter adds no suffix, so the first free name stays unnumbered.
		return "file://" + basePath + File.separator + fileName + (i > 0 ? i : "") + extension;
	}
	
	// Copy an asset to a file on storage
	private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			// Copies in 8192-byte blocks; errors are printed and rethrown so the caller decides
			// what to do with the partial file.
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
			throw exc;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	// Export the asset to a new file on external storage and return the URI
	private Uri exportAssetToStorage(int index, boolean setWallpaper) {
		// An empty path means the photo array has no file for this index, and the method returns
		// null.
		String asset = getPhotoPath(index);
		if (asset != "") {
			String destName;
			String extension;
			File outputDir;
			File outFile = null;
			Uri outUri = null;

			Uri uri = Uri.parse(asset);
			if (uri != null) {
	            String name = uri.getLastPathSegment();
				// The extension keeps its dot, so "sunset.png" gives ".png".
				extension = name.substring(name.lastIndexOf("."));
				// Wallpaper exports are always named "wallpaper" with the asset's extension, so
				// repeated exports become wallpaper1, wallpaper2 and so on through uniqueFilePath.
				if (setWallpaper) {
					// Default names for wallpaper
					if ((name != null) && !"".equals(name)) {
						destName = "wallpaper";
						extension = name.substring(name.lastIndexOf("."));
					}
					else {
						destName = "wallpaper";
						extension = ".jpg";
					}
				}
				else {
					// Default names for stand alone image
					if ((name != null) && !"".equals(name)) {
						destName = name;
					}
					else {
						destName = "image";
						extension = ".jpg";
					}
				}
				// From API 8 the public Pictures directory is asked for; older builds build the
				// same path under the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Uchiha wallpapar");
				}
				else {
					outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
							File.separator + "Uchiha wallpapar");
				}
				if (!outputDir.exists()) {
					outputDir.mkdirs();
				}
				String filePath = outputDir.getAbsolutePath();
				if (filePath != null) {
					filePath = uniqueFilePath(filePath, destName, extension);
				}

				if (filePath != null) {
					outUri=Uri.parse(filePath);
					if (outUri != null) {
						outFile = new File(outUri.getPath());
					}
				}
			}
			if (outFile != null) {
				try {
					// openFd works only for assets stored uncompressed in the package; a
					// compressed asset makes it throw IOException, which ends in the catch below.
					AssetManager manager = getResources().getAssets();

					// The scan broadcast below is reached only when the copy returned without
					// throwing. A failed copy is logged, its file removed and the failure
					// shown; the URI is still returned.
					copyAssetToFile(manager.openFd(asset), outFile);
			        // Notify android that there is a new picture
			        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
				} catch (IOException ex) {
					ex.printStackTrace();
					outFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return outUri;
		}
		return null;
	}

	// Given an index, get the asset uri
	private String getPhotoPath(int index) {
		// Reads the resource array on every call; the index must be inside the array, and an empty
		// entry yields "" instead of a path, e.g. entry "a.jpg" gives the gallery asset folder
		// plus "/a.jpg".
		String path="";
		String photoArray[] = getResources().getStringArray(R.array.Gallery187017_photo_files);
		if (!photoArray[index].isEmpty()) {
			path="Gallery187017/gallery_666141_660614_187017/"+photoArray[index];
		}
		return path;
    }
	
	// Set the device wallpaper
	private void setWallpaper(int index) {
		// Does nothing when the wallpaper feature flag is off at class load.
		if (wallpaperEnabled) {
	        // Older Android versions set the wallpaper directly
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.useSetAsChooser()) {
				String path=getPhotoPath(index);
				if (path != "") {
					// Set the wallpaper directly
					try {
						// Set before setStream so that the wallpaper-changed broadcast it causes
						// finds the flag already true.
						wallpaperPending = true;
						AssetManager manager = getResources().getAssets();
						InputStream in = manager.open(path);
						try {
							WallpaperManager.getInstance(Gallery187017.this).setStream(in);
						} finally {
							in.close();
						}
						getString(R.string.Gallery187017_activity_title);
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					// Set the wallpaper using the standard chooser
					boolean launchChooser = false;
					String asset = getPhotoPath(index);
					if (asset != "") {
						// wallpaperEnabled is true at this point, so the export uses the
						// "wallpaper" file name.
						Uri wallpaperUri=exportAssetToStorage(index, wallpaperEnabled);
						File wallpaperFile = new File(wallpaperUri.getPath());
						String wallpaperPath = wallpaperFile.getAbsolutePath();

						// Convert the file uri to a media content uri
			            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			                    new String[] { MediaStore.Images.Media._ID },
			                    MediaStore.Images.Media.DATA + "=? ", 
			                    new String[] { wallpaperPath }, null);
			            if (cursor != null && cursor.moveToFirst()) 
			            {
			                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			                wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			            } else if (wallpaperFile.exists()) {
			                ContentValues values = new ContentValues();
			                values.put(MediaStore.Images.Media.DATA, wallpaperPath);
			                wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			            } else {
			            	wallpaperUri=null;
				        }
			            if (cursor != null) {
			                cursor.close();
			            }
			            if (wallpaperUri != null) {
			            	// ACTION_ATTACH_DATA with an image type reaches apps that offer "set
			            	// as"; the grant flags let the chosen app open the content URI, and
			            	// the mimeType extra repeats the type for handlers that read it from
			            	// extras.
			            	Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			            	setWallpaperIntent.setDataAndType(wallpaperUri, "image/*");
			            	setWallpaperIntent.putExtra("mimeType","image/*");
							setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent wallpaperChooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
							wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(wallpaperChooser);
								getString(R.string.Gallery187017_activity_title);
							} catch (ActivityNotFoundException ex) {
								// Only a missing handler for the chooser triggers the fallback
								// below.
								launchChooser = true;
							}
			            }
					}
					if (launchChooser) {
						// No chooser available, fall back to setting the wallpaper directly
				        if(DeviceHelper.hasFallbackHandler()){
				            DeviceHelper.runFallbackHandler(this);
				        } else {
				        	try {
								String path=getPhotoPath(index);
								if (path != "") {
									// Set the wallpaper directly
									try {
										wallpaperPending = true;
										AssetManager manager = getResources().getAssets();
										InputStream in = manager.open(path);
										try {
											WallpaperManager.getInstance(Gallery187017.this).setStream(in);
										} finally {
											in.close();
										}
										getString(R.string.Gallery187017_activity_title);
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
				        	} catch (NullPointerException ex) {
				        	}
				        }
					}
				}
			}
		}
	}
	
	// Handles starting a selected photo
	@Override
	public final void onPhotoClick(int pos) {
		// The detail activity is found by class name; CLEAR_TOP closes any activities above an
		// existing instance, and index_position carries the adapter position. If the class cannot
		// be loaded the click does nothing.
		try {
			Class<?> clazz = Class.forName("com.mivorio.dev660614.app666141.Gallery187017_Content");
			Intent viewImageActivity = new Intent(this, clazz);
			viewImageActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewImageActivity.putExtra("index_position", pos);
			Navigator.startActivity(this, viewImageActivity);
		} catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	protected final boolean isTitleVisible() {
		// Keeps the base activity's title hidden for this screen.
		return false;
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
		// The promo check is delegated to the shared static helper with the "none" argument.
		return helper.check(this, "none");
	}
	
	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void initAds() {
		super.initAds();

		// The same ad load also happens at the end of onCreate.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item id is the adapter position stored by onCreateContextMenu; the group id chooses
		// the action, 1 for wallpaper and 3 for share.
		int index = item.getItemId();

		if (index != -1) {
			switch(item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// Code 2 is the value onRequestPermissionsResult checks before calling
						// setWallpaper with pendingPosition.
						pendingRequestCode=2;
						pendingPosition=index;
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

							// The rationale dialog requests permission only on OK; Cancel drops
							// the request, so no wallpaper is set.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery187017.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														pendingRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
							}
						} else {
							// With permission already granted the wallpaper is set at once, with
							// no prompt.
							setWallpaper(index);
						}
					}
					break;
				case 2:
					// Group 2 is consumed as handled without any action.
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String asset = getPhotoPath(index);
							if (asset != "") {
								// The stream is a content URI made of the app's provider authority
								// plus the asset path, so the receiving app reads the image
								// through that provider; the type is always image/jpeg whatever
								// the extension.
								shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app666141.provider.FileAssetProvider/" + asset));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
							return true;
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Wallpaper and share items are reported as handled even when nothing was started.
			return true;
		}

		// A position of -1 is left to the base class.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered for the whole activity lifetime; onDestroy unregisters the same receiver
		// object.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// Resolve the theme
		if (themeId == -1) {
			themeId = ThemeResolver.getThemeId(this);
		}

		// Set the title
		setActivityTitle(R.string.Gallery187017_activity_title);

		// Set the column width
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Columns are a third of the shorter side, rounded up to a whole count, then widened
			// to fill the width. On 1920x1080: min(640,360)=360, 1920/360=5 but 5.33 rounds up to
			// 6, so each column is 1920/6=320.
			columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
			spanCount = display.getWidth()/columnWidth;
			if (spanCount < ((double) display.getWidth()/ (double) columnWidth))
				spanCount++;
			columnWidth = display.getWidth()/spanCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {

		switch(requestCode) {
			case 2: {
				// An empty result array, as from an interrupted request, counts as not granted and
				// nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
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
     * Item count is the length of the index-file array, while getPhotoPath reads the photo-file
     * array with the same position, so the two arrays have to line up entry by entry.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbSize;
        private OnPhotoClickListener listener;
        int photoArrayRes = R.array.Gallery187017_photo_index_files;
        Resources resources;
        String[] photoFiles;

        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder h = (PhotoViewHolder) holder;
            if (h != null) {
                if (h.thumbnail != null) {
                    // The tag records the path the view is waiting for; when the cache returns a
                    // drawable at once it is shown and the tag cleared, otherwise the view keeps
                    // the tag and the task goes to the cache.
                    String photoPath = "Gallery187017/gallery_666141_660614_187017/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(h.thumbnail, photoPath);
                    h.thumbnail.setTag(photoPath);
                    BitmapDrawable drawable = imageCache.getDrawable(photoPath, task);
                    if (drawable != null) {
                        h.thumbnail.setImageDrawable(drawable);
                        h.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the stored inflater; attachToRoot is
            // false because RecyclerView adds the view itself.
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            RecyclerView.ViewHolder viewHolder = new PhotoViewHolder(photoView, thumbSize, listener);
            return viewHolder;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public PhotoViewHolder(View view, int size, OnPhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // A context menu is offered only if at least one of the two actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail=(ImageView)view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a square whose edge is the column width computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // This can be -1 while the adapter is changing. onPhotoClick passes it on
                    // unchanged.
                    int pos = getAdapterPosition();
                    listener.onPhotoClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only the direct WallpaperManager path sets the flag, so changes made through the
			// chooser or by other apps show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending=false;
			}
		}
	}
}
