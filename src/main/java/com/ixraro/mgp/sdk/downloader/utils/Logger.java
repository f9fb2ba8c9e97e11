/*
 * Wraps android.util.Log so every message is written under the single tag LOG_TAG, with the
 * caller's class name in front, for example "DownloadThread::started". Each level method passes
 * one Log priority to the private log method. Two static switches turn off message output and
 * stack-trace printing.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.util.Log;

/**
 * debug logger
 * 
 */
public class Logger {

	public static final String LOG_TAG = "CYMGDownloader";

	/** switch for Log */
	private static final boolean mIsLoggable = true;
	/** switch for error Log
	 * exceptions will be printStackTrace out if true */
	private static final boolean mIsExceptionLoggable = true;
	private String mClassSimpleName;

	public Logger(String mClassSimpleName) {
		super();
		this.mClassSimpleName = mClassSimpleName;
	}

	/**
	 * Only the five Log priorities are accepted. Any other logLevel returns without writing
	 * anything.
	 */
	private void log(String msg, int logLevel) {

		int key = Log.VERBOSE;
		if (!mIsLoggable) {
			return;
		}
		
		switch (logLevel) {
		case Log.VERBOSE:
			key = Log.VERBOSE;
			break;
		case Log.DEBUG:
			key = Log.DEBUG;
			break;
		case Log.INFO:
			key = Log.INFO;
			break;
		case Log.WARN:
			key = Log.WARN;
			break;
		case Log.ERROR:
			key = Log.ERROR;
			break;
		default:
			return;
		}
		
        String logMsg = new StringBuilder()
        .append(mClassSimpleName)
        .append("::")
        .append(msg).toString();

        if(mIsLoggable){
        	Log.println(key, LOG_TAG, logMsg);
        }
	}

	public void verboseLog(String msg) {
		log(msg, Log.VERBOSE);
	}

	public void debugLog(String msg) {
		log(msg, Log.DEBUG);
	}

	public void infoLog(String msg) {
		log(msg, Log.INFO);
	}

	public void warnLog(String msg) {
		log(msg, Log.WARN);
	}

	public void errorLog(String msg) {
		log(msg, Log.ERROR);
	}

	/**
	 * Prints through Throwable.printStackTrace, to standard error, not under LOG_TAG.
	 */
	public void printStackTrace(Throwable e) {
		if (mIsExceptionLoggable) {
			e.printStackTrace();
		}
	}
}
