package com.nd.dianjin.other;

import com.nd.dianjin.ui.widget.CustomProgressBar;

/**
 * 在界面线程刷新 CustomProgressBar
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
