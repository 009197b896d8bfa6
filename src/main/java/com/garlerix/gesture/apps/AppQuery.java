package com.garlerix.gesture.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/** Finds the launchable apps and their launch intents. */
public class AppQuery {

	/**
	 * Every activity that answers MAIN with the LAUNCHER category, so a package with two launcher
	 * activities appears twice.
	 */
	public static List<ResolveInfo> queryApps(Context context) {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return context.getPackageManager().queryIntentActivities(launcher, 0);
	}

	/**
	 * Same list as queryApps.
	 */
	public static List<ResolveInfo> getInstalledApps(Context context) {
		return queryApps(context);
	}

	/** The package's launch intent, in a new task since callers may not be activities; null if none. */
	public static Intent getLaunchIntent(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
