/*
 * Shows LabelItems as single-choice rows; setSelected stores one position and redraws, so only
 * that row is checked.
 */
package com.garlerix.gesture.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/** Rows of labels; the selected row is checked. */
public class TextItemAdapter extends ArrayAdapter<LabelItem> {
	/**
	 * -1 matches no position, so no row is checked until setSelected is called.
	 */
	private int selected = -1;

	public TextItemAdapter(Context context, List<LabelItem> items) {
		super(context, android.R.layout.simple_list_item_single_choice, items);
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		// The label replaces the toString text the base adapter wrote.
		row.setText(getItem(position).label);
		row.setChecked(position == selected);
		return row;
	}
}
