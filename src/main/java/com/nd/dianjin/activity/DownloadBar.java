package com.nd.dianjin.activity;

import android.content.Context;
import android.view.View;

/**
 * 下载进度条
 */
public class DownloadBar extends View {
	/** 进度条颜色，与 OfferWallStyle 同序 */
	public enum ProgressColor {
		BLUE, BROWN, ORANGE, PINK
	}

	private float progress;

	public DownloadBar(Context context) {
		super(context);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
}
