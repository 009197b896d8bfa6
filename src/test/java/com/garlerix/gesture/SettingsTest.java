/*
 * Robolectric checks of the settings, about and web screens, reading saved values back through
 * PrefsManager. The settings test first shows the floating icon and keeps its ring view, so that
 * later colour and word changes can be seen reaching the live icon. The about test drives its link
 * and market buttons before and after the config store and package manager are filled. The web
 * test plays WebViewClient callbacks by hand and counts goBack calls.
 */
package com.garlerix.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	private String setting(String key) {
		// A null default lets a check tell "never saved" apart from any saved string.
		return PrefsManager.getInstance(Host.app()).getString(key, null);
	}

	@Test
	public void settingsSaveBootBoxColourAndWordAndUpdateShownIcon() {
		// The service is connected first; show_float with value 1 then opens the icon, and window
		// 0's ring view is held for the later checks.
		GuestureService service = Host.connectService();
		ServiceUtil.sendAction(Host.app(), "com.garlerix.gesture.show_float", 1);
		Host.deliver(service);
		View ring = Host.windows().get(0).findViewById(R.id.ring);
		Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		CheckBox box = (CheckBox) activity.findViewById(R.id.start_on_boot);
		// Start on boot is expected checked by default; the click saves "0".
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("0", setting("start_on_boot"));
		// A fresh SettingActivity must read the saved "0" and show the box unchecked, so the value
		// persists beyond the first instance.
		Activity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((CheckBox) reopened.findViewById(R.id.start_on_boot)).isChecked());

		activity.findViewById(R.id.color_select).performClick();
		// The colour button opens a popup window, and its list is found inside the latest popup's
		// content view.
		ListView colors = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fx_classify_dropdown_listview);
		// Position 1 is the second entry, expected to save "#F44336" and show the label "Red".
		colors.performItemClick(null, 1, 1);
		// Idling lets the change reach the ring before its paint is read.
		Host.idle();
		assertEquals("#F44336", setting("float_color"));
		assertEquals("Red", ((TextView) activity.findViewById(R.id.color_value)).getText().toString());
		// Color.parseColor("#F44336") is 0xFFF44336, full alpha added, which the ring's private
		// paint field must hold.
		assertEquals(Color.parseColor("#F44336"), ((Paint) ReflectionHelpers.getField(ring, "paint")).getColor());

		activity.findViewById(R.id.set_float_text).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.edit);
		edit.setText("AB");
		// "AB" has two characters, so the only_one toast appears, the dialog stays open and
		// nothing is saved; a plain AlertDialog button would have closed it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(activity.getString(R.string.only_one), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(setting("float_word"));

		edit.setText("G");
		// One character passes: the dialog closes, "G" is saved and, after idling, becomes the
		// ring's text.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		assertEquals("G", setting("float_word"));
		assertEquals("G", ReflectionHelpers.getField(ring, "text"));
	}

	@Test
	public void aboutShowsVersionOpensPageAndMarket() {
		Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Shows the app's versionName, expected to be "1.0".
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

		activity.findViewById(R.id.aboutapp).performClick();
		// getConfigParams gives an empty string for a missing key, and with that the click is
		// expected to start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Host.app().getSharedPreferences(MobclickAgent.CONFIG_STORE, 0).edit()
				.putString("about_app_url", "http://localhost/about").commit();
		activity.findViewById(R.id.aboutapp).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The URL travels in the extra named key_ulr, spelled as the activity reads it.
		assertEquals("http://localhost/about", web.getStringExtra("key_ulr"));

		activity.findViewById(R.id.good_comment).performClick();
		// No activity resolves the market URI yet, so only the toast appears.
		assertEquals(activity.getString(R.string.no_app_market_installed), ShadowToast.getTextOfLatestToast());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.example.store";
		store.activityInfo.name = "Store";
		// Registering a resolver for this exact market intent lets the next click find a store and
		// start the view intent.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
		activity.findViewById(R.id.good_comment).performClick();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void webPageLoadsShowsLoadingAndGoesBackFirst() {
		// The page URL arrives in the key_ulr extra and is loaded on creation.
		Intent intent = new Intent(Host.app(), WebActivity.class).putExtra("key_ulr", "http://localhost/one");
		Activity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView shadowWebView = shadowOf(webView);
		assertEquals("http://localhost/one", shadowWebView.getLastLoadedUrl());

		WebViewClient client = shadowWebView.getWebViewClient();
		// Callbacks are called by hand: page start must show the loading view and page finish must
		// set it GONE.
		client.onPageStarted(webView, "http://localhost/one", null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
		client.onPageFinished(webView, "http://localhost/one");
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

		// A followed link is loaded into the same WebView, so the last loaded URL changes.
		client.shouldOverrideUrlLoading(webView, "http://localhost/two");
		assertEquals("http://localhost/two", shadowWebView.getLastLoadedUrl());
		shadowWebView.setCanGoBack(true);
		// With history available, back goes to the previous page, calling goBack once.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowWebView.getGoBackInvocations());
		shadowWebView.setCanGoBack(false);
		// Without history the count stays at 1, so back no longer goes to the page.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowWebView.getGoBackInvocations());
	}
}
