/*
 * Recognizes gestures drawn on an overlay against the shared library held by GuestureService and
 * starts the matching app's launch intent. Two buttons open the home screen or this app itself.
 * The layout is vertical and inflates desklayout. The optional Callback set through setMatchAction
 * runs after a strong match launches an app and after any click handled here. A weak match or no
 * match only shows a toast and skips the callback.
 */
package com.garlerix.gesture;

import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garlerix.gesture.apps.AppQuery;
import com.garlerix.gesture.gesturematch.Callback;
import com.garlerix.gesture.services.GuestureService;

import java.util.ArrayList;

public class GestureTouchLayout extends LinearLayout implements View.OnClickListener {
	GestureOverlayView gestureView;
	Callback matchCallback;

	public void setMatchAction(Callback act) {
		this.matchCallback = act;
	}

	public GestureTouchLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);

		View contentView = LayoutInflater.from(context).inflate(R.layout.desklayout, null);
		addView(contentView);

		gestureView = contentView.findViewById(R.id.gesture_view);
		gestureView.addOnGesturePerformedListener(new GestureRecognizer());
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.app_btn).setOnClickListener(this);

	}

	/**
	 * The library is reloaded on every gesture, so gestures saved since the last recognition are
	 * included. Only the first prediction from recognize is used.
	 */
	private final class GestureRecognizer implements GestureOverlayView.OnGesturePerformedListener {
		@Override
		public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
			MobclickAgent.onEvent(getContext(), "ev_touch_recongnize");
			GestureLibrary store = GuestureService.gestureLibrary;
			store.load();
			ArrayList<Prediction> predictions = store.recognize(gesture);
			if (!predictions.isEmpty()) {
				Prediction prediction = predictions.get(0);
				// Only scores above 3 launch an app. A top prediction scoring 3.0 shows the
				// no-prediction toast, while one scoring 3.5 starts the intent built from the
				// prediction's name and then runs the callback.
				if (prediction.score > 3) {
					getContext().startActivity(AppQuery.getLaunchIntent(getContext(), prediction.name));
					if (matchCallback != null)
						matchCallback.call();
				} else {
					Toast.makeText(getContext(), R.string.nopediction, Toast.LENGTH_LONG).show();
				}
			} else {
				// An empty prediction list, such as from an empty library, gets a different
				// message than a weak match.
				Toast.makeText(getContext(), R.string.norecohnize, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_btn) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			getContext().startActivity(home);
		} else if (v.getId() == R.id.app_btn) {
			getContext().startActivity(AppQuery.getLaunchIntent(getContext(), getContext().getPackageName()));
		}
		// The callback runs after either button's intent is started, and also for any other view
		// that routes its clicks here.
		if (matchCallback != null)
			matchCallback.call();
	}

}
