package com.mivorio.dev660614.app666141;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The process's decoded images by asset path, kept within an eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * Sizes are counted in bytes of bitmap memory, so the limit is an eighth of maxMemory in
     * bytes. For example, a 256 MB heap allows 32 MB of images.
     */
    final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * The context is not kept; one cache serves the whole process.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // Every miss executes the task, and an AsyncTask can execute only once, so each call
            // needs a fresh task.
            task.execute();
        }
        return drawable;
    }
}
