package com.nd.dianjin.other;

import com.nd.dianjin.ui.widget.DetailProgressBar;

/**
 * 在UI线程刷新详情页进度条
 */
public class DetailProgressRefreshTask implements Runnable {
	private final DetailProgressBar bar;

	public DetailProgressRefreshTask(DetailProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		DetailProgressBar.requestRefresh(bar);
	}
}
