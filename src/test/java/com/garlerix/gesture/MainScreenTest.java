package com.garlerix.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlerix.gesture.services.GuestureService;
import com.garlerix.gesture.settings.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@SuppressWarnings("unchecked")
	private Activity launch() throws Exception {
		Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity(start, launch).setup().get();
	}

	@Test
	public void launcherStartsMainScreenAndService() throws Exception {
		GuestureService service = Host.createService();
		Activity activity = launch();
		Host.idle();

		assertTrue(activity instanceof MainSettingActivity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_gesture).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.create_gesture).getVisibility());
		assertEquals(GuestureService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		assertNotNull(ServiceUtil.getGestures());
	}
}
