/*
 * Shows two overlay windows through the window manager: a small draggable icon and a gesture
 * panel. Releasing a dragged icon snaps it to the nearer side edge in a short animation. A quick
 * tap instead hides the icon and asks the service to open the panel. The panel closes on a touch
 * outside it or on a matched gesture, and then asks the service to show the icon again. The shown
 * flags keep add and remove calls paired, and every icon move goes through updateIconLayout.
 */
package com.garlerix.gesture.services;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.garlerix.gesture.GestureTouchLayout;
import com.garlerix.gesture.R;
import com.garlerix.gesture.common.DebugFlags;
import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.common.SystemUtils;
import com.garlerix.gesture.gesturematch.Callback;
import com.garlerix.gesture.settings.ServiceUtil;
import com.garlerix.gesture.widget.RingView;

public class FloatWindow {

    /**
     * These flags track whether each view is attached, so a repeated show or hide call does
     * nothing instead of adding or removing a view twice.
     */
    private boolean iconShown;
    private boolean panelShown;
    
    private GestureTouchLayout touchLayout;
    private View iconView;
    private RingView ringView;
    private Context context;

    private WindowManager windowManager;
    private WindowManager.LayoutParams iconParams;
    WindowManager.LayoutParams panelParams;

    private long pressTime;
    float touchRawX;
    float touchRawY;
    int screenWidth = 0;
	/**
	 * This is the largest combined x plus y movement, in pixels, that still lets a release count
	 * as a tap.
	 */
	final float tapSlop= 0.02f; 

	/**
	 * screenWidth must be set before initLayoutParams runs, because initLayoutParams places the
	 * icon at x = screenWidth.
	 */
	public FloatWindow(Context context) {

		this.context = context;
		screenWidth = SystemUtils.getScreenWidth(this.context);
		initLayoutParams();
		initViews();
	}
	
	public void setColor(final String value)
	{
		DebugFlags.logDebug("key",value);
		// Posting queues the change on the thread that handles iconView, since saveSetting can
		// call this from a binder thread.
		iconView.post(new Runnable() {
			@Override
			public void run() {
				if (ringView != null)
					ringView.setColor(value);
				updateIconLayout();
			}
		});
	}
	
	public void setText(final String text)
	{
		iconView.post(new Runnable() {
			@Override
			public void run() {
				if (ringView != null)
					ringView.setText(text);

				updateIconLayout();
			}
		});
	}

