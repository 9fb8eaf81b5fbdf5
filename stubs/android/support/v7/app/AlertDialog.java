package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the support library's AlertDialog, which no registry serves: its Builder is the
 * framework's AlertDialog.Builder under the support name.
 */
public class AlertDialog {
    /**
     * create() gives a framework dialog, unlike the library's.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
