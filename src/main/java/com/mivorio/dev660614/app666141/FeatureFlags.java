package com.mivorio.dev660614.app666141;

/**
 * Feature switches of the app.
 */
public final class FeatureFlags {
    /**
     * Always false, so wallpaper features are never switched off.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
