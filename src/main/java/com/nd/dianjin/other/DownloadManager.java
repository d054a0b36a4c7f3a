package com.nd.dianjin.other;

import android.content.Context;

/**
 * 浏览器等处发起的下载，交给下载服务
 */
public class DownloadManager {

	private static DownloadManager instance;
	private final Context context;

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public void startDownload(String url) {
		DownloadHelper.addTask(context, url, DownloadHelper.getApkFileName(url));
	}

	void onTaskStart(DownloadTask task) {
		Logger.info("DownloadManager", "task started: " + task.getUrl());
	}

	void finishTask(DownloadTask task) {
		AppUtils.installApk(context, task.getUrl());
	}
}
