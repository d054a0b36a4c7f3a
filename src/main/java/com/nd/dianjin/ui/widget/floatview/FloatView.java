package com.nd.dianjin.ui.widget.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.nd.dianjin.other.FloatViewManager;

/**
 * 悬浮图标：点击打开积分墙，拖动时把位置交给 FloatViewManager
 */
public class FloatView extends View {

	private float downX;
	private float downY;
	private boolean dragged;

	public FloatView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			dragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragged || Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) > 10) {
				dragged = true;
				FloatViewManager.getInstance(getContext()).sendPosition(
						(int) event.getRawX() - getWidth() / 2, (int) event.getRawY() - getHeight() / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				performClick();
			}
			break;
		}
		return true;
	}
}
