package com.mivorio.dev660614.app666141;

import android.app.Activity;
import android.content.Intent;

/**
 * How this device sets a wallpaper: through the "Set as" chooser, with no device-specific handler
 * known.
 */
public final class DeviceHelper {
    /**
     * Always true, so the "Set as" chooser is the path taken.
     */
    public static boolean useSetAsChooser() {
        return true;
    }

    public static boolean hasFallbackHandler() {
        return false;
    }

    /**
     * Starts the system wallpaper screen with no data; startActivity throws if nothing handles the
     * intent.
     */
    public static void runFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
