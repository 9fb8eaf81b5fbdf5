/*
 * Starts the package's launcher activity under Robolectric the way a launcher would, waits until
 * the grid's thumbnails have images, draws the window to a PNG and prints what was seen. The
 * activity class is found through the package manager's launcher query, so the test names no
 * activity.
 */
package com.mivorio.dev660614.app666141;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric as a launcher would, prints the launcher's title and how many
 * thumbnails it shows, and saves a picture of its window to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Flags 0 ask for the best launcher match in this package; if nothing matches,
        // resolveActivity returns null and this line throws.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        // setup() takes the activity through create, start, resume and visible, so the grid has
        // laid out its first rows.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();

        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.recycler);
        // Runs at most 100 rounds of 20 ms, about two seconds, so thumbnails loaded off the main
        // thread can post their results. It stops early once every laid-out child has a drawable.
        for (int i = 0; i < 100 && countShown(grid) < grid.getChildCount(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws.
        File file = new File("target/launch.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + countShown(grid));
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    /**
     * Counts only the children the grid currently holds, not all adapter items, so the count is
     * capped by how many rows fit on screen.
     */
    private static int countShown(ViewGroup grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }
}
