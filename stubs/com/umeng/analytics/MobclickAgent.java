// Stand-in for the analytics SDK (the served versions lack online config): events are only
// logged, and online-config values come from a local SharedPreferences store named
// "umeng_online_config", which a test or run fills to stand for the service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	public static final String CONFIG_STORE = "umeng_online_config";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
		Log.i(TAG, "catch uncaught exceptions " + enabled);
	}

	/**
	 * Only logs; the analytics SDK fetches these values from its online service.
	 */
	public static void updateOnlineConfig(Context context) {
		// No online service to ask here: the local store already holds the values.
		Log.i(TAG, "online config from " + CONFIG_STORE);
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(CONFIG_STORE, Context.MODE_PRIVATE).getString(key, "");
	}
}
