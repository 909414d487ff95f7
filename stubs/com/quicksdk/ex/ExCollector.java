// Stand-in for the aggregator SDK's error collector: logs the error (the aggregator's upload is
// not part of this app).
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable t, ExNode node) {
        Log.e("ExCollector", "error at " + node + ": " + Log.getStackTraceString(t));
    }
}
