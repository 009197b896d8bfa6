/*
 * Main screen. A checkbox turns the gesture feature on or off, storing "1" or "0" under
 * open_gesture and sending that value with the show_float action through ServiceUtil. Two buttons
 * open the gesture creation and app management screens, and the toolbar menu shares the app or
 * opens the settings and about screens. onCreate binds the application context to the service and
 * starts the analytics online config fetch and the update check. Pressing back while the feature
 * is off asks for confirmation instead of leaving.
 */
package com.garlerix.gesture;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garlerix.gesture.common.DebugFlags;
import com.garlerix.gesture.common.DialogHelper;
import com.garlerix.gesture.common.DialogHelper.DialogListener;
import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.common.SystemUtils;
import com.garlerix.gesture.settings.ServiceUtil;
import com.garlerix.gesture.slide.SwipeBackActivity;

@SuppressWarnings("deprecation")
public class MainSettingActivity extends SwipeBackActivity implements View.OnClickListener {
	CheckBox gestureCheckBox;
	int themeIndex;
	int layoutIndex;
	Dialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_setting_activity);
		initViews();

		setSwipeBackEnable(false);
		ServiceUtil.bindToService(getApplicationContext());
		
		if (DebugFlags.DEBUG) {
			MobclickAgent.setCatchUncaughtExceptions(false);
		}

		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
	}

	private void initViews() {
		gestureCheckBox = findViewById(R.id.open_gesture);
		gestureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The same 1 or 0 is stored, sent to the service and logged, so the preference and
				// the service stay in step.
				int value = isChecked ? 1 : 0;
				saveGestureSwitch(value);
				MobclickAgent.onEvent(activity, "clk_open_gesture", String.valueOf(value));
			}
		});
		// The listener is attached first, so restoring a saved "1" fires it once: it saves "1"
		// again, resends show_float and logs an event. A disabled state leaves the box unchecked,
		// which fires nothing.
		gestureCheckBox.setChecked(isGestureEnabled());

		findViewById(R.id.create_gesture).setOnClickListener(this);
		findViewById(R.id.use_gesture).setOnClickListener(this);

		themeIndex = SystemUtils.getScreenHeight(getApplicationContext());
		layoutIndex = SystemUtils.getScreenHeight(getApplicationContext());
		setupToolbar(null, null);
		getSupportActionBar().setLogo(R.drawable.icon);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.action_share:
					// The shared text is the share_text string followed by the para_app_url value
					// from the analytics online configuration.
					String url = MobclickAgent.getConfigParams(activity, "para_app_url");
					String data = getString(R.string.share_text) + url;
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, data);
					sendIntent.setType("text/plain");
					startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
					break;

				case R.id.action_settings:
					startActivity(new Intent(activity, SettingActivity.class));
					break;

				case R.id.action_about:
					startActivity(new Intent(activity, AboutActivity.class));
					break;

				}
				// Returning true marks every menu item as handled, including ids the switch does
				// not list.
				return true;
			}
		});

		// The tips view is shown only when the feature is off on devices of one brand.
		if (!isGestureEnabled() && Build.BRAND.equals("Xiaomi")) {
			findViewById(R.id.tips).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_gesture:
			startActivity(new Intent(this, CreateGestureActivity.class));
			break;
		case R.id.use_gesture:
			startActivity(new Intent(activity, AppManagerActivity.class));
			break;
		}
	}

	private void saveGestureSwitch(int value) {
		PrefsManager.getInstance(activity).putString("open_gesture", String.valueOf(value));
		ServiceUtil.sendAction(activity, "com.garlerix.gesture.show_float", value);
	}

	/**
	 * An unset preference reads as "" and so counts as disabled, the same as "0".
	 */
	private boolean isGestureEnabled() {
		return PrefsManager.getInstance(activity).getString("open_gesture", "").equals("1");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking whether the dialog is already showing stops repeated back presses from stacking
		// dialogs. When the feature is enabled, back falls through to normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isGestureEnabled()
				&& (confirmDialog == null || !confirmDialog.isShowing())) {
			confirmDialog = DialogHelper.showTextDialog(activity, getString(R.string.close_confirm), getString(R.string.confirm),
					getString(R.string.cancel), new DialogListener() {
						@Override
						public void onOk(Dialog dialog) {
							dialog.dismiss();
							// Checking the box fires its listener, which enables the feature and
							// keeps the activity open.
							gestureCheckBox.setChecked(true);
						}

						@Override
						public void onCancel(Dialog dialog) {
							dialog.dismiss();
							// Cancel leaves the feature off and closes the screen.
							finish();
						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
