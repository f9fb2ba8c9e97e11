/*
 * Gates Android logging behind one static switch that is off by default, so nothing is written
 * until setDebugLog(true) is called. The switch is shared by every caller in the process.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.util.Log;

/**
 * @ClassName: PlatformLog
 * @Description: 日志信息
 */
public class PlatformLog {
    public static final String TAG         = "Platform Handle";
    public static final String TAG_NETWORK = "Platform Network";
    private static boolean debugLog= false;

    public static void setDebugLog(boolean debugLog) {
        PlatformLog.debugLog = debugLog;
    }

    public static void d(String log) {
        if (debugLog) {
            Log.d(TAG, log);
        }
    }

    public static void e(String log) {
        if (debugLog) {
            Log.e(TAG, log);
        }
    }

    public static void i(String log) {
        if (debugLog) {
            Log.i(TAG, log);
        }
    }

    /**
     * Exceptions go to the stack-trace printer, not to Log, so they carry no tag.
     */
    public static void e(Exception e) {
        if (debugLog) {
            e.printStackTrace();
        }
    }

    /**
     * Chosen for values typed as Throwable, such as the target exception that ClassUtils unwraps
     * from an InvocationTargetException.
     */
    public static void e(Throwable e) {
        if (debugLog) {
            e.printStackTrace();
        }
    }

    /**
     * The TAG parameter shadows the class constant, so callers can log under their own tag.
     */
    public static void d(String TAG, String log) {
        if (debugLog) {
            Log.d(TAG, log);
        }
    }

    public static void e(String TAG, String log) {
        if (debugLog) {
            Log.e(TAG, log);
        }
    }

    public static void i(String TAG, String log) {
        if (debugLog) {
            Log.i(TAG, log);
        }
    }
}
