package com.mivorio.dev660614.app666141;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial, which runs the start at its chosen moment.
 */
public final class Navigator {
    public static void startActivity(final Activity activity, final Intent intent) {
        // Depending on the interstitial's timing, the start runs before, after, on finish or on
        // dismiss of the ad.
        AdHelper.interstitial.showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
