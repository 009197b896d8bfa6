package com.garlerix.gesture.listitems;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerix.gesture.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of saved gestures: the thumbnail found by gesture id, and the app's icon and label, or the
 * package name when the app is not installed.
 */
public class GestureListAdapter extends BaseAdapter {
	private final Context context;
	private List<AppGestureItem> items = new ArrayList<AppGestureItem>();
	private final LongSparseArray<Bitmap> icons = new LongSparseArray<Bitmap>();

	public GestureListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<AppGestureItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public AppGestureItem getItemAt(int position) {
		return items.get(position);
	}

	public void removeItem(AppGestureItem item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	public void putIcon(long gestureId, Bitmap bitmap) {
		icons.put(gestureId, bitmap);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.gesture_list_item, parent, false);
		AppGestureItem item = getItemAt(position);
		ImageView appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
		TextView appName = (TextView) convertView.findViewById(R.id.app_name);
		((ImageView) convertView.findViewById(R.id.gesture_thumbnail)).setImageBitmap(icons.get(item.gesture.gesture.getID()));
		if (item.app != null) {
			PackageManager pm = context.getPackageManager();
			appIcon.setImageDrawable(item.app.loadIcon(pm));
			appName.setText(item.app.loadLabel(pm));
		} else {
			appIcon.setImageResource(android.R.drawable.sym_def_app_icon);
			appName.setText(item.gesture.name);
		}
		return convertView;
	}
}
