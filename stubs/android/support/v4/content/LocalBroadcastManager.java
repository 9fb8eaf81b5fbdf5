package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the support library's LocalBroadcastManager, compiled ahead of the one in the served
 * support-v4 r7, whose maps are private: just the receiver and action maps and the record that
 * InterstitialHelperBase reads.
 */
public class LocalBroadcastManager {
    /**
     * Unlike the library, no getInstance or registerReceiver.
     */
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();

    public static class ReceiverRecord {
        public IntentFilter filter;
        public BroadcastReceiver receiver;
        public boolean dead;
    }
}
