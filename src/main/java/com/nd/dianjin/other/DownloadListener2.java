package com.nd.dianjin.other;

/**
 * 下载任务状态监听
 */
interface DownloadListener2 {
	void onTaskDownloading(DownloadTask2 task);

	void onTaskError(DownloadTask2 task, int errorCode);

	void onTaskProgress(DownloadTask2 task);

	default void onTaskCancelled(DownloadTask2 task) {
	}
}
