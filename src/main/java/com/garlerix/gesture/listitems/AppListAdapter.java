package com.garlerix.gesture.listitems;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of apps, each with its icon and label. */
public class AppListAdapter extends BaseAdapter {
	private final Context context;
	private List<ResolveInfo> apps = new ArrayList<ResolveInfo>();

	public AppListAdapter(Context context) {
		this.context = context;
	}

	public void setApps(List<ResolveInfo> apps) {
		this.apps = apps;
		notifyDataSetChanged();
	}

	public ResolveInfo getApp(int position) {
		return apps.get(position);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.activity_list_item, parent, false);
		PackageManager pm = context.getPackageManager();
		ResolveInfo app = getApp(position);
		((ImageView) convertView.findViewById(android.R.id.icon)).setImageDrawable(app.loadIcon(pm));
		((TextView) convertView.findViewById(android.R.id.text1)).setText(app.loadLabel(pm));
		return convertView;
	}
}
