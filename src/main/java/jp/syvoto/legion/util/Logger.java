/*
 * Thin wrappers over android.util.Log at the v, d, i, e and w levels that write only when
 * AppConstants.DEBUG is true. Overloads without a tag use the fixed tag "horsaga", and overloads
 * that take an exception pass it to Log, which prints its stack trace. sb differs from the rest:
 * it logs at info level under the tag "hs" whatever the value of DEBUG.
 */
package jp.syvoto.legion.util;

import android.util.Log;

import jp.syvoto.legion.constants.AppConstants;

public class Logger {

	/**
	 * Used by every overload that takes no tag.
	 */
	private static final String TAG = "horsaga";

    public static final void sb(String message) {
        Log.i("hs", message);
    }

    public static final void v(String message) {
    	if (AppConstants.DEBUG) {
    		Log.v(TAG, message);
    	}
    }

	public static final void v(String tag, String message) {
    	if (AppConstants.DEBUG) {
    		Log.v(tag, message);
    	}
    }

	public static final void d(String message) {
    	if (AppConstants.DEBUG) {
    		Log.d(TAG, message);
    	}
	}

	public static final void d(String tag, String message) {
    	if (AppConstants.DEBUG) {
    		Log.d(tag, message);
    	}
	}

    /**
     * The exception is forwarded so its stack trace appears in the debug output.
     */
    public static final void d(String tag, String message, Exception ex) {
        if (AppConstants.DEBUG) {
	        Log.d(tag, message, ex);
        }
    }

	public static final void i(String message) {
    	if (AppConstants.DEBUG) {
    		Log.i(TAG, message);
    	}
	}

	public static final void i(String tag, String message) {
    	if (AppConstants.DEBUG) {
    		Log.i(tag, message);
    	}
	}

	public static final void e(String message) {
    	if (AppConstants.DEBUG) {
    		Log.e(TAG, message);
    	}
    }

	public static final void e(String tag, String message) {
    	if (AppConstants.DEBUG) {
    		Log.e(tag, message);
    	}
    }

    /**
     * Error-level output is also suppressed when DEBUG is false.
     */
    public static final void e(String tag, String message, Exception ex) {
    	if (AppConstants.DEBUG) {
	        Log.e(tag, message, ex);
    	}
    }

    public static final void w(String message) {
    	if (AppConstants.DEBUG) {
    		Log.w(TAG, message);
    	}
    }

	public static final void w(String tag, String message) {
    	if (AppConstants.DEBUG) {
    		Log.w(tag, message);
    	}
    }

    public static final void w(String tag, String message, Exception ex) {
    	if (AppConstants.DEBUG) {
	        Log.w(tag, message, ex);
    	}
    }
}
