/*
 * Reads facts about the app and device: its version name, which is empty if the package lookup
 * fails, whether external storage is mounted, the display size in pixels, and the status bar
 * height.
 */
package com.garlerix.gesture.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

public class SystemUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// The height is looked up by name among the platform's dimension resources; an id of 0
		// means no such resource, so the height is taken as 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
