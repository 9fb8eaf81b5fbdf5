/*
 * Checks, through RecordingInterstitial, the order in which the ad attempt and the queued action
 * happen for each AdActionTiming value. The log records show and action in the order they occur.
 * queue registers an action and checks that showAdThen reports whether the ad shows. assertRanOnce
 * then sends a finish and a dismiss to confirm the action does not run again.
 */
package com.mivorio.dev660614.app666141;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * When InterstitialHelperBase runs its queued action, for each timing, with the ad shown and not.
 */
public class InterstitialHelperBaseTest {
    private static final List<String> SHOW = Arrays.asList("show");
    private static final List<String> SHOW_THEN_ACTION = Arrays.asList("show", "action");

    private static RecordingInterstitial queue(int timing, boolean adShows) {
        RecordingInterstitial interstitial = new RecordingInterstitial(timing, adShows);
        // showAdThen's return value must equal whether the ad shows.
        assertEquals(adShows, interstitial.showAdThen(() -> interstitial.log.add("action")));
        return interstitial;
    }

    /** Finishing and dismissing afterwards must not run the action again. */
    private static void assertRanOnce(RecordingInterstitial interstitial, List<String> expected) {
        assertEquals(expected, interstitial.log);
        interstitial.finish();
        interstitial.dismiss();
        assertEquals(expected, interstitial.log);
    }

    @Test
    public void beforeShowRunsTheActionBeforeTryingTheAd() {
        for (boolean adShows : new boolean[]{true, false}) {
            // The action comes first whether or not the ad shows.
            assertRanOnce(queue(AdActionTiming.RUN_BEFORE_SHOW, adShows), Arrays.asList("action", "show"));
        }
    }

    @Test
    public void afterShowRunsTheActionOnceTheAdIsTried() {
        for (boolean adShows : new boolean[]{true, false}) {
            assertRanOnce(queue(AdActionTiming.RUN_AFTER_SHOW, adShows), SHOW_THEN_ACTION);
        }
    }

    @Test
    public void onFinishWaitsForTheFinishWhileTheAdShows() {
        RecordingInterstitial interstitial = queue(AdActionTiming.RUN_ON_FINISH, true);
        // While the ad shows, a dismiss alone does not run a RUN_ON_FINISH action; the finish that
        // follows does.
        interstitial.dismiss();
        assertEquals(SHOW, interstitial.log);
        interstitial.finish();
        assertRanOnce(interstitial, SHOW_THEN_ACTION);

        // When no ad shows there is no finish to wait for, so the action runs right after the
        // attempt.
        assertRanOnce(queue(AdActionTiming.RUN_ON_FINISH, false), SHOW_THEN_ACTION);
    }

    @Test
    public void onDismissWaitsForTheDismissWhileTheAdShows() {
        RecordingInterstitial interstitial = queue(AdActionTiming.RUN_ON_DISMISS, true);
        // Only show is logged until the dismiss arrives.
        assertEquals(SHOW, interstitial.log);
        interstitial.dismiss();
        assertRanOnce(interstitial, SHOW_THEN_ACTION);

        assertRanOnce(queue(AdActionTiming.RUN_ON_DISMISS, false), SHOW_THEN_ACTION);
    }
}
