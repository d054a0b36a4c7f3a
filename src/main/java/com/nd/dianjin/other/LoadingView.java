package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表首次加载时的提示：加载中 / 加载失败(点击重试)
 */
class LoadingView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;
	boolean failed;

	LoadingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		addView(progressBar);
		textView = new TextView(context);
		textView.setTextColor(Color.GRAY);
		addView(textView);
		showLoading();
	}

	void showLoading() {
		setVisibility(VISIBLE);
		failed = false;
		progressBar.setVisibility(VISIBLE);
		textView.setText("正在加载...");
	}

	void onLoadSucceeded() {
		setVisibility(GONE);
	}

	void onLoadFailed() {
		progressBar.setVisibility(GONE);
		textView.setText("加载失败，点击重试");
		failed = true;
	}
}
