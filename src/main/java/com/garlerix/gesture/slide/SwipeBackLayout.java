package com.garlerix.gesture.slide;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content: dragging it right moves it with the finger; let go past a third of the
 * width the screen closes, else the content springs back.
 */
public class SwipeBackLayout extends FrameLayout {
	private final Activity activity;
	private final int touchSlop;
	private boolean swipeEnabled = true;
	private DragTouchCallback dragTouchCallback;
	private boolean blocked;
	private boolean dragging;
	private float downX;
	private float downY;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public void setDragViewTouchEventCallBack(DragTouchCallback callback) {
		dragTouchCallback = callback;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts once the touch turns into a rightward drag, taking the rest of it from the
		// child.
		return swipeEnabled && track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false refuses the rest of a blocked touch.
		if (!swipeEnabled || blocked)
			return false;
		track(ev);
		// Claims every other touch reaching here, including a down no child took, so its moves
		// come here.
		return true;
	}

	/** Follows one touch; returns whether it is dragging the content. */
	private boolean track(MotionEvent ev) {
		View content = getChildAt(0);
		// Meaningless on ACTION_DOWN, where downX still holds the last touch's value; only MOVE
		// uses it.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// Decided once per touch, at its down.
			blocked = dragTouchCallback != null && isDragBlocked(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Starts only past the touch slop and more sideways than vertical; e.g. slop 16: dx
			// 20, dy 10 starts, dx 20, dy 25 does not.
			if (!dragging && !blocked && dx > touchSlop && dx > Math.abs(ev.getY() - downY))
				dragging = true;
			// Leftward moves pin the content at 0 rather than past the left edge.
			if (dragging)
				content.setTranslationX(Math.max(0, dx));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// e.g. width 900: let go at 301 px closes, at 300 springs back.
				if (content.getTranslationX() > getWidth() / 3f)
					activity.finish();
				else
					content.animate().translationX(0);
			}
			dragging = false;
			break;
		}
		return dragging;
	}

	/** Asks the callback with the event moved from this layout's coordinates to the window root's. */
	private boolean isDragBlocked(MotionEvent ev) {
		int[] location = new int[2];
		getLocationInWindow(location);
		MotionEvent event = MotionEvent.obtain(ev);
		// Shifts the copy by this layout's window offset so callers compare against root
		// positions; the copy is recycled, the original left as is.
		event.offsetLocation(location[0], location[1]);
		boolean result = dragTouchCallback.isDragBlocked(event);
		event.recycle();
		return result;
	}
}
