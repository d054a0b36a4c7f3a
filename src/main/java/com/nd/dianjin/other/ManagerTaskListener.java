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
		if (errorCode != 0) {
			manager.sendTaskBroadcastWithCode(99, task, errorCode);
			if (4 == errorCode) {
				manager.removeTask(task);
				manager.verifyTaskFile(task, true);
				manager.startNextWaitingTask();
			} else {

				if (1 == errorCode) {
					message = DownloadTask.getErrorMessage(manager.context, errorCode);
				} else {
					message = DownloadTask.getErrorMessage(manager.context, 7);
					if (task.getFileName() != null) {
						message = task.getFileName() + " " + message;
					}
				}

				Toast.makeText(manager.context, message, Toast.LENGTH_LONG).show();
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
