package com.garlerix.gesture.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings shared by the screens, the floating window, the service and the boot receiver.
 */
public class PrefsManager {
	private final SharedPreferences prefs;

	private PrefsManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("gesture_settings", Context.MODE_PRIVATE);
	}

	/**
	 * Each call makes a new wrapper over the same preferences file.
	 */
	public static PrefsManager getInstance(Context context) {
		return new PrefsManager(context);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background; reads in this process see the value at once.
		prefs.edit().putString(key, value).apply();
	}
}
