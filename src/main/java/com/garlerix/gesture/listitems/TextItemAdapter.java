package com.garlerix.gesture.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/** Rows of labels; the selected row is checked. */
public class TextItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<LabelItem> items;
	private int selected = -1;

	public TextItemAdapter(Context context, List<LabelItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		CheckedTextView row = (CheckedTextView) convertView;
		row.setText(items.get(position).label);
		row.setChecked(position == selected);
		return row;
	}
}