	private void initViews() {

		iconView = LayoutInflater.from(context).inflate(R.layout.float_icon_layout, null);
		ringView = iconView.findViewById(R.id.ring);
		String initText = PrefsManager.getInstance(context).getString("float_word", "手");
		String initColor = PrefsManager.getInstance(context).getString("float_color", "");
		ringView.setTextWithColor(initText, initColor);
		iconView.setOnTouchListener(new View.OnTouchListener() {
			float downX;
			float downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw coordinates are screen-relative while getX and getY are relative to the
				// icon, so rawX minus downX keeps the grabbed point under the finger; the status
				// bar height is then taken off the raw y.
				touchRawX = event.getRawX();
				touchRawY = event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					pressTime=System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_MOVE:
					iconParams.x = (int) (touchRawX - downX);
					iconParams.y = (int) (touchRawY - downY - SystemUtils.getStatusBarHeight(context));
					updateIconLayout();
					break;
				case MotionEvent.ACTION_UP:
					iconParams.x = (int) (touchRawX - downX);
					iconParams.y = (int) (touchRawY - downY - SystemUtils.getStatusBarHeight(context));
					updateIconLayout();

					// A release within 300 ms whose combined x plus y movement is under tapSlop
					// counts as a tap; any slower or farther release snaps to an edge.
					if (System.currentTimeMillis() - pressTime < 300
							&& (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY)) < tapSlop) {
						hideIcon();
						ServiceUtil.sendAction(context, "com.garlerix.gesture.show_dialog", 1);
					} else {
						DebugFlags.logDebug("window", "x = " + touchRawX + " disW =" + screenWidth + "layout.x = " + iconParams.x);
						
						// The nearer edge is chosen by the icon's centre: with screenWidth 1080, a
						// 100 px wide icon at x 400 has its centre at 450, which is <= 540, so it
						// slides by -400 to x 0; at x 600 it slides by 480 towards 1080.
						if (iconParams.x + (iconView.getWidth() / 2) <= screenWidth / 2) {
							animateToEdge(0 - iconParams.x, snapDurationMs);
						}
						else {
							animateToEdge(screenWidth - iconParams.x, snapDurationMs);
						}
					}
					downY = downX = 0f;
					break;
				}

				return true;
			}
		});
	}
	/**
	 * The update is skipped while the icon is detached, since updateViewLayout needs an added
	 * view. It clamps x to 0..screenWidth and leaves the upper bound off while the width is 0.
	 */
	private void updateIconLayout() {
		if (iconShown) {
			if (iconParams.x < 0) {
				iconParams.x = 0;
			} else if (iconParams.x > screenWidth && screenWidth != 0) {
				iconParams.x = screenWidth;
			}
			windowManager.updateViewLayout(iconView, iconParams);
		}
	}
	/**
	 * The icon moves by dx over durationMs as this runnable reposts itself to the view's queue
	 * until the time is up; each run works out the offset from the elapsed time.
	 */
	private void animateToEdge(final float dx, final double durationMs) {

		final long startTime = System.currentTimeMillis();
		iconView.post(new Runnable() {
			double lastOffset = 0;
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				double currentMs = Math.min(durationMs, now - startTime);
				double ddx = interpolate(currentMs, 0, dx, durationMs);
				
				// Whole pixels only: a fraction cut off here is carried into the next frame.
				int step = (int) (ddx - lastOffset);
				// Example: dx -400 at 100 ms of 200 gives ddx -200; with lastOffset -150 the step
				// is -50, and the final run at currentMs = durationMs reaches the full -400.
				iconParams.x += step;
				lastOffset += step;
				DebugFlags.logDebug("window", "move to " + iconParams.x + " dx =  " + dx + " ddx = " + ddx);
				updateIconLayout();

				if (currentMs < durationMs) {
					iconView.post(this);
				} else {
					updateIconLayout();
				}
			}
		});
	}

	// linear interpolation from start by end over duration
	public double interpolate(double time, double start, double end, double duration) {
		return start + time * end / duration;
	}

	public void showIcon() {
		if (!iconShown) {
			DebugFlags.logInfo("#### showIconWindow ####");
			windowManager.addView(iconView, iconParams);
			iconShown = true;
		}
	}

	public void hideIcon() {
		if (iconShown) {
			DebugFlags.logInfo("#### showIconWindow ####");
			windowManager.removeView(iconView);
			iconShown = false;
		}
	}
	
	/**
	 * The analytics event is recorded on every call, even when the panel is already shown;
	 * touchLayout is built and wired only once and reused afterwards.
	 */
	public void showPanel() {
		MobclickAgent.onEvent(context, "ev_show_pannel");
		if (!panelShown) {
			if(touchLayout==null)
			{
				touchLayout = new GestureTouchLayout(context);
				touchLayout.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean handled=false;
						switch(event.getAction())
						{
							case MotionEvent.ACTION_OUTSIDE:
								ServiceUtil.sendAction(context, "com.garlerix.gesture.show_float", 1);
								hidePanel();
								handled=true;
								break;
						}
						return handled;
					}
				});
				touchLayout.setMatchAction(new Callback() {
					@Override
					public void call() {
						ServiceUtil.sendAction(context, "com.garlerix.gesture.show_float", 1);
						hidePanel();
					}
				});
			}
			windowManager.addView(touchLayout, panelParams);
			panelShown = true;
		}
	}

	public void hidePanel() {

		if (panelShown) {
			windowManager.removeView(touchLayout);
			panelShown = false;
		}
	}

	private void initLayoutParams() {

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		iconParams = new WindowManager.LayoutParams();
		iconParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Because the icon window is not focusable, key input stays with the app underneath the
		// overlay.
		iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		iconParams.format = PixelFormat.RGBA_8888;
		iconParams.windowAnimations = R.style.IconAnimalStyle;
		iconParams.gravity = Gravity.TOP | Gravity.LEFT;
		iconParams.x = screenWidth;
		iconParams.y = SystemUtils.getScreenHeight(context) / 2;
		iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		panelParams = new WindowManager.LayoutParams();
		panelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		panelParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		panelParams.format = PixelFormat.RGBA_8888;
		panelParams.windowAnimations = R.style.PanelAnimalStyle;
		panelParams.gravity = Gravity.CENTER;
		panelParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		panelParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	private int snapDurationMs = 200;
}
