/*
 * Lets the user draw a gesture, pick an app to associate with it, and save the pair through
 * ServiceUtil. GestureListener keeps the gesture field in step with the overlay: it is cleared
 * when a stroke starts, set when the stroke ends, and dropped if the stroke is too short. The
 * reset button clears both the overlay and the field. saveGesture needs a mounted SD card, a drawn
 * gesture and a chosen package, checked in that order. The drawn gesture survives activity
 * recreation through the saved instance state.
 */
package com.garlerix.gesture;

import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garlerix.gesture.common.HitTestUtils;
import com.garlerix.gesture.common.SystemUtils;
import com.garlerix.gesture.listitems.AppListAdapter;
import com.garlerix.gesture.settings.ServiceUtil;
import com.garlerix.gesture.slide.DragTouchCallback;
import com.garlerix.gesture.slide.SwipeBackActivity;

public class CreateGestureActivity extends SwipeBackActivity implements View.OnClickListener{
	
	/**
	 * Set only when an app is picked in the dialog. It stays null until then, which makes
	 * saveGesture refuse to save.
	 */
	public String packageName;
	private Gesture gesture;
	GestureOverlayView overlayView;
	TextView appNameView;
	ImageView appIconView;
	View doneButton;
	View resetButton;
	/**
	 * Created on the first tap of the associate entry, then reused for later taps.
	 */
	AppListDialog appPicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_gesture);
		doneButton = findViewById(R.id.done);
		overlayView = findViewById(R.id.gestures_overlay);
		overlayView.addOnGestureListener(new GestureListener());
		// Do not Drag with gesture Input
		getSwipeLayout()
				.setDragViewTouchEventCallBack(new DragTouchCallback() {
					@Override
					public boolean isDragBlocked(MotionEvent ev) {
						// Converts the touch coordinates to int and tests them against the
						// overlay's bounds within the root view. A true result stops the
						// swipe-back layout from starting a drag.
						return HitTestUtils.isPointInside(
								CreateGestureActivity.this.getWindow()
										.getDecorView().getRootView(),
								overlayView, (int) ev.getX(),
								(int) ev.getY());
					}
				});
		appNameView = findViewById(R.id.assosiate_app);
		appIconView = findViewById(R.id.icon);
		findViewById(R.id.assosiate).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		resetButton = findViewById(R.id.reset_btn);
		resetButton.setOnClickListener(this);
		setupToolbar(getString(R.string.create_gesture), null, R.drawable.fx_common_title_back);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (gesture != null) {
            // Stored only when a gesture exists. onRestoreInstanceState reads it back under the
            // same "gesture" key.
            outState.putParcelable("gesture", gesture);
        }
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		gesture = savedInstanceState.getParcelable("gesture");
        if (gesture != null) {
        	final GestureOverlayView overlay = findViewById(R.id.gestures_overlay);
            // Defers setGesture to a later message on the UI thread, after the restore call has
            // returned.
            overlay.post(new Runnable() {
                public void run() {
                    overlay.setGesture(gesture);
                }
            });
 
            // Reset is re-enabled only when a gesture was actually restored.
            resetButton.setEnabled(true);
        }
	}
	
	public void saveGesture() {
		// The SD card check comes first, so without a card neither the gesture nor the app choice
		// is examined.
		if(!SystemUtils.isSdCardMounted()){
		    Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
	        return;
		}
        if(gesture!=null){
        	if(TextUtils.isEmpty(packageName)){
        		Toast.makeText(activity, getString(R.string.assosiate_first), Toast.LENGTH_LONG).show();
        		return; 
        	}
        	MobclickAgent.onEvent(activity, "clk_create_gesture");
        	// The package name is passed as the gesture's key. AppManagerActivity matches saved
        	// gesture names against installed package names.
        	ServiceUtil.addGesture(packageName, gesture);
        	Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
        	finish();
        } else{
        	Toast.makeText(activity, getString(R.string.input_ges_first), Toast.LENGTH_LONG).show();
        }
    }
	
	AdapterView.OnItemClickListener appItemListener=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> l, View v, int position,
				long id) {
			// Reads the app at the tapped position from the dialog's adapter. It then shows that
			// app's label and icon and records its package name for saving.
			ResolveInfo resolveInfo = ((AppListAdapter) l.getAdapter()).getApp(position);
			Drawable icon = resolveInfo.activityInfo.loadIcon(getPackageManager());
			String title = String.valueOf(resolveInfo.activityInfo.applicationInfo
							.loadLabel(getPackageManager()));
			packageName = resolveInfo.activityInfo.applicationInfo.packageName;
			appNameView.setText(title);
			appIconView.setImageDrawable(icon);
		}
	};

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.reset_btn:
        	// Passing false clears the overlay at once, without a fade animation.
        	overlayView.clear(false);
        	gesture = null;
        	 resetButton.setEnabled(false);
			
			break;
		case R.id.assosiate:
			if (appPicker == null) {
				appPicker = new AppListDialog(activity);
				appPicker.setItemClickListener(appItemListener);
			}
			appPicker.toggle();
			break;
		case R.id.done:
			saveGesture();
			break;
		}
	
	}
	
	private class GestureListener implements GestureOverlayView.OnGestureListener {

		@Override
		public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
			// Starting a new stroke discards any earlier gesture, so only the latest stroke can be
			// saved. Reset stays disabled until the stroke ends.
			resetButton.setEnabled(false);
            gesture = null;
		}

		@Override
		public void onGesture(GestureOverlayView overlay, MotionEvent event) {
			
		}

		@Override
		public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
			gesture = overlay.getGesture();
			// Strokes shorter than 120 are cleared from the overlay and dropped, so they cannot be saved.
			if (gesture.getLength() < 120.0f) {
				overlay.clear(false);
				gesture = null;
			}
			// Reset is enabled even when the stroke was dropped as too short.
			resetButton.setEnabled(true);
		}

		@Override
		public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
			
		}
		
		
		
	}
}
