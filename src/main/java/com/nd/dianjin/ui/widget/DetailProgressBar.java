/*
 * Detail-page progress bar built from two stacked image views. The background fills the bar, and
 * the foreground's width is set to progress / maxValue of the measured width. Its logic matches
 * CustomProgressBar, but it uses its own detail images and posts DetailProgressRefreshTask for
 * updates from threads other than the one that built it. setProgress clamps and redraws, and
 * onMeasure reapplies the ratio when the width changes.
 */
package com.nd.dianjin.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.dianjin.activity.DownloadBar.ProgressColor;
import com.nd.dianjin.other.DetailProgressRefreshTask;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.NinePatchUtils;

import java.util.HashMap;

public class DetailProgressBar extends FrameLayout {

	/**
	 * Resizes directly with no thread check; the caller must be on the view's thread.
	 */
	public static void requestRefresh(DetailProgressBar progress) {
		progress.updateProgressWidth();
	}

	/** 最大值 */
	private int maxValue = 100;

	/** 当前进度 */
	private float progress;

	/**
	 * 每个颜色的前景图背景图map
	 */
	private HashMap<ProgressColor, String> backgroundNames = new HashMap<ProgressColor, String>();
	/**
	 * view背景图片名称
	 */
	private String backgroundImageName = "dianjin_detail_progress_bg.png";
	/**
	 * Width in pixels taken from the width MeasureSpec; 0 until first measured, and the foreground
	 * stays hidden while it is 0.
	 */
	private int width;

	/**
	 * Log lines use the same tag as CustomProgressBar.
	 */
	private String logTag = "CustomProgressBar";

	private ImageView progressView;
	private ImageView backgroundView;
	private Context context;

	/**
	 * Thread that built the view; postRefresh resizes directly only on this thread.
	 */
	private long threadId;

	/**
	 * If loading an image throws, the stack trace is printed and both views are still added
	 * without that background.
	 */
	public DetailProgressBar(Context c, ProgressColor color) {
		super(c);
		context = c;
		threadId = Thread.currentThread().getId();

		initBackgroundNames();

		progressView = new ImageView(c);
		// Hidden until a computed foreground width above 10 px makes it visible.
		progressView.setVisibility(View.INVISIBLE);
		backgroundView = new ImageView(c);
		try {
			progressView.setBackgroundDrawable(NinePatchUtils
					.loadDrawable(c, backgroundNames.get(color)));
			backgroundView.setBackgroundDrawable(NinePatchUtils.loadDrawable(
					c, backgroundImageName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 加载前景图背景图
		addView(backgroundView, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Added after the background so it draws on top; updateProgressWidth gives it an exact
		// pixel width.
		addView(progressView, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * 初始化每一个进度条图片
	 */
	private void initBackgroundNames() {
		backgroundNames.put(ProgressColor.BLUE,
				"dianjin_detail_progress_blue.9.png");
		backgroundNames.put(ProgressColor.BROWN,
				"dianjin_detail_progress_brown.9.png");
		backgroundNames.put(ProgressColor.ORANGE,
				"dianjin_detail_progress_orange.9.png");
		backgroundNames.put(ProgressColor.PINK,
				"dianjin_detail_progress_pink.9.png");
	}

	/**
	 * 刷新进度条宽度
	 */
	private void updateProgressWidth() {
		// For example progress 30 of 100 on a 400 px bar gives ratio 0.3 and a 120 px foreground;
		// with maxValue 0 the ratio is NaN and the bar is hidden.
		float ratio = progress / maxValue;

		// Widths of 10 px or less hide the foreground, e.g. 2% of a 400 px bar is 8 px and is not
		// drawn.
		if (width * ratio > 10 && width != 0) {
			int progressWidth = (int) (ratio * width);
			Logger.verbose(logTag, "doRrefreshProgress-----mWidth=" + width
					+ "---width=" + progressWidth);

			if (progressView.getVisibility() != View.VISIBLE) {
				progressView.setVisibility(View.VISIBLE);
			}

			progressView.setLayoutParams(new FrameLayout.LayoutParams(progressWidth,
					LayoutParams.FILL_PARENT));
		} else {
			if (progressView.getVisibility() == View.VISIBLE) {
				progressView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public synchronized void postRefresh() {
		// Any other thread posts through runOnUiThread, which needs the constructor's context to
		// be an Activity for the cast to succeed.
		if (threadId == Thread.currentThread().getId()) {
			updateProgressWidth();
		} else {
			((Activity) context)
					.runOnUiThread(new DetailProgressRefreshTask(this));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.verbose(logTag, "onLayout---mWidth=" + width + "---changed="
				+ changed);
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Reset Progress Width
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputes only when the spec width differs from the stored one or none is stored yet.
		if (width == 0 || width != MeasureSpec.getSize(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			Logger.verbose(logTag, "onMeasure---mWidth=" + width);
			updateProgressWidth();
		}
	}

	/**
	 * Negative values are ignored and 0 is accepted; the stored progress is neither re-clamped nor
	 * redrawn.
	 */
	public void setMax(int m) {
		if (m >= 0) {
			maxValue = m;
		}
	}

	/**
	 * Clamps into [0, maxValue], e.g. 150 with maxValue 100 becomes 100, then redraws through
	 * postRefresh.
	 */
	public synchronized void setProgress(float p) {
		if (p < 0) {
			progress = 0;
		} else if (p > maxValue) {
			progress = maxValue;
		} else {
			progress = p;
		}
		postRefresh();
	}

}
