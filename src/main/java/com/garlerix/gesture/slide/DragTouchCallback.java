package com.garlerix.gesture.slide;

import android.view.MotionEvent;

/**
 * Lets a screen mark touches that must not start a swipe back.
 */
public interface DragTouchCallback {
	/** Whether a touch starting with this down event, in the window root's coordinates, may not drag. */
	boolean isDragBlocked(MotionEvent ev);
}
