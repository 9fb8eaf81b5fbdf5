package com.mivorio.dev660614.app666141;

/**
 * When InterstitialHelperBase runs its queued action: before the ad is shown, right after it is
 * shown, when it finishes, or when it is dismissed.
 */
public final class AdActionTiming {
    /**
     * Plain int constants rather than an enum, so each value must stay distinct.
     */
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_FINISH = 2;
    public static final int RUN_ON_DISMISS = 3;
}
