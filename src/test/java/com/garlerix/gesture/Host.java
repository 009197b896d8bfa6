/*
 * Helpers the tests share: reset clears statics and the gesture file, createService and
 * connectService build GuestureService and wire binding to it, and deliver hands it the intents
 * recorded by startService, since the service is not run for them otherwise. installApp registers
 * launchable apps, windows lists system alert windows, and path, stroke, gesture and touch turn
 * corner lists into touch events or stored gestures.
 */
package com.garlerix.gesture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garlerix.gesture.services.GuestureService;
import com.garlerix.gesture.settings.ServiceUtil;
import com.telnenor.mobile.csdk.umupdate.request.UpdateConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The host's parts that Robolectric leaves out, and state that statics keep between tests. */
public class Host {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void reset() {
		// ServiceUtil keeps its binding in a static field that outlives a test, so it is cleared
		// first.
		ReflectionHelpers.setStaticField(ServiceUtil.class, "service", null);
		// Deletes the saved file and points the static library at the now-empty file, so no
		// gesture carries into the next test.
		GuestureService.gestureFile.delete();
		GuestureService.gestureLibrary = GestureLibraries.fromFile(GuestureService.gestureFile);
		// An empty list leaves no update address configured for the test.
		UpdateConfig.baseUrls = new String[0];
		// Storage starts mounted; tests that need it removed set that themselves.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Creates the service and lets bindService hand its binder to the caller. */
	public static GuestureService createService() {
		GuestureService service = Robolectric.buildService(GuestureService.class).create().get();
		// Registers the instance's binder, so a bindService call for GuestureService connects to
		// this very object.
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), GuestureService.class), service.onBind(null));
		return service;
	}

	/** Creates the service and connects ServiceUtil to it, as the main screen does. */
	public static GuestureService connectService() {
		GuestureService service = createService();
		// idle lets the connection callback run; deliver then passes on any intents that the
		// binding started.
		ServiceUtil.bindToService(app());
		idle();
		deliver(service);
		return service;
	}

	/** Hands the intents started for the service to onStartCommand. */
	public static void deliver(GuestureService service) {
		Intent intent;
		// Drains the recorded startService intents in order, one onStartCommand each, until none
		// remain.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			service.onStartCommand(intent, 0, 1);
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs an app with a launcher activity. */
	public static void installApp(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).installPackage(info);
		// One activity named packageName + ".Main" with a MAIN and LAUNCHER filter, so AppQuery's
		// launcher query finds the app.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/** Views that are in system alert windows now. */
	@SuppressWarnings("deprecation")
	public static List<View> windows() {
		// Only TYPE_SYSTEM_ALERT windows count, so activity windows are left out.
		ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Application.WINDOW_SERVICE));
		List<View> views = new ArrayList<View>();
		for (View view : windowManager.getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
				views.add(view);
		}
		return views;
	}

	/** The points along the corners, each x then y, 10 px apart. */
	public static float[] path(float... corners) {
		// corners needs an even length of at least 2. Example: (40,20,40,100) gives dx 0, dy 80,
		// steps ceil(80/10) = 8, so the points run (40,20), (40,30) up to (40,100), nine in all.
		List<Float> points = new ArrayList<Float>();
		points.add(corners[0]);
		points.add(corners[1]);
		for (int i = 2; i < corners.length; i += 2) {
			float dx = corners[i] - corners[i - 2], dy = corners[i + 1] - corners[i - 1];
			// ceil keeps each step at most 10 px; a zero-length segment adds no points.
			int steps = (int) Math.ceil(Math.hypot(dx, dy) / 10);
			// Step 0 is skipped because each segment's start is already the previous segment's
			// last point.
			for (int step = 1; step <= steps; step++) {
				points.add(corners[i - 2] + dx * step / steps);
				points.add(corners[i - 1] + dy * step / steps);
			}
		}
		float[] result = new float[points.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = points.get(i);
		return result;
	}

	/** Draws a stroke along the corners as touch events on the view. */
	public static void stroke(View view, float... corners) {
		float[] points = path(corners);
		long down = SystemClock.uptimeMillis();
		// Down at the first point, a move at each later one, and up at the last, all with one down
		// time.
		touch(view, down, MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2)
			touch(view, down, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		touch(view, down, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
	}

	/** A one-stroke gesture along the corners. */
	public static Gesture gesture(float... corners) {
		float[] points = path(corners);
		ArrayList<GesturePoint> stroke = new ArrayList<GesturePoint>();
		for (int i = 0; i < points.length; i += 2)
			stroke.add(new GesturePoint(points[i], points[i + 1], i * 10));
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(stroke));
		return gesture;
	}

	public static void touch(View view, long downTime, int action, float x, float y) {
		// x and y are in the view's own coordinates; the event is recycled once dispatch returns.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
