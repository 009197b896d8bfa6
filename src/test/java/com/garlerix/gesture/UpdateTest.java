/*
 * Checks the update flow against a local UpdateServer. UpdateConfig.baseUrls gives the addresses
 * to ask, and the agent's reply shows up as a dialog or a toast on the main looper. awaitReply
 * keeps the looper running until that reply is visible, and tearDown stops any server a test
 * started.
 */
package com.garlerix.gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.telnenor.mobile.csdk.umupdate.request.UpdateConfig;
import com.umeng.update.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	UpdateServer server;

	@Before
	public void setUp() {
		Host.reset();
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	/** An address on this machine where nothing listens. */
	private String deadUrl() throws IOException {
		// Port 0 picks a free port; the socket is closed on return, so the URL refuses
		// connections.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://localhost:" + socket.getLocalPort() + "/update";
		}
	}

	/** Runs the main looper until the update check's reply has shown the count of toasts or a dialog. */
	private void awaitReply(int toasts) throws InterruptedException {
		// Gives up after 10 s; otherwise it ends on the wanted toast count or any dialog, idling
		// so posted results run and sleeping so the request thread can progress.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && ShadowToast.shownToastCount() < toasts
				&& ShadowAlertDialog.getLatestAlertDialog() == null) {
			Host.idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void startOffersNewerVersionFromNextAddress() throws Exception {
		server = new UpdateServer(2, "2.0", "http://localhost/gesture-2.0.apk");
		// The dead address comes first, and the test still expects the offer from the server
		// listed second.
		UpdateConfig.baseUrls = new String[] { deadUrl(), server.getUrl() };
		Activity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
		// Opening the main screen starts the check; only a dialog is expected here, so the dialog
		// ends the wait.
		awaitReply(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title joins "New version " with the server's version name.
		assertEquals("New version 2.0", shadowOf(dialog).getTitle().toString());
		// Update opens the offered path in an ACTION_VIEW intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(Uri.parse("http://localhost/gesture-2.0.apk"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void checkUpdateSaysUpToDateOrFailed() throws Exception {
		// Code 1 equals what the app sends, so the server answers status 0; check_update shows
		// "This is the latest version" as its toast.
		server = new UpdateServer(1, "1.0", "http://localhost/gesture-1.0.apk");
		UpdateConfig.baseUrls = new String[] { server.getUrl() };
		Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		activity.findViewById(R.id.check_update).performClick();
		awaitReply(1);
		assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());

		// No server answers, the response body is null, and the toast reads "Update check failed";
		// the wait is for 2 because the toast count includes the first one.
		UpdateConfig.baseUrls = new String[] { deadUrl() };
		activity.findViewById(R.id.check_update).performClick();
		awaitReply(2);
		assertEquals("Update check failed", ShadowToast.getTextOfLatestToast());
	}
}
