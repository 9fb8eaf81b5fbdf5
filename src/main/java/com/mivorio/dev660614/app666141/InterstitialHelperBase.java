/*
 * Abstract base for interstitial ad helpers that decides when a caller's action runs relative to
 * an ad, using the timing a subclass reports from getAdState. showAdThen stores the action and
 * either runs it at once or leaves it for finishWithState or finishAfterDismiss, which subclasses
 * call as the ad finishes. Static fields hold audio-receiver state shared by all instances: the
 * receiver can record the item from the next pause broadcast.
 */
package com.mivorio.dev660614.app666141;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

public abstract class InterstitialHelperBase {
    static AudioItem lastAudioItem = null;
    static AudioServiceReceiver audioReceiver = null;
    static LocalBroadcastManager localBroadcastManager = null;
    /**
     * While true, the next Paused broadcast stores its item and resets the flag, so only one pause
     * is captured.
     */
    static boolean captureNextPause = false;
    static Context appContext = null;
    boolean enabled = true;
    /**
     * Holds at most one action; a new showAdThen call replaces one that is still waiting.
     */
    private Runnable pendingAction;

    protected abstract int getAdState();

    protected abstract boolean isAdReady();

    protected abstract boolean isAdShowing();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean tryShowAd();

    /**
     * Removes the receiver by editing LocalBroadcastManager's internal receiver and action tables
     * under their lock. Each record is marked dead, its entries are removed from every action list
     * it filtered, and action lists left empty are dropped. Lists are walked backwards so removal
     * by index does not skip an element.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Drops every registration of the receiver from the local broadcast manager
                synchronized (localBroadcastManager.mReceivers) {
                    ArrayList<LocalBroadcastManager.ReceiverRecord> records = localBroadcastManager.mReceivers.remove(audioReceiver);
                    if (records != null) {
                        for (int recordIndex = records.size() - 1; recordIndex >= 0; recordIndex--) {
                            LocalBroadcastManager.ReceiverRecord record = records.get(recordIndex);
                            record.dead = true;
                            for (int i = 0; i < record.filter.countActions(); i++) {
                                String action = record.filter.getAction(i);
                                ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = localBroadcastManager.mActions.get(action);
                                if (actionRecords != null) {
                                    for (int actionIndex = actionRecords.size() - 1; actionIndex >= 0; actionIndex--) {
                                        LocalBroadcastManager.ReceiverRecord actionRecord = actionRecords.get(actionIndex);
                                        if (actionRecord.receiver == audioReceiver) {
                                            actionRecord.dead = true;
                                            actionRecords.remove(actionIndex);
                                        }
                                    }
                                    if (actionRecords.size() <= 0) {
                                        localBroadcastManager.mActions.remove(action);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    public final boolean showAdThen(Runnable runnable) {
        this.pendingAction = runnable;
        // For RUN_BEFORE_SHOW the action runs before the ad; runPendingAction nulls it afterwards,
        // so the later call below does nothing more.
        if (getAdState() == AdActionTiming.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdHelper.reload();
        }
        boolean adShown = tryShowAd();
        // When the ad shows and the timing waits for finish or dismiss, the action stays pending.
        // If the ad did not show, or the timing is RUN_AFTER_SHOW, it runs now; e.g.
        // RUN_ON_DISMISS with no ad available runs it immediately.
        if (adShown && getAdState() != AdActionTiming.RUN_AFTER_SHOW) {
            return adShown;
        }
        runPendingAction();
        AdHelper.reload();
        return adShown;
    }

    protected final void finishWithState() {
        // Runs the action for either finish-time or dismiss-time timing, and always requests a
        // reload.
        if (getAdState() == AdActionTiming.RUN_ON_FINISH || getAdState() == AdActionTiming.RUN_ON_DISMISS) {
            runPendingAction();
        }
        AdHelper.reload();
    }

    protected void onAdClosed() {
    }

    protected final void finishAfterDismiss() {
        // Only dismiss-time timing runs the action here; a reload is always requested.
        if (getAdState() == AdActionTiming.RUN_ON_DISMISS) {
            runPendingAction();
        }
        AdHelper.reload();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                // For the matching action, only a Paused state with capture enabled stores the
                // parcelable item; other states are ignored.
                switch (AudioService.State.valueOf(intent.getStringExtra(""))) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        break;
                    case Paused:
                        if (captureNextPause) {
                            lastAudioItem = (AudioItem) intent.getParcelableExtra("");
                            captureNextPause = false;
                            return;
                        }
                        break;
                    default:
                        return;
                }
            }
        }
    }
}
