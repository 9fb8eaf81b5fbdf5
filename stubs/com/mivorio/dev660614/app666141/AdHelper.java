package com.mivorio.dev660614.app666141;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: banners show no ad, and the interstitial
 * is never ready, so each queued action runs at once.
 */
public class AdHelper {
    public static InterstitialHelperBase interstitial = new InterstitialHelperBase() {
        @Override
        protected int getAdState() {
            return AdActionTiming.RUN_AFTER_SHOW;
        }

        @Override
        protected boolean isAdReady() {
            return false;
        }

        @Override
        protected boolean isAdShowing() {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean showAd(Activity activity) {
            return false;
        }

        @Override
        protected boolean tryShowAd() {
            return false;
        }
    };

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }

    public static void reload() {
        interstitial.loadAd();
    }
}
