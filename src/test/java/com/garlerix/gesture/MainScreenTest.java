/*
 * Robolectric checks of the main screen, each starting the app through its launcher intent as a
 * home screen would. Launching builds whichever activity the manifest marks as the launcher, and
 * the first test asserts that it is MainSettingActivity. The tests follow the gesture switch into
 * saved preferences and the floating window list of Host, and the back-key dialog into finishing.
 * They also follow the toolbar menu into the intents it starts.
 */
package com.garlerix.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toolbar;

import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.services.GuestureService;
import com.garlerix.gesture.settings.ServiceUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		// Runs before every test, so window counts, saved values and recorded starts begin from
		// Host's reset state.
		Host.reset();
	}

	@SuppressWarnings("unchecked")
	private Activity launch() throws Exception {
		// Asking the package manager keeps the test tied to the manifest's launcher entry instead
		// of a class named here.
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		// Class.forName yields Class<?>, hence the unchecked cast suppressed above.
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its views and
		// menu exist on return.
		return Robolectric.buildActivity(start, launch).setup().get();
	}

	@Test
	public void launcherStartsMainScreenAndService() throws Exception {
		// The service is created before launch so that it already exists when the activity starts
		// it.
		GuestureService service = Host.createService();
		Activity activity = launch();
		Host.idle();

		assertTrue(activity instanceof MainSettingActivity);
		assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getLogo());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_gesture).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.create_gesture).getVisibility());
		// getNextStartedService returns the first recorded startService call, which the test
		// expects to name GuestureService.
		assertEquals(GuestureService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		assertNotNull(ServiceUtil.getGestures());
	}

	@Test
	public void gestureSwitchSavesAndShowsOrHidesIcon() throws Exception {
		GuestureService service = Host.createService();
		// Brand is set before launch; the tips view at the next check is then expected visible.
		ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
		Activity activity = launch();
		Host.deliver(service);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tips).getVisibility());

		CheckBox box = (CheckBox) activity.findViewById(R.id.open_gesture);
		// After reset the box starts unchecked, so this first click turns gestures on; deliver
		// lets the service handle what the click sent.
		box.performClick();
		Host.deliver(service);
		assertEquals("1", PrefsManager.getInstance(activity).getString("open_gesture", ""));
		// With gestures on, exactly one floating window is expected; the second click below must
		// remove it.
		assertEquals(1, Host.windows().size());

		box.performClick();
		Host.deliver(service);
		assertEquals("0", PrefsManager.getInstance(activity).getString("open_gesture", ""));
		assertTrue(Host.windows().isEmpty());
	}

	@Test
	public void backWithGesturesOffAsksFirst() throws Exception {
		Activity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returning true means the activity consumed back instead of closing at once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Positive in the dialog means keep gestures: it checks the box and the activity stays.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(((CheckBox) activity.findViewById(R.id.open_gesture)).isChecked());
		assertFalse(activity.isFinishing());

		((CheckBox) activity.findViewById(R.id.open_gesture)).setChecked(false);
		// Back again with the box unchecked shows the same question; negative here finishes the
		// activity and leaves "0" saved.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("0", PrefsManager.getInstance(activity).getString("open_gesture", ""));
	}

	private Intent clickMenu(Activity activity, int id) {
		// Idles first so pending main-looper work runs, then fires the item as a menu tap would;
		// returns the next recorded activity start, or null if none.
		Host.idle();
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shareSendsTextWithConfiguredUrl() throws Exception {
		// The share text reads para_app_url from this store, so the value is written before
		// launch.
		Host.app().getSharedPreferences(MobclickAgent.CONFIG_STORE, 0).edit()
				.putString("para_app_url", "http://localhost/app").commit();
		Activity activity = launch();
		Intent chooser = clickMenu(activity, R.id.action_share);
		// The send intent comes wrapped in a chooser, so the inner ACTION_SEND is read from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Expected text is share_text directly followed by the URL, with no separator.
		assertEquals(activity.getString(R.string.share_text) + "http://localhost/app",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void menuOpensSettingsAndAbout() throws Exception {
		Activity activity = launch();
		// Each clickMenu call consumes one recorded start, so the settings and about checks do not
		// see each other's intents.
		assertEquals(SettingActivity.class.getName(),
				clickMenu(activity, R.id.action_settings).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(),
				clickMenu(activity, R.id.action_about).getComponent().getClassName());
	}
}
