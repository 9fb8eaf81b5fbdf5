package com.mivorio.dev660614.app666141;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme that the manifest gives an activity, else the application's.
 */
public final class ThemeResolver {
    public static int getThemeId(Context context) {
        try {
            // getThemeResource gives the activity's own theme if it declares one, else the
            // application's.
            return context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, context.getClass()), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the context is not a declared activity.
            return context.getApplicationInfo().theme;
        }
    }
}
