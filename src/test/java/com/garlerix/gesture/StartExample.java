/*
 * Runs the app as the launcher would and prints the main screen, not asserting anything. It saves
 * gestures on, starts a local update server offering version code 2 and points UpdateConfig at it.
 * It then launches the launcher activity and lets the service handle what it was sent. Afterwards
 * it prints the visible views and whether a floating window exists, then waits for an update
 * dialog and prints its title.
 */
package com.garlerix.gesture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.services.GuestureService;
import com.telnenor.mobile.csdk.umupdate.request.UpdateConfig;
import com.umeng.update.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host, as the launcher does, and prints what the main screen shows. Run it
 * with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Host.reset();
		// UpdateTest shows the app sends code 1, and since the server offers when the sent code is
		// lower, 1 < 2 yields an offer.
		UpdateServer updateServer = new UpdateServer(2, "2.0", "http://localhost/gesture-2.0.apk");
		UpdateConfig.baseUrls = new String[] { updateServer.getUrl() };
		// Saved before launch so the switch starts checked and the icon is shown.
		PrefsManager.getInstance(Host.app()).putString("open_gesture", "1");

		// The host's part: the service exists for bindService, and gets the intents started for it.
		GuestureService service = Host.createService();
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(start, launch).setup().get();
		Host.deliver(service);

		System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
		show(activity.getWindow().getDecorView());
		System.out.println("Floating icon shown: " + !Host.windows().isEmpty());
		// At most 100 rounds of 50 ms, about 5 s, each idling so the update result posted to the
		// main looper can run; stops once a dialog exists.
		for (int wait = 0; wait < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; wait++) {
			Thread.sleep(50);
			Host.idle();
		}
		if (ShadowAlertDialog.getLatestAlertDialog() != null)
			System.out.println("Update offered: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Closes the server's loopback port after the wait.
		updateServer.stop();
	}

	/**
	 * Prints a view tree depth first; an invisible view is skipped with its whole subtree.
	 */
	private static void show(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Toolbar is tested before ViewGroup, so its children are not walked; CompoundButton must
		// come before TextView, which it extends.
		if (view instanceof Toolbar) {
			Toolbar toolbar = (Toolbar) view;
			StringBuilder menu = new StringBuilder();
			for (int i = 0; i < toolbar.getMenu().size(); i++)
				menu.append(" [").append(toolbar.getMenu().getItem(i).getTitle()).append(']');
			System.out.println("  toolbar, logo " + (toolbar.getLogo() != null) + ", menu" + menu);
		} else if (view instanceof CompoundButton) {
			CompoundButton box = (CompoundButton) view;
			System.out.println("  [" + (box.isChecked() ? "x" : " ") + "] " + box.getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i));
		}
	}
}
