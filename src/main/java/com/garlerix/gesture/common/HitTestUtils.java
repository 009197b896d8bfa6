package com.garlerix.gesture.common;

import android.view.View;

public class HitTestUtils {

	/** Whether the point (x, y), in root's coordinates, lies inside view's bounds. */
	public static boolean isPointInside(View root, View view, int x, int y) {
		int[] rootLocation = new int[2];
		int[] viewLocation = new int[2];
		root.getLocationInWindow(rootLocation);
		view.getLocationInWindow(viewLocation);
		// Offset of view from root; e.g. view at window x 120 and root at 20 gives left 100. Right
		// and bottom edges are exclusive.
		int left = viewLocation[0] - rootLocation[0];
		int top = viewLocation[1] - rootLocation[1];
		return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
	}
}
