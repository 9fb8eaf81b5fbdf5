/*
 * Runs each test once for the index and content screens of two galleries, to check what a
 * long-press on one photo does. Each test calls open() first, because the activity field it sets
 * is read by every helper. longPressAndChoose then picks a context item by its group id. The test
 * then checks what follows: started intents, the copied file, a permission request, the rationale
 * dialog or toasts. The photo in use is always element [1] of the gallery's file array, which
 * matches the second thumbnail and the second page.
 */
package com.mivorio.dev660614.app666141;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;

/**
 * Sharing and setting the wallpaper from each of the four screens: long-press on the second
 * thumbnail of an index screen, or on the photo of a content screen opened at the second page.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Context items are found by group id rather than title: group 1 sets the wallpaper and group
     * 3 shares.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private final Class<?> screen;
    private final boolean isIndex;
    private final String asset;
    private Activity activity;

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{{Gallery102397.class}, {Gallery102397_Content.class},
                {Gallery187017.class}, {Gallery187017_Content.class}});
    }

    public ScreensTest(Class<?> screen) {
        this.screen = screen;
        // Gallery187017_Content becomes Gallery187017, so isIndex is false. A name without the
        // suffix is unchanged, so isIndex is true.
        String gallery = screen.getSimpleName().replace("_Content", "");
        this.isIndex = gallery.equals(screen.getSimpleName());
        // Looks up an array such as Gallery102397_photo_files. If no such array exists,
        // getIdentifier gives 0 and getStringArray throws.
        int files = app.getResources().getIdentifier(gallery + "_photo_files", "array", app.getPackageName());
        // substring(7) drops the seven letters of "Gallery". For Gallery102397 this gives
        // "Gallery102397/gallery_666141_660614_102397/" followed by the second file name.
        this.asset = gallery + "/gallery_666141_660614_" + gallery.substring(7) + "/"
                + app.getResources().getStringArray(files)[1];
    }

    private void open() {
        // Content screens get index_position 1 so they open at the second page, the same photo as
        // the index screen's second thumbnail.
        activity = AppScreens.open(screen, isIndex ? new Intent() : new Intent().putExtra("index_position", 1));
    }

    private void longPressAndChoose(int group) {
        // On an index screen the target is the recycler's second child; on a content screen it is
        // the photo view on page 1.
        View target = isIndex ? ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(1)
                : AppScreens.pageView(activity, 1, R.id.photo);
        // The builder collects the items the view's context-menu handler adds, without showing any
        // menu.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        target.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                // The activity must report the item as handled. Idling the main looper afterwards
                // lets posted work finish before the caller asserts.
                assertTrue(activity.onContextItemSelected(menu.getItem(i)));
                AppScreens.idle();
                return;
            }
        }
        // Reached only if no item in the menu has the requested group id.
        fail("no context menu item in group " + group);
    }

    private File wallpaperCopy(String name) {
        // The copy goes into a folder under the public Pictures directory, so the tests can read
        // it back by path.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Uchiha wallpapar/" + name);
    }

    private void assertWallpaperChooserOffersTheCopy() throws Exception {
        // The copy must match the asset byte for byte. The chooser must be a new-task
        // ACTION_CHOOSER wrapping ACTION_ATTACH_DATA, whose data is a row under MediaStore's
        // external images URI.
        assertArrayEquals(AppScreens.assetBytes(asset), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grants ignores any other flags and requires read and write permission
        // to be set together.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void shareOffersTheProviderStreamOfThatPhoto() throws Exception {
        open();
        longPressAndChoose(SHARE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the asset path.
        assertEquals("content://com.mivorio.dev660614.app666141.provider.FileAssetProvider/" + asset, stream.toString());

        // Asking the resolver for the type and the bytes checks that this URI resolves to the same
        // JPEG as the asset.
        ContentResolver resolver = app.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(AppScreens.assetBytes(asset), in.readAllBytes());
        }
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersItToTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        open();
        longPressAndChoose(WALLPAPER);
        assertWallpaperChooserOffersTheCopy();

        // Because wallpaper.jpg already exists, a second copy of the same photo is saved as
        // wallpaper1.jpg.
        longPressAndChoose(WALLPAPER);
        assertArrayEquals(AppScreens.assetBytes(asset), Files.readAllBytes(wallpaperCopy("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withNoChooserTheStreamIsSetAndOnlyThatChangeIsToasted() {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, Robolectric throws when startActivity finds no handler. The
        // wallpaper is then set directly through WallpaperManager.
        shadowOf(app).checkActivities(true);
        open();
        longPressAndChoose(WALLPAPER);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The first wallpaper-changed broadcast gives exactly one success toast. The second adds
        // none, so only one change after the set is announced.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppScreens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppScreens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionCode2IsRequested() {
        open();
        longPressAndChoose(WALLPAPER);
        // With no storage permission, request code 2 is sent for write storage. Robolectric
        // records the request as an ACTION_REQUEST_PERMISSIONS start, and no chooser follows it.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDueRationaleShowsTheDialogWhoseOkRequests() {
        // When a rationale is due, the dialog appears first and nothing is requested yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        open();
        longPressAndChoose(WALLPAPER);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        // The negative button requests nothing; a second long-press brings the dialog back, and
        // its positive button sends request code 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppScreens.idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        longPressAndChoose(WALLPAPER);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onlyAGrantedResultSetsTheWallpaperOfThatPhoto() throws Exception {
        open();
        longPressAndChoose(WALLPAPER);
        // Drops the recorded permission-request start, so the null check below sees only starts
        // caused by the results.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // Both a denied result and an empty result array must leave no chooser and no copy.
        activity.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());

        // After the shadow grant, a granted result for code 2 produces the same copy and chooser
        // as the direct path.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperChooserOffersTheCopy();
    }
}
