/*
 * Holds saved gestures for a list: setItems replaces all rows, removeItem drops one, and putIcon
 * stores a thumbnail under a gesture id that getView looks up for each row. Rows for uninstalled
 * apps fall back to a default icon and the gesture's name.
 */
package com.garlerix.gesture.listitems;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerix.gesture.R;

import java.util.List;

/**
 * Rows of saved gestures: the thumbnail found by gesture id, and the app's icon and label, or the
 * package name when the app is not installed.
 */
public class GestureListAdapter extends ArrayAdapter<AppGestureItem> {
	/**
	 * Thumbnails keyed by gesture id; an id with no entry yields a null bitmap, which leaves the
	 * thumbnail view empty.
	 */
	private final LongSparseArray<Bitmap> icons = new LongSparseArray<Bitmap>();

	public GestureListAdapter(Context context) {
		super(context, R.layout.gesture_list_item, R.id.app_name);
	}

	public void setItems(List<AppGestureItem> items) {
		clear();
		addAll(items);
	}

	public AppGestureItem getItemAt(int position) {
		return getItem(position);
	}

	public void removeItem(AppGestureItem item) {
		remove(item);
	}

	public void putIcon(long gestureId, Bitmap bitmap) {
		icons.put(gestureId, bitmap);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		AppGestureItem item = getItemAt(position);
		ImageView appIcon = row.findViewById(R.id.app_icon);
		TextView appName = row.findViewById(R.id.app_name);
		((ImageView) row.findViewById(R.id.gesture_thumbnail)).setImageBitmap(icons.get(item.gesture.gesture.getID()));
		if (item.app != null) {
			PackageManager pm = getContext().getPackageManager();
			appIcon.setImageDrawable(item.app.loadIcon(pm));
			appName.setText(item.app.loadLabel(pm));
		} else {
			// With no installed app the platform's default app icon is shown, and the text is the
			// gesture's name, which holds the package it was saved under.
			appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
			appName.setText(item.gesture.name);
		}
		return row;
	}
}
