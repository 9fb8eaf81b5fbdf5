package com.mivorio.dev660614.app666141;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A test's own interstitial: its ad state and whether an ad shows are fixed, each try to show an ad
 * is logged, and the test says when the ad finishes or is dismissed.
 */
final class RecordingInterstitial extends InterstitialHelperBase {
    private final int adState;
    private final boolean adShows;
    final List<String> log = new ArrayList<>();

    /**
     * adShows answers isAdReady, showAd and tryShowAd alike, so ready and shown never disagree.
     */
    RecordingInterstitial(int adState, boolean adShows) {
        this.adState = adState;
        this.adShows = adShows;
    }

    void finish() {
        finishWithState();
    }

    void dismiss() {
        finishAfterDismiss();
    }

    @Override
    protected int getAdState() {
        return adState;
    }

    @Override
    protected boolean isAdReady() {
        return adShows;
    }

    @Override
    protected boolean isAdShowing() {
        // Never reports an ad on screen, whatever adShows says.
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return adShows;
    }

    @Override
    protected boolean tryShowAd() {
        // Only tryShowAd logs; showAd and loadAd leave the log unchanged.
        log.add("show");
        return adShows;
    }
}
