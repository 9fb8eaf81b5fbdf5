/*
 * Loads one asset image in the background. doInBackground opens and decodes the asset and stores
 * the drawable in the shared ImageCache under its path. onPostExecute puts the drawable on the
 * view only if the view's tag still equals that path, then clears the tag. A view reused for
 * another photo has a different tag, so a late result stays in the cache but is not shown.
 */
package com.mivorio.dev660614.app666141;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the cache, and shows it on the view while the view's
 * tag still names that asset.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // A missing or unreadable asset yields null, which onPostExecute skips.
        try (InputStream in = view.getContext().getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
            // The drawable is cached before it is returned, so it can be reused even when this
            // view no longer wants it.
            ImageCache.getInstance(view.getContext()).drawables.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled.
            view.setTag(null);
        }
    }
}
