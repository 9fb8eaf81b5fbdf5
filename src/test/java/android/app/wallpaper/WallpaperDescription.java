package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures. The SDK 35 framework jar lacks it, and without it WallpaperManager cannot be
 * loaded under Robolectric at all. No test or app code uses it.
 */
public final class WallpaperDescription {
}
