/*
 * A started, unbound service that receives download commands as intents and passes them to a
 * single DownloadTaskManager. onCreate initialises DownloadConfig and creates the manager once.
 * onStartCommand then checks the intent action against the configured service action and
 * dispatches on the integer "type" extra: 6 adds a task, 5 resumes, 3 pauses, 4 deletes, 7 pauses
 * all and 2 only logs the task count. Commands that need a url are ignored when file_url is empty.
 * Progress and state come back to the app through DownloadReceiver broadcasts.
 */
package com.nd.dianjin.appdownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.nd.dianjin.other.DownloadConfig;
import com.nd.dianjin.other.DownloadTaskManager;
import com.nd.dianjin.other.Logger;

public class DownloadService extends Service {
	private DownloadTaskManager downloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The config must be initialised before onStartCommand reads serviceAction from it.
		DownloadConfig.getInstance().init(getApplicationContext());
		Logger.debug("DownloadService", "DownloadService is create..");
		if (downloadManager == null) {
			downloadManager = new DownloadTaskManager(this);
		}
		Logger.info("DownloadService", "this.hashCode()=" + this.hashCode());
		Logger.info("DownloadService", "mDownloadManager.hashCode()=" + downloadManager.hashCode());
	}

	/**
	 * 每次通过startService方法启动Service时都会被回调
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("DownloadService", "onStartCommand.");
		Logger.warn("DownloadService", "onStartCommand----packageName=" + DownloadConfig.getInstance().serviceAction);
		// The constant is on the left of equals, so a null action simply fails the check. Unknown
		// type values fall through with no action.
		if (intent != null && DownloadConfig.getInstance().serviceAction.equals(intent.getAction())) {
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 6:
				String apkUrl = intent.getStringExtra("file_url");
				Logger.debug("DownloadService", "  --ADD DOWNLAODTASK--apkUrl=" + apkUrl);
				String apkName = intent.getStringExtra("file_name");
				if (!TextUtils.isEmpty(apkUrl)) {
					Logger.debug("DownloadService", "!TextUtils.isEmpty(apkUrl) && !mDownloadManager.hasTask(apkUrl)--apkUrl=" + apkUrl);
					// 判断当前任务是否已经在下载列表中存在
					if (!downloadManager.isTaskExists(apkUrl)) {
						Logger.debug("DownloadService", "  --add task---");
						downloadManager.addTask(apkUrl, apkName);
					}
				}
				break;
			case 2:
				Logger.debug("DownloadService", "  --START DOWNLAODTASK--");
				downloadManager.logTaskCount();
				break;
			case 5:
				Logger.debug("DownloadService", "  --CONTINUE DOWNLAODTASK--");
				String fileUrl = intent.getStringExtra("file_url");
				Logger.info("DownloadService", "TASK_TYPE_CONTINUE----apkUrl=" + fileUrl);
				if (!TextUtils.isEmpty(fileUrl)) {
					downloadManager.resumeTaskByUrl(fileUrl);
				}
				break;
			case 3:
				Logger.debug("DownloadService", "  --PAUSE DOWNLAODTASK--");
				String url = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(url)) {
					downloadManager.pauseTaskByUrl(url);
				}
				break;
			case 4:
				Logger.debug("DownloadService", "  --DELETE DOWNLAODTASK--");
				String delUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(delUrl)) {
					downloadManager.deleteTaskByUrl(delUrl);
				}
				break;
			case 7:
				Logger.debug("DownloadService", "  --STOP DOWNLAODTASK--");
				downloadManager.pauseAllTasks();
				break;
			}
		}
		// The value comes from Service's default implementation, so restart behaviour after the
		// process is killed follows the platform default.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
	    Logger.warn("DownloadService", "downloadservice is destroyed");
	    super.onDestroy();
	}
}
