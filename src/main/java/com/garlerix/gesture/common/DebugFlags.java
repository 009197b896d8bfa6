/*
 * Logging helpers: verbose and debug messages reach the log only while DEBUG is true, which it is
 * not here, whereas info messages are always written, under TAG when no tag is given.
 */
package com.garlerix.gesture.common;

import android.util.Log;

public class DebugFlags {
	public static final boolean DEBUG = false;
	private static final String TAG = "Gesture";

	public static void log(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void logInfo(String msg) {
		logInfo(TAG, msg);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}
}
