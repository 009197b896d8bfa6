/*
 * Robolectric tests that drive the app end to end: drawing and saving a gesture, listing and
 * deleting saved ones, dragging the floating icon, matching strokes on the panel, starting on
 * boot, and calling the service through a binder proxy. Every test begins with setUp, which clears
 * shared state through Host, installs one launchable app, stores a setting and connects the
 * service. Saved gestures are read back from the file, not from the service, so the assertions
 * check what storage holds. Host.deliver must follow any step that starts the service, or the
 * service never sees that intent.
 */
package com.garlerix.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.services.GestureMode;
import com.garlerix.gesture.services.GuestureService;
import com.garlerix.gesture.services.IGestureService;
import com.garlerix.gesture.settings.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	/**
	 * Corners as x,y pairs that Host expands into 10 px steps; ELL goes down then right, ELL_AGAIN
	 * is a slightly shifted copy expected to match it, and ZIGZAG is unlike both.
	 */
	static final float[] ELL = { 40, 20, 40, 180, 200, 180 };
	static final float[] ELL_AGAIN = { 45, 25, 42, 170, 195, 185 };
	static final float[] ZIGZAG = { 20, 180, 100, 20, 180, 180, 260, 20 };
	/**
	 * The package that setUp installs under the label "Mail".
	 */
	static final String MAIL = "com.example.mail";

	GuestureService service;

	@Before
	public void setUp() {
		Host.reset();
		Host.installApp(MAIL, "Mail");
		// The setting is written before connectService, so the service already finds it when it
		// starts.
		PrefsManager.getInstance(Host.app()).putString("open_gesture", "1");
		service = Host.connectService();
	}

	/**
	 * Loads a fresh library from the service's file on each call, so it reflects what was written
	 * to storage rather than what is held in memory.
	 */
	private GestureLibrary savedFile() {
		GestureLibrary file = GestureLibraries.fromFile(GuestureService.gestureFile);
		file.load();
		return file;
	}

	/**
	 * Opens the app picker through the assosiate button and clicks the row whose package is MAIL,
	 * found by scanning every position, so the order of the list does not matter.
	 */
	private void pickApp(CreateGestureActivity activity) {
		activity.findViewById(R.id.assosiate).performClick();
		ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_id);
		for (int i = 0; i < apps.getCount(); i++) {
			if (MAIL.equals(((ResolveInfo) apps.getItemAtPosition(i)).activityInfo.packageName))
				apps.performItemClick(null, i, i);
		}
	}

	@Test
	public void drawnGestureSurvivesRotationAndIsSavedForPickedApp() {
		// A gesture for another app is saved first; it must still be in the file after the new one
		// is added.
		ServiceUtil.addGesture("com.example.other", Host.gesture(ZIGZAG));
		// A new process starts with the library not yet loaded from the file.
		GuestureService.gestureLibrary = GestureLibraries.fromFile(GuestureService.gestureFile);
		// setup() takes the activity through create, start and resume, so the overlay is ready for
		// touch events.
		ActivityController<CreateGestureActivity> controller = Robolectric.buildActivity(CreateGestureActivity.class).setup();
		Host.stroke(controller.get().findViewById(R.id.gestures_overlay), ELL);
		// recreate() replays a configuration change like rotation; the stroke drawn before it must
		// survive for done to save it.
		CreateGestureActivity activity = controller.recreate().get();
		// Lets main-looper work queued by the recreation run before the picker opens.
		Host.idle();
		pickApp(activity);
		assertEquals("Mail", ((TextView) activity.findViewById(R.id.assosiate_app)).getText().toString());

		// Done saves and finishes the screen; the file then holds one gesture for each of the two
		// apps.
		activity.findViewById(R.id.done).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(1, savedFile().getGestures(MAIL).size());
		assertEquals(1, savedFile().getGestures("com.example.other").size());
	}

	@Test
	public void createRefusesWithoutGestureAppOrStorage() {
		// Each refusal below shows its toast and leaves the screen open.
		CreateGestureActivity activity = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();
		View done = activity.findViewById(R.id.done);
		done.performClick();
		// With nothing drawn, done asks for a gesture first.
		assertEquals(activity.getString(R.string.input_ges_first), ShadowToast.getTextOfLatestToast());

		Host.stroke(activity.findViewById(R.id.gestures_overlay), ELL);
		// Drawing a stroke enables the reset button.
		assertTrue(activity.findViewById(R.id.reset_btn).isEnabled());
		done.performClick();
		// A gesture without an app gives the assosiate_first toast.
		assertEquals(activity.getString(R.string.assosiate_first), ShadowToast.getTextOfLatestToast());

		pickApp(activity);
		// With storage reported as removed, done refuses even with a gesture and an app, and no
		// file is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		done.performClick();
		assertEquals(activity.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(GuestureService.gestureFile.exists());

		// Reset clears the overlay and disables itself; with storage back, done again asks for a
		// gesture.
		activity.findViewById(R.id.reset_btn).performClick();
		assertFalse(activity.findViewById(R.id.reset_btn).isEnabled());
		assertNull(((GestureOverlayView) activity.findViewById(R.id.gestures_overlay)).getGesture());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		done.performClick();
		assertEquals(activity.getString(R.string.input_ges_first), ShadowToast.getTextOfLatestToast());

		// A stroke under the length threshold is wiped and cannot be saved either.
		Host.stroke(activity.findViewById(R.id.gestures_overlay), 40, 20, 40, 100);
		// The stroke just drawn runs from (40,20) to (40,100), 80 px as nine points 10 px apart;
		// it leaves no gesture, so done shows the same toast and the file is still absent.
		done.performClick();
		assertEquals(activity.getString(R.string.input_ges_first), ShadowToast.getTextOfLatestToast());
		assertFalse(GuestureService.gestureFile.exists());
	}

	@Test
	public void gestureListShowsAppsAndDeletesOnConfirm() {
		// With no saved gestures the no_data view is visible.
		AppManagerActivity empty = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());

		ServiceUtil.addGesture(MAIL, Host.gesture(ELL));
		ServiceUtil.addGesture("com.example.gone", Host.gesture(ZIGZAG));
		// A new activity is built after adding the gestures, so its list loads both.
		AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_id);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built straight from the adapter, so their text can be read without laying
			// out the list.
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.app_name)).getText().toString());
		}
		// The installed app shows its label, while the uninstalled one falls back to its package
		// name.
		assertTrue(names.contains("Mail"));
		assertTrue(names.contains("com.example.gone"));
		assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());

		// Long-pressing the Mail row and confirming removes it from the list and from the file,
		// while the other gesture stays.
		list.getOnItemLongClickListener().onItemLongClick(list, null, names.indexOf("Mail"), 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, list.getCount());
		assertNull(savedFile().getGestures(MAIL));
		assertEquals(1, savedFile().getGestures("com.example.gone").size());
	}

	private View onlyWindow() {
		// Fails unless exactly one system alert window is open, then returns it.
		assertEquals(1, Host.windows().size());
		return Host.windows().get(0);
	}

	/** Drags the icon from inside it to (x, y) and lets go; returns the icon's x once it has snapped. */
	private int dragIconTo(View icon, float x, float y) {
		// All three events share one down time, so they form a single touch.
		long down = SystemClock.uptimeMillis();
		Host.touch(icon, down, MotionEvent.ACTION_DOWN, 5, 5);
		Host.touch(icon, down, MotionEvent.ACTION_MOVE, x, y);
		Host.touch(icon, down, MotionEvent.ACTION_UP, x, y);
		// The snap runs on the wall clock, frame after frame.
		long end = System.currentTimeMillis() + 400;
		// Idles the main looper in 16 ms frames until 400 ms of wall time have passed, yielding
		// between frames to other threads.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.yield();
		}
		// The icon's position lives in its window layout params, not in the view's own offsets.
		return ((WindowManager.LayoutParams) icon.getLayoutParams()).x;
	}

	@Test
	public void floatingIconSnapsToNearerEdgeAndTapOpensPanel() {
		View icon = onlyWindow();
		// Let go at x 60, nearer the left edge, the icon snaps to x 0; let go 20 px from the right
		// edge, it snaps to x equal to the screen width.
		assertEquals(0, dragIconTo(icon, 60, 300));
		int screenWidth = Host.app().getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, dragIconTo(icon, screenWidth - 20, 300));

		// Down and up at the same point with no move make a tap.
		long down = SystemClock.uptimeMillis();
		Host.touch(icon, down, MotionEvent.ACTION_DOWN, 5, 5);
		Host.touch(icon, down, MotionEvent.ACTION_UP, 5, 5);
		// The tap removes the icon window at once; after the service handles the started intent,
		// the only window is the panel.
		assertTrue(Host.windows().isEmpty());
		Host.deliver(service);
		assertTrue(onlyWindow() instanceof GestureTouchLayout);
	}

	private View showPanel() {
		// Sends show_dialog with value 1, lets the service handle it, and returns the
		// GestureTouchLayout window it added, failing if there is none.
		ServiceUtil.sendAction(Host.app(), "com.garlerix.gesture.show_dialog", 1);
		Host.deliver(service);
		for (View view : Host.windows()) {
			if (view instanceof GestureTouchLayout)
				return view;
		}
		throw new AssertionError("no panel");
	}

	@Test
	public void panelLaunchesAppOfMatchingGesture() {
		ServiceUtil.addGesture(MAIL, Host.gesture(ELL));
		View panel = showPanel();
		// ZIGZAG matches nothing saved, so the nopediction toast appears and no activity starts.
		Host.stroke(panel.findViewById(R.id.gesture_view), ZIGZAG);
		// Advances the main looper by two seconds before the result is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Host.app().getString(R.string.nopediction), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		// ELL_AGAIN is close enough to the saved ELL that MAIL is launched; once the service
		// handles what follows, the panel window is gone.
		Host.stroke(panel.findViewById(R.id.gesture_view), ELL_AGAIN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MAIL, shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
		Host.deliver(service);
		assertFalse(onlyWindow() instanceof GestureTouchLayout);
	}

	@Test
	public void panelButtonsAndOutsideTouchCloseIt() {
		// The home button starts the home screen, and after delivery the panel is closed.
		showPanel().findViewById(R.id.home_btn).performClick();
		assertTrue(shadowOf(Host.app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		Host.deliver(service);
		assertFalse(onlyWindow() instanceof GestureTouchLayout);

		View panel = showPanel();
		// An ACTION_OUTSIDE touch removes the panel window at once; after delivery the one
		// remaining window is not the panel.
		Host.touch(panel, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0);
		assertFalse(Host.windows().contains(panel));
		Host.deliver(service);
		assertFalse(onlyWindow() instanceof GestureTouchLayout);
	}

	@Test
	public void bootStartsServiceUnlessTurnedOff() {
		// A boot with no start_on_boot value starts GuestureService; once "0" is stored, the next
		// boot starts nothing.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		assertEquals(GuestureService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());

		PrefsManager.getInstance(Host.app()).putString("start_on_boot", "0");
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		assertNull(shadowOf(Host.app()).getNextStartedService());

		// The system restarts a killed sticky service with no intent; the icon comes back.
		ServiceUtil.sendAction(Host.app(), "com.garlerix.gesture.show_float", 0);
		Host.deliver(service);
		// A second service instance gets a null intent; onlyWindow then checks that exactly one
		// window is open.
		Robolectric.buildService(GuestureService.class).create().get().onStartCommand(null, 0, 1);
		onlyWindow();
	}

	@Test
	public void proxyGivesTheLocalResults() throws RemoteException {
		final IBinder local = service.onBind(null);
		// Every transaction passes through a plain Binder, so asInterface returns the generated
		// proxy that marshals calls into Parcels instead of the local binder object.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		};
		IGestureService proxy = IGestureService.Stub.asInterface(remote);
		// Confirms the calls below really go through the proxy.
		assertFalse(proxy instanceof GuestureService.GestureBinder);

		// A gesture added through the proxy comes back with the same name and id as through the
		// local binder.
		proxy.addGesture(new GestureMode(MAIL, Host.gesture(ELL)));
		GestureMode[] viaProxy = proxy.getGestures();
		GestureMode[] viaLocal = IGestureService.Stub.asInterface(local).getGestures();
		assertEquals(1, viaProxy.length);
		assertEquals(viaLocal[0].name, viaProxy[0].name);
		assertEquals(viaLocal[0].gesture.getID(), viaProxy[0].gesture.getID());

		// saveSetting returns 0 and the value lands in the shared settings.
		assertEquals(0, proxy.saveSetting("float_word", "W"));
		assertEquals("W", PrefsManager.getInstance(Host.app()).getString("float_word", ""));

		// deleteGesture returns 0 and removes the gesture from both the service and the file.
		assertEquals(0, proxy.deleteGesture(viaProxy[0]));
		assertEquals(0, proxy.getGestures().length);
		assertNull(savedFile().getGestures(MAIL));
	}
}
