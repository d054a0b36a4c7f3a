/*
 * Shows a view as a floating, non-focusable window over other apps and takes it away once an
 * animation on it ends. The constructor wraps the given view in a LinearLayout and prepares
 * wrap-content window parameters at the requested gravity. playAnimation adds that layout to the
 * WindowManager, registers this object as the listener and starts the animation, and
 * onAnimationEnd removes the layout again.
 */
package app.overlay;

import app.storage.HardwareInfo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class WindowOverlay implements Animation.AnimationListener {
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private LinearLayout layout;
	private View contentView;
	
	public WindowOverlay(Context context, View view, int layoutGravity) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		layoutParams = new WindowManager.LayoutParams();
		// Not focusable and not touch-modal, so key input and touches outside the overlay still
		// reach the windows beneath it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = layoutGravity;
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.format = PixelFormat.TRANSPARENT;
		
		try {
			// Picks the system-alert type only when the check passes, otherwise the toast type; if
			// the check throws, type keeps its LayoutParams default.
			if (HardwareInfo.canDrawOverlays(context)) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		} catch (Throwable e) {
			// ignore
		}
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		
		layout = new LinearLayout(context);
		contentView = view;
		layout.addView(contentView);
	}
	
	public void playAnimation(Animation animation) {
		try {
			if (animation != null) {
				addToWindow();
				animation.setAnimationListener(this);
				contentView.startAnimation(animation);
			}
		} catch (Throwable e) {
			// ignore
		}
	}
	
	/**
	 * Reports failure as false instead of throwing when the window manager rejects the add.
	 */
	public boolean addToWindow() {
		try {
			windowManager.addView(layout, layoutParams);
			return true;
		} catch (Throwable e) {
			// ignore
		}
		return false;
	}
	
	public boolean removeFromWindow() {
		try {
			windowManager.removeView(layout);
			return true;
		} catch (Throwable e) {
			// ignore
		}
		return false;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			removeFromWindow();
		} catch (Throwable e) {
			// ignore
		}
	}

}
