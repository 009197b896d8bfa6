/*
 * Feeds launchable apps to a ListView through the platform's activity_list_item row; setApps
 * replaces all rows at once.
 */
package com.garlerix.gesture.listitems;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** Rows of apps, each with its icon and label. */
public class AppListAdapter extends ArrayAdapter<ResolveInfo> {

	public AppListAdapter(Context context) {
		// text1 is that row's text view, so the base adapter can inflate, reuse and fill rows
		// before getView overrides them.
		super(context, android.R.layout.activity_list_item, android.R.id.text1);
	}

	public void setApps(List<ResolveInfo> apps) {
		clear();
		addAll(apps);
	}

	public ResolveInfo getApp(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row and fills text1 with the item's toString; the
		// next two lines replace it with the icon and label from the PackageManager.
		View row = super.getView(position, convertView, parent);
		PackageManager pm = getContext().getPackageManager();
		((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(getApp(position).loadIcon(pm));
		((TextView) row.findViewById(android.R.id.text1)).setText(getApp(position).loadLabel(pm));
		return row;
	}
}
