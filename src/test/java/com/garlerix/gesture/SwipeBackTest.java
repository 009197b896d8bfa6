/*
 * Robolectric checks of swipe-to-close. Each test drags right across a window and then looks at
 * whether the activity is finishing. The about screen is expected to spring back after a short
 * drag and to close after a long one. The main screen is expected to ignore the drag, and the
 * create screen to ignore a drag that starts inside its gesture pad.
 */
package com.garlerix.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garlerix.gesture.slide.SwipeBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	/** Drags right from x to x + distance at height y of the window. */
	private void drag(Activity activity, float x, float y, float distance) {
		// A horizontal stroke, so only x changes; y stays fixed.
		Host.stroke(activity.getWindow().getDecorView(), x, y, x + distance, y);
		// A second of looper time lets the settle or spring-back animation finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void dragPastAThirdClosesShorterSpringsBack() {
		Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// 60 px from x=10 is expected to spring back, leaving the content's translationX at 0,
		// while 200 px closes.
		drag(activity, 10, 200, 60);
		assertFalse(activity.isFinishing());
		assertEquals(0f, ((SwipeBackActivity) activity).getSwipeLayout().getChildAt(0).getTranslationX(), 0f);
		drag(activity, 10, 200, 200);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mainScreenDoesNotSwipe() {
		Activity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		drag(activity, 10, 200, 200);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void createScreenStartsNoDragInGesturePad() {
		Activity activity = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();
		int[] pad = new int[2];
		activity.findViewById(R.id.gestures_overlay).getLocationInWindow(pad);
		// Starts 10 and 20 px inside the gesture pad, which must swallow the drag.
		drag(activity, pad[0] + 10, pad[1] + 20, 200);
		assertFalse(activity.isFinishing());

		int[] row = new int[2];
		activity.findViewById(R.id.assosiate).getLocationInWindow(row);
		// The same 200 px drag started on the assosiate row closes the screen, so only the pad
		// blocks it.
		drag(activity, row[0] + 10, row[1] + 10, 200);
		assertTrue(activity.isFinishing());
	}
}
