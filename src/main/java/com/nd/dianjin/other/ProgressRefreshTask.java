package com.nd.dianjin.other;

import com.nd.dianjin.ui.widget.CustomProgressBar;

/**
 * 在UI线程刷新进度条
 */
public class ProgressRefreshTask implements Runnable {
	private final CustomProgressBar bar;

	public ProgressRefreshTask(CustomProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		CustomProgressBar.requestRefresh(bar);
	}
}
