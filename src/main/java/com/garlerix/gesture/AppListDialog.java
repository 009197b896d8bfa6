/*
 * Shows a bottom dialog that lists the apps returned by AppQuery.queryApps and passes the tapped
 * row to a listener the caller supplies. onCreate inflates the layout, wires the list and adapter
 * in initDefaults, then fills the adapter in loadApps. The dialog closes after any row tap or a
 * touch outside it.
 */
package com.garlerix.gesture;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlerix.gesture.apps.AppQuery;
import com.garlerix.gesture.listitems.AppListAdapter;
import com.garlerix.gesture.widget.BottomDialog;

import java.util.List;

public class AppListDialog extends BottomDialog {

	ListView appListView;
	AppListAdapter appAdapter;

	AdapterView.OnItemClickListener itemClickListener;

	/**
	 * This field is read only when a row is tapped, so it may be set before or after the dialog is
	 * shown. If it is null, a tap just closes the dialog.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener click) {
		this.itemClickListener = click;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);

		initDefaults();
		setCanceledOnTouchOutside(true);
		loadApps();
	}

	/**
	 * This must run before loadApps, because loadApps writes into the adapter created here.
	 */
	private void initDefaults() {
		appListView = findViewById(R.id.list_id);
		appAdapter = new AppListAdapter(getContext());
		appListView.setAdapter(appAdapter);

		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller's listener receives the tap before dismiss runs, with the same
				// position the adapter used.
				if (itemClickListener != null)
					itemClickListener.onItemClick(parent, view, position, id);
				dismiss();
			}
		});
	}

	private void loadApps() {
		List<ResolveInfo> apps = AppQuery.queryApps(getContext());
		appAdapter.setApps(apps);
	}

	public AppListDialog(Context context) {
		super(context);

	}

	@Override
	protected void prepare() {

	}

}
