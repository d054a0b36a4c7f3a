/*
 * Runs a download queue that allows only one active transfer at a time. It keeps two lists,
 * downloading-or-waiting tasks and paused tasks, in step with per-URL state saved through
 * DownloadHelper. The constructor creates the download directory and rebuilds both lists from that
 * saved state. Public methods add, pause, resume and delete tasks by URL. Each task's
 * ManagerTaskListener reports progress, errors and completion back to the manager, and finishing,
 * pausing or deleting a queued task calls startNextWaitingTask to promote the next waiting one.
 * Every state change is announced by a broadcast Intent whose action comes from DownloadConfig.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownloadTaskManager {
	/**
	 * Holds both the running task and the queued ones; a task here with isAborted() true is
	 * waiting rather than running.
	 */
	private List<DownloadTask> downloadTasks;// 下载任务
	/**
	 * Paused tasks are not counted against the one-download limit; they only rejoin downloadTasks
	 * through resumeTask.
	 */
	private List<DownloadTask> pausedTasks;// 暂停的任务
	Context context;

	public DownloadTaskManager(Context context) {
		File dir = null;
		Logger.info("Downloader", "PlatformDataHub.getInstance().mDownloadDir="
				+ DownloadConfig.getInstance().downloadDir);
		dir = new File(DownloadConfig.getInstance().getDownloadDir(context));
		if (!dir.isDirectory())
			dir.mkdirs();

		this.context = context;
		downloadTasks = Collections.synchronizedList(new LinkedList<DownloadTask>());
		pausedTasks = Collections.synchronizedList(new LinkedList<DownloadTask>());
		// Must run after context and both lists are assigned, because it reads saved state with
		// the context and fills the lists.
		restoreIncompleteTasks();
	}

	/**
	 * Status codes as used in this class: 0 progress, 1 completed, 3 paused, 4 deleted, 5 started
	 * or resumed, 6 added, 99 error.
	 */
	void sendTaskBroadcast(int status, DownloadTask task) {
		sendTaskBroadcastWithCode(status, task, 0);
	}

	// 发送广播
	final void sendTaskBroadcastWithCode(int status, DownloadTask task, int code) {
		Logger.warn("Downloader", "ACTION = " + DownloadConfig.getInstance().action);
		Intent intent = new Intent(DownloadConfig.getInstance().action);
		intent.putExtra("type", status);
		intent.putExtra("file_url", task.getUrl());
		// For progress and pause, size and progress are sent as strings; for completion, size is
		// sent unconverted; start and add carry whether the task is waiting. Receivers must read
		// "file_size" with the type that matches the status.
		switch (status) {
		case 0:
		case 3:
			intent.putExtra("file_size", task.getTotalSize() + "");
			intent.putExtra("progress_progress", task.getProgress() + "");
			break;
		case 1:
			intent.putExtra("file_size", task.getTotalSize());
			break;
		case 5:
		case 6:
			intent.putExtra("is_waiting", task.isAborted());
			break;
		case 99:
			// An error broadcast carries a code and message only when the code is nonzero.
			if (code != 0) {
				intent.putExtra("error_code", code);
				intent.putExtra("error_info", DownloadTask.getErrorMessage(context, code));
			}
		}
		context.sendBroadcast(intent);
	}

	// 删除任务
	void removeTask(DownloadTask task) {
		// Clears the saved state and drops the task, but does not promote a waiting task; callers
		// do that themselves.
		DownloadHelper.clearTask(context, task.getUrl());
		downloadTasks.remove(task);
	}

	/**
	 * inDownloadQueue selects the list to remove from. Only removal from the download list frees a
	 * slot, so only then is a waiting task started.
	 */
	private synchronized void deleteTask(DownloadTask task, boolean inDownloadQueue) {
		Logger.info("Downloader", "DeleteTask: " + task.getFileName() + "; isWating:" + !inDownloadQueue);

		final String url = task.getUrl();
		// The path is read up front so that the file can be deleted after the task has been
		// cancelled and removed.
		final String filePath = task.getFilePath();

		sendTaskBroadcast(4, task);

		DownloadHelper.clearTask(context, url);

		task.cancelDownload();

		if (inDownloadQueue) {// 下载队列
			downloadTasks.remove(task);
			startNextWaitingTask();
		} else {
			// 暂停队列
			pausedTasks.remove(task);
		}

		// 删除下载文件夹中的文件
		File file = new File(filePath);
		if (file.exists())
			file.delete();
	}

	private DownloadTask createTask(String url, String name) throws MalformedURLException {
		// Each task gets its own listener wired back to this manager. A MalformedURLException is
		// passed up, and every caller catches it and prints it.
		DownloadTaskListener dl = new ManagerTaskListener(this);
		DownloadTask task = new DownloadTask(context, url, DownloadHelper.getDownloadDir(context), name, dl);
		return task;
	}

	// 任务完成
	synchronized void onTaskCompleted(DownloadTask task) {
		// This guard ignores completion for a task that is no longer queued, for example after a
		// delete or pause, so no second broadcast or promotion happens.
		if (downloadTasks.contains(task)) {
			Logger.info("Downloader", "TaskCompleted: " + task.getFileName());

			sendTaskBroadcast(1, task);

			removeTask(task);
			startNextWaitingTask();
		}
	}

	void verifyTaskFile(DownloadTask task, boolean isOneApk) {
		new File(task.getFilePath()).isFile();
	}

	// 计算下载任务
	private synchronized int countDownloadingTasks() {
		int count = 0;
		for (DownloadTask task : downloadTasks) {
			if (!task.isAborted())
				++count;
		}
		return count;
	}

	// 添加到下载队列,已有任务在下载时进入等待
	private synchronized void enqueueTask(DownloadTask task) {
		// A URL already in either list is ignored, so adding it twice creates no duplicate.
		if (!isTaskExists(task.getUrl())) {
			// Example: while one task runs, the count is 1, so the new task is saved as waiting
			// and flagged aborted instead of executing.
			if (countDownloadingTasks() < 1) {
				task.setAborted(false);
				task.execute(task.getUrl(), false);
				DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());
			} else {
				DownloadHelper.markWaiting(context, task.getUrl(), task.getFileName());
				task.setAborted(true);
			}
			// Added in both branches, so waiting tasks sit in the same list that the count and
			// promotion scan.
			downloadTasks.add(task);

			sendTaskBroadcast(6, task);

			Logger.info("Downloader", "AddTask: " + task.getFileName() + "; isWaiting:" + task.isAborted());
		}
	}

	// 加载未完成的任务
	private void restoreIncompleteTasks() {
		boolean waiting;

		// The saved state decides placement: "pause" goes to the paused list, "waiting" joins the
		// download list flagged aborted, and any other state joins it and starts executing.
		List<DownloadTaskInfo> taskList = DownloadHelper.loadTasks(context);
		Logger.debug("Downloader", "checkIncompleteTasks()------taskList.size()=" + taskList.size());
		for (DownloadTaskInfo taskHolder : taskList) {
			DownloadTask task = null;
			try {
				task = createTask(taskHolder.url, taskHolder.name);
				Logger.debug("Downloader", "checkIncompleteTasks \n taskHolder.url"
						+ taskHolder.url + "\n taskHolder.name=" + taskHolder.name);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			String state = DownloadHelper.getTaskState(context, taskHolder.url);
			String progressStr = DownloadHelper.getTaskProgress(context, taskHolder.url);

			// Progress is saved as float text; an empty or missing value leaves the task's own
			// starting progress.
			if (!TextUtils.isEmpty(progressStr)) {
				task.setProgress(Float.parseFloat(progressStr));
			}

			if ("pause".equals(state)) {

				pausedTasks.add(task);

			} else {
				waiting = "waiting".equals(state);

				downloadTasks.add(task);
				task.setAborted(waiting);

				sendTaskBroadcast(6, task);

				if (!waiting) {
					task.execute(task.getUrl(), false);
				}
			}
		}
	}

	// 暂停任务
	synchronized void pauseTask(DownloadTask task) {
		Logger.info("Downloader", "PauseTask: " + task.getFileName());

		final String url = task.getUrl();
		final String name = task.getFileName();

		// Progress is captured before cancelDownload, so the saved value is where the transfer
		// stopped.
		final float progress = task.getProgress();

		sendTaskBroadcast(3, task);

		task.cancelDownload();

		try {

			downloadTasks.remove(task);
			// Removing the task first frees the slot, so a waiting task can be promoted at once.
			startNextWaitingTask();

			// The cancelled object is dropped; a fresh task for the same URL and name, with the
			// captured progress, goes into the paused list, and a later resume executes that new
			// object.
			task = createTask(url, name);
			task.setProgress(progress);

			markTaskPaused(task);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	// 启动下一个任务
	synchronized void startNextWaitingTask() {
		// Scans in insertion order, so the oldest waiting task is promoted first. The loop stops
		// after one start because only one download may run.
		for (DownloadTask task : downloadTasks) {
			if (task.isAborted() && countDownloadingTasks() < 1) {
				Logger.info("Downloader", "NextTask: " + task.getFileName());

				task.setAborted(false);
				task.execute(task.getUrl(), false);
				DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());

				sendTaskBroadcast(5, task);

				break;
			}
		}
	}

	// 恢复任务
	private synchronized void resumeTask(DownloadTask task) {
		Logger.info("Downloader", "ContinueTask: " + task.getFileName());

		// Taken off the paused list first; the task then always rejoins the download list, either
		// running or waiting, and status 5 is broadcast in both cases.
		pausedTasks.remove(task);

		if (countDownloadingTasks() < 1) {

			task.setAborted(false);
			task.execute(task.getUrl(), false);

			markTaskDownloading(task);

		} else {

			task.setAborted(true);

			markTaskWaiting(task);
		}

		sendTaskBroadcast(5, task);
	}

	// 标示正在下载
	private void markTaskDownloading(DownloadTask task) {
		downloadTasks.add(task);
		DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());
	}

	// 标示正在等待
	private void markTaskWaiting(DownloadTask task) {
		downloadTasks.add(task);
		DownloadHelper.markWaiting(context, task.getUrl(), task.getFileName());
	}

	// 标示为暂停状态
	private void markTaskPaused(DownloadTask task) {
		pausedTasks.add(task);
		// The paused marker is saved together with the progress as text.
		DownloadHelper.markPaused(context, task.getUrl(), String.valueOf(task.getProgress()));
	}

	public void logTaskCount() {
		if (downloadTasks != null) {
			downloadTasks.size();
		}
	}

	// 暂停任务根据url
	public synchronized void pauseTaskByUrl(String url) {
		for (DownloadTask task : downloadTasks) {
			// An empty url matches nothing, and only the first matching task is paused.
			if (!TextUtils.isEmpty(url) && task != null && task.getUrl().equals(url)) {
				pauseTask(task);
				break;
			}
		}
	}

	// 添加任务
	public synchronized void addTask(String url, String name) {
		try {
			final DownloadTask task = createTask(url, name);

			enqueueTask(task);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	// 暂停所有任务
	public synchronized void pauseAllTasks() {
		// pauseTask removes from downloadTasks, so iterate over a copy
		for (DownloadTask task : new ArrayList<DownloadTask>(downloadTasks)) {
			// Each pauseTask also promotes a waiting task, but that task is also in the copy, so
			// by the end every task from the list has been paused.
			pauseTask(task);
		}
	}

	// 恢复任务通过url
	public synchronized void resumeTaskByUrl(String url) {
		for (DownloadTask task : pausedTasks) {
			Logger.debug("Downloader", "task.getUrl().=" + task.getUrl() + "---url=" + url);
			// Only paused tasks are searched; a URL that is running or waiting is left alone.
			if (task.getUrl().equals(url)) {
				resumeTask(task);
				break;
			}
		}
	}

	// 通过url删除任务
	public synchronized void deleteTaskByUrl(String url) {
		// Both lists are searched, so the URL is deleted whether it is queued or paused; at most
		// the first match in each list is removed.
		for (DownloadTask task : downloadTasks) {
			if (task.getUrl().equals(url)) {
				deleteTask(task, true);
				break;
			}
		}
		for (DownloadTask task : pausedTasks) {
			if (task.getUrl().equals(url)) {
				deleteTask(task, false);
				break;
			}
		}
	}

	// 判断任务是否存在
	public synchronized boolean isTaskExists(String url) {
		// download tasks' list
		for (DownloadTask task : downloadTasks) {
			// enqueueTask uses this check to reject duplicates across both lists.
			if (task.getUrl().equals(url)) {
				Logger.info("Downloader", "downloadtask----url=" + url + "-----mDownloadTasks.size()="
						+ downloadTasks.size());
				return true;
			}
		}
		// paused tasks list
		for (DownloadTask task : pausedTasks) {
			if (task.getUrl().equals(url)) {
				Logger.info("Downloader", "pausetask------url=" + url + "-----mPauseTasks.size()="
						+ pausedTasks.size());
				return true;
			}
		}

		return false;
	}

}
