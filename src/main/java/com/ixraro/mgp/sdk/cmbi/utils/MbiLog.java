package com.ixraro.mgp.sdk.cmbi.utils;

import android.util.Log;

/**
 * The BI client's log, written only while MbiCenter.init's log flag is on.
 */
public class MbiLog {
    public static final String TAG = "Mbi";

    private static boolean debugLog = false;

    public static void setDebugLog(boolean debugLog) {
        MbiLog.debugLog = debugLog;
    }

    public static void d(String log) {
        if (debugLog) {
            Log.d(TAG, log);
        }
    }
}
