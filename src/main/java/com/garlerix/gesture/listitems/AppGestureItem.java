package com.garlerix.gesture.listitems;

import android.content.pm.ResolveInfo;

import com.garlerix.gesture.services.GestureMode;

/** A saved gesture with its app, whose ResolveInfo is null when the app is not installed. */
public class AppGestureItem {
	public ResolveInfo app;
	/**
	 * The saved gesture; its name holds the app's package name.
	 */
	public GestureMode gesture;

	public AppGestureItem(ResolveInfo app, GestureMode gesture) {
		this.app = app;
		this.gesture = gesture;
	}
}
