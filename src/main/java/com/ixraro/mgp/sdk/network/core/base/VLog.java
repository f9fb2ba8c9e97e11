package com.ixraro.mgp.sdk.network.core.base;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Logging helper class.
 * <p>
 * {@link #debug(boolean)} switches the verbose logs and the request markers; it is read at run
 * time, and {@link #setTag(String)} leaves it as it is.
 * </p>
 */
public class VLog {
    public static String TAG = "Volley";

    public static volatile boolean DEBUG = false;

    public static void debug(boolean debug) {
        DEBUG = debug;
    }

    public static void setTag(String tag) {
        d("Changing log tag to %s", tag);
        TAG = tag;
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, buildMessage(format, args));
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(TAG, buildMessage(format, args), tr);
    }

    public static void wtf(String format, Object... args) {
        Log.wtf(TAG, buildMessage(format, args));
    }

    /**
     * Formats the caller's message and prefixes it with the thread id and the calling method.
     */
    private static String buildMessage(String format, Object... args) {
        String msg = (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        for (int i = 2; i < trace.length; i++) {
            if (!trace[i].getClassName().equals(VLog.class.getName())) {
                String callingClass = trace[i].getClassName();
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                caller = callingClass + "." + trace[i].getMethodName();
                break;
            }
        }
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, msg);
    }

    /**
     * A simple event log with records containing a name, thread ID, and timestamp.
     */
    static class MarkerLog {

        private static class Marker {
            public final String name;
            public final long thread;
            public final long time;

            public Marker(String name, long thread, long time) {
                this.name = name;
                this.thread = thread;
                this.time = time;
            }
        }

        private final List<Marker> mMarkers = new ArrayList<Marker>();
        private boolean mFinished = false;

        /** Adds a marker to this log with the specified name. */
        public synchronized void add(String name, long threadId) {
            if (!mFinished) {
                mMarkers.add(new Marker(name, threadId, SystemClock.elapsedRealtime()));
            }
        }

        /**
         * Closes the log, dumping it with the given header: the total time, then each marker with
         * the time since the one before it.
         */
        public synchronized void finish(String header) {
            mFinished = true;
            if (mMarkers.isEmpty()) {
                return;
            }
            long prevTime = mMarkers.get(0).time;
            d("(%-4d ms) %s", mMarkers.get(mMarkers.size() - 1).time - prevTime, header);
            for (Marker marker : mMarkers) {
                d("(+%-4d) [%2d] %s", marker.time - prevTime, marker.thread, marker.name);
                prevTime = marker.time;
            }
        }
    }
}
