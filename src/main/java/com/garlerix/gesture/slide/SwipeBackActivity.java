package com.garlerix.gesture.slide;

import com.garlerix.gesture.common.BaseActivity;

/** A screen whose content sits in a SwipeBackLayout, so dragging it right closes the screen. */
public class SwipeBackActivity extends BaseActivity {
	private SwipeBackLayout swipeLayout;

	@Override
	public void setContentView(int layoutResID) {
		swipeLayout = new SwipeBackLayout(this);
		// Parent given so the layout's params are kept; it is added by hand here.
		swipeLayout.addView(getLayoutInflater().inflate(layoutResID, swipeLayout, false));
		super.setContentView(swipeLayout);
	}

	public SwipeBackLayout getSwipeLayout() {
		return swipeLayout;
	}

	/**
	 * Only after setContentView, which creates the layout.
	 */
	public void setSwipeBackEnable(boolean enable) {
		swipeLayout.setSwipeEnabled(enable);
	}
}
