/*
 * Writes error messages, optionally with an exception's stack trace, to the log under one fixed
 * tag.
 */
package com.telnenor.mobile.csdk.umupdate.util;

import android.util.Log;

public class UpdateLog {
	private static final String TAG = "UmengUpdate";

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	public static void logException(String msg, Exception e) {
		Log.e(TAG, msg, e);
	}
}
