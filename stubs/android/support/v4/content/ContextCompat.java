package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the newer support library's ContextCompat, which the served support-v4 r7 lacks:
 * hands on to the framework's Context method.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
