package com.garlerix.gesture.common;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garlerix.gesture.R;

/**
 * Base of every screen: its layout's Toolbar is the action bar, and activity is the screen used as
 * the Context.
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * The screen itself, as a field so inner classes can use it as the Context.
	 */
	protected Activity activity = this;
	protected Toolbar toolbar;

	/**
	 * Call after setContentView: the layout must already hold a view with id toolbar, or the
	 * lookup finds nothing and the next line fails.
	 */
	protected void setupToolbar(String title, String subtitle) {
		toolbar = findViewById(R.id.toolbar);
		// Titles are set before the toolbar becomes the action bar, so a null one shows empty
		// instead of the activity's label.
		toolbar.setTitle(title == null ? "" : title);
		toolbar.setSubtitle(subtitle == null ? "" : subtitle);
		setSupportActionBar(toolbar);
	}

	/** With an icon, the navigation button shows it and closes the screen. */
	protected void setupToolbar(String title, String subtitle, int navIcon) {
		setupToolbar(title, subtitle);
		toolbar.setNavigationIcon(navIcon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
