package com.nd.dianjin.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 下载进度条：按进度（0-100）画出前景
 */
public class DownloadBar extends View {

	/** 进度条颜色，与 OfferWallStyle 顺序一致 */
	public enum ProgressColor {
		BLUE, BROWN, ORANGE, PINK
	}

	private static final int[] COLORS = { 0xFF1673B1, 0xFF8B5A2B, 0xFFFF8C00, 0xFFFF69B4 };

	private final Paint paint = new Paint();
	private float progress;

	public DownloadBar(Context context, ProgressColor color) {
		super(context);
		paint.setColor(COLORS[color.ordinal()]);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
