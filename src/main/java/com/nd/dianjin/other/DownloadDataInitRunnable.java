/*
 * Background task that initializes the download list data singleton and then, when it has a
 * context, refreshes that singleton's download data.
 */
package com.nd.dianjin.other;

import android.content.Context;

/**
 * 下载数据初始化运行线程
 */
class DownloadDataInitRunnable implements Runnable {
	/** 上下文 */
	private final Context context;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 */
	DownloadDataInitRunnable(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		DownloadListDataManager.getInstance().initDownloadListDataManager();
		// Initialization runs even with a null context, but the update step needs the context and
		// is skipped without one.
		if(context != null)
		{
			DownloadListDataManager.getInstance().updateDownloadData(context);
		}
	}
}
