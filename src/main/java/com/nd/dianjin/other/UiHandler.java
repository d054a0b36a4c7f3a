package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮图标的界面操作：110 加入窗口，111 移除，120 显示，121 隐藏，122 移动到 (Point) obj 并保存位置
 */
class UiHandler extends Handler {

	private final FloatViewManager owner;
	private WindowManager.LayoutParams params;

	UiHandler(FloatViewManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	private WindowManager windowManager() {
		return (WindowManager) owner.appContext.getSystemService(Context.WINDOW_SERVICE);
	}

	private SharedPreferences prefs() {
		return owner.appContext.getSharedPreferences("flowview_share", Context.MODE_PRIVATE);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 110:
			params = new WindowManager.LayoutParams(Build.VERSION.SDK_INT >= 26
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = DensityUtil.dip2px(owner.appContext, 48);
			params.height = params.width;
			if (owner.consumeFirstPosition()) {
				params.x = 0;
				params.y = owner.appContext.getResources().getDisplayMetrics().heightPixels / 3;
			} else {
				params.x = prefs().getInt("float_x", 0);
				params.y = prefs().getInt("float_y", 0);
			}
			try {
				windowManager().addView(owner.floatView, params);
			} catch (RuntimeException e) {
				// 无悬浮窗权限
				Logger.warn("UiHandler", e.toString());
			}
			break;
		case 111:
			if (owner.floatView.getParent() != null) {
				windowManager().removeView(owner.floatView);
			}
			break;
		case 120:
			owner.floatView.setVisibility(View.VISIBLE);
			break;
		case 121:
			owner.floatView.setVisibility(View.GONE);
			break;
		case 122:
			Point p = (Point) msg.obj;
			if (params != null && owner.floatView.getParent() != null) {
				params.x = p.x;
				params.y = p.y;
				windowManager().updateViewLayout(owner.floatView, params);
			}
			prefs().edit().putInt("float_x", p.x).putInt("float_y", p.y).commit();
			break;
		}
	}
}
