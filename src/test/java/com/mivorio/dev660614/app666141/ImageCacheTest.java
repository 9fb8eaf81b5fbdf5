/*
 * Tests ImageCache and ImageLoadTask together on one real asset. Before each test, AsyncTasks are
 * set to run inline and the shared cache is emptied. This is needed because getInstance returns
 * the same cache for the whole process, and a drawable left by an earlier test would turn a load
 * into a hit.
 */
package com.mivorio.dev660614.app666141;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Loading images through the process's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private static final String PATH = "Gallery102397/gallery_666141_660614_102397/photo_red.jpg";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImageCache cache = ImageCache.getInstance(app);

    @Before
    public void loadInStep() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        cache.drawables.evictAll();
    }

    @Test
    public void aCachedDrawableComesBackAtOnce() {
        ImageView view = new ImageView(app);
        view.setTag(PATH);
        // A miss returns null and starts the task, and the idle then delivers its result to the
        // view.
        assertNull(cache.getDrawable(PATH, new ImageLoadTask(view, PATH)));
        AppScreens.idle();
        BitmapDrawable loaded = (BitmapDrawable) view.getDrawable();
        assertNotNull(loaded);

        // This task would run only on a miss; its PENDING status afterwards proves that the hit
        // started nothing.
        ImageLoadTask unused = new ImageLoadTask(new ImageView(app), PATH);
        assertSame(loaded, cache.getDrawable(PATH, unused));
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
    }

    @Test
    public void aFinishedLoadIsShownOnlyWhileTheTagStillNamesThePath() {
        ImageView recycled = new ImageView(app);
        recycled.setTag(PATH);
        cache.getDrawable(PATH, new ImageLoadTask(recycled, PATH));
        // Changing the tag before the idle acts like a view reused for another photo, so the
        // finished load must leave that view untouched.
        recycled.setTag("another photo");
        AppScreens.idle();
        assertNull(recycled.getDrawable());
        assertEquals("another photo", recycled.getTag());

        // Emptied again because the first load put the drawable in the cache, and a hit would
        // start no load.
        cache.drawables.evictAll();
        ImageView waiting = new ImageView(app);
        waiting.setTag(PATH);
        cache.getDrawable(PATH, new ImageLoadTask(waiting, PATH));
        AppScreens.idle();
        assertNotNull(waiting.getDrawable());
        // Once the drawable is shown, the tag is cleared.
        assertNull(waiting.getTag());
    }
}
