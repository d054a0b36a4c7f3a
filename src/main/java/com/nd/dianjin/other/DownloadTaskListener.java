package com.nd.dianjin.other;

/**
 * 下载任务状态监听
 */
interface DownloadTaskListener {
	void onTaskDownloading(DownloadTask task);

	void onTaskError(DownloadTask task, int errorCode);

	void onTaskProgress(DownloadTask task);

	default void onTaskCancelled(DownloadTask task) {
	}
}
