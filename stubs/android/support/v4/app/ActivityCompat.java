package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the newer support library's ActivityCompat, compiled ahead of the older one in the
 * served support-v4 r7, which lacks the permission calls: hands on to the framework's Activity
 * methods.
 */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
