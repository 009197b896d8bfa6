// Stand-in for the vendor's update SDK, which no registry serves: it asks through the project's
// UpdateRequest off the main thread and, back on it, offers a newer version in a dialog.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telnenor.mobile.csdk.umupdate.request.UpdateParams;
import com.telnenor.mobile.csdk.umupdate.request.UpdateRequest;
import com.telnenor.mobile.csdk.umupdate.request.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

public class UmengUpdateAgent {

	public static void update(Context context) {
		check(context, false);
	}

	public static void forceUpdate(Context context) {
		check(context, true);
	}

	@SuppressWarnings("deprecation")
	private static void check(final Context context, final boolean force) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("package", context.getPackageName());
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put("version_code", info.versionCode);
			params.put("version_name", info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UpdateResponse response = new UpdateRequest().fetch(new UpdateParams(params));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showResult(context, response, force);
					}
				});
			}
		}).start();
	}

	private static void showResult(final Context context, UpdateResponse response, boolean force) {
		if (response != null && response.json != null && response.status == 1) {
			final String path = response.json.optString("path");
			new AlertDialog.Builder(context).setTitle("New version " + response.json.optString("version"))
					.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens the download path in a viewer; the vendor SDK downloads the
							// package itself.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
						}
					}).setNegativeButton("Later", null).show();
		} else if (force) {
			String message = response == null || response.json == null ? "Update check failed"
					: "This is the latest version";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
