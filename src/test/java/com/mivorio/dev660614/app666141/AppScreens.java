/*
 * Helpers the tests share for opening screens and reaching into their pages. open makes AsyncTasks
 * run inline on the calling thread, so ImageLoadTask decodes synchronously. The next idle of the
 * paused main looper then delivers each posted result to its view.
 */
package com.mivorio.dev660614.app666141;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's screens for tests, with image loads run in step with the main looper.
 */
final class AppScreens {
    static Activity open(Class<?> screen, Intent intent) {
        // Set before the activity is built, because its pages start image loads during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // Runs the pending onPostExecute calls and any other queued main-looper work.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View pageView(Activity contentScreen, int page, int viewId) {
        // Only the two content screen classes are handled; any other activity fails the cast, and
        // the requested page must already have been created.
        Fragment fragment = contentScreen instanceof Gallery102397_Content
                ? ((Gallery102397_Content) contentScreen).adapter.fragments.get(page).get()
                : ((Gallery187017_Content) contentScreen).pagerAdapter.fragments.get(page).get();
        return fragment.getView().findViewById(viewId);
    }

    static String pageText(Activity contentScreen, int page, int viewId) {
        return ((TextView) pageView(contentScreen, page, viewId)).getText().toString();
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }
}
