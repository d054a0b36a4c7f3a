/*
 * Passes a DownloadTask's callbacks to its DownloadTaskManager. Progress becomes a status 0
 * broadcast, success verifies and completes the task, and every other code is broadcast as status
 * 99 before it is handled.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

class ManagerTaskListener implements DownloadTaskListener {

	final DownloadTaskManager manager;

	ManagerTaskListener(DownloadTaskManager mgr) {
		manager = mgr;
	}

	@Override
	public void onTaskDownloading(DownloadTask task) {
		DownloadHelper.markDownloading(manager.context, task.getUrl(), task.getFileName());
	}

	@Override
	public void onTaskError(DownloadTask task, int errorCode) {
		// 错误提示语
		String message;
		// Success also arrives through this callback, as DOWNLOAD_SUCCESS.
		if (errorCode != DownloadTask.DOWNLOAD_SUCCESS) {
			manager.sendTaskBroadcastWithCode(99, task, errorCode);
			// A file that already exists is handled like finished work: the task leaves the queue,
			// the next waiting task starts, and no toast is shown.
			if (DownloadTask.DOWNLOAD_FILE_EXIST == errorCode) {
				manager.removeTask(task);
				manager.verifyTaskFile(task, true);
				manager.startNextWaitingTask();
			} else {

				// A storage shortage shows its own message; any other failure shows the generic
				// failure text, prefixed with the file name when there is one.
				if (DownloadTask.DOWNLOAD_STORAGE_NOT_ENOUGH == errorCode) {
					message = DownloadTask.getErrorMessage(manager.context, errorCode);
				} else {
					message = DownloadTask.getErrorMessage(manager.context, DownloadTask.DOWNLOAD_FAIL);
					if (task.getFileName() != null) {
						message = task.getFileName() + " " + message;
					}
				}

				Toast.makeText(manager.context, message, Toast.LENGTH_LONG).show();
				// Pausing after a failure frees the download slot and keeps the task resumable.
				manager.pauseTask(task);
			}

		} else {
			manager.verifyTaskFile(task, false);
			manager.onTaskCompleted(task);
		}
	}

	// 任务进度
	@Override
	public void onTaskProgress(DownloadTask task) {
		manager.sendTaskBroadcast(0, task);
	}

}
