package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadHelper {
    public static String currentUrl = "";

	public static String getApkFileName(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		// The name depends only on the url's hashCode, so the same url always maps to the same
		// file; the hash can be negative, giving names such as "-42.apk".
		return url.hashCode() + ".apk";
	}

	public static void startDownloadThread(Context appContext) {
		Thread dt = new Thread(new DownloadDataInitRunnable(appContext));
		dt.start();
	}

	private static void sendCommand(Context cx, int cmd, String url) {
		sendCommandWithFileName(cx, cmd, url, null);
	}

	private static void sendCommandWithFileName(Context cx, int cmd, String url, String filename) {
		// The service action is filled in lazily, so the Intent below is never built with an empty
		// action.
		if (TextUtils.isEmpty(DownloadConfig.getInstance().serviceAction))
			DownloadConfig.getInstance().init(cx);

		Logger.debug("DownloadManager", "executeDownloadCommand called.");
		Intent intent = new Intent(DownloadConfig.getInstance().serviceAction);
		if (url != null)
			intent.putExtra("file_url", url);
		if (filename != null)
			intent.putExtra("file_name", filename);
		// The service tells commands apart by this code: 3 pause, 4 delete, 5 start, 6 add, 7
		// pause all.
		intent.putExtra("type", cmd);
		// Setting the class makes the intent explicit, so it reaches DownloadService whatever the
		// action string is.
		intent.setClass(cx, com.nd.dianjin.appdownload.DownloadService.class);
		cx.startService(intent);
	}

	/**
	 * 向下载服务发送启动任务的命令
	 * 
	 * @param cx
	 * @param url
	 *            下载文件的 url。
	 */
	public static void startTask(Context cx, String url) {
		sendCommand(cx, 5, url);
	}

	/**
	 * 发送请求添加任务的命令
	 * 
	 * @param cx
	 * @param url
	 * @param filename
	 */
	public static void addTask(Context cx, String url, String filename) {
		sendCommandWithFileName(cx, 6, url, filename);
	}

	/**
	 * 将下载任务的一些信息存储在 SharePreference 中。
	 * 
	 * @param appContext
	 * @param url
	 *            文件 url。
	 * @param fileName
	 * @param state
	 *            任务当前的状态。
	 */
	private static void saveTaskInfo(Context appContext, String url, String fileName, String state) {
		SharedPrefsHelper sph = SharedPrefsHelper.getInstance(appContext, "download_share");
		// Each task keeps up to three keys, url + "_key_url" (state), url + "_key_file_name" and
		// url + "_progress"; loadTasks finds tasks only through the "_key_url" key.
		sph.putString(url + "_key_url", state);// KEY: url, VALUE: downloading, pause
		sph.putString(url + "_key_file_name", fileName);// 用key: url储存名字
		// 已开始下载的把暂停进度清空
		if ("downloading".equalsIgnoreCase(state)) {
			sph.remove(url + "_progress");

		}
		sph.commit();
	}

	/**
	 * 向下载服务发送暂停所有任务的命令
	 * 
	 * @param cx
	 */
	public static void pauseAll(Context cx) {
		// The pause-all command is sent only while a download is marked as running.
		if (DownloadControl.downloading)
			sendCommand(cx, 7, null);

        // The current entry is marked paused and the running flag and url are reset, while the
        // list is saved on every call.
        if (DownloadControl.downloading && !TextUtils.isEmpty(currentUrl)) {
            AppInfo info = DownloadListDataManager.getInstance().getDownloadBeanByUrl(currentUrl);
            if (info != null) {
                info.setAppInstallState(AppInstallState.APP_DOWNLOAD_PAUSE);
            }
            DownloadControl.downloading = false;
            currentUrl = "";
        }
        DownloadListDataManager.getInstance().save();
	}

	/**
	 * Executes a 'pause' command asynchronously.
	 * 
	 * @param cx
	 * @param url
	 *            the url of the app to pause
	 */
	public static void pauseTask(Context cx, String url) {
		sendCommand(cx, 3, url);
	}

	/**
	 * 将保存在 SharePreference 中的该任务记录的状态设置为 downloading.
	 * 
	 * @param appContext
	 * @param url
	 *            文件 url。
	 * @param fileName
	 */
	protected static void markDownloading(Context appContext, String url, String fileName) {
		saveTaskInfo(appContext, url, fileName, "downloading");
	}

	public static String getDownloadDir(Context context) {
		String path = "";
		// The configured directory is used only when external storage is mounted; otherwise files
		// go to the app's internal files dir.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			path = DownloadConfig.getInstance().downloadDir;
		else
			path = context.getFilesDir().getAbsolutePath();// 储存于机内

		return path;
	}

	/**
	 * 向下载服务发送删除任务的命令
	 * 
	 * @param cx
	 * @param url
	 *            下载文件的 url。
	 */
	public static void deleteTask(Context cx, String url) {
		sendCommand(cx, 4, url);
	}

	/**
	 * 将保存在 SharePreference 中的该任务记录的状态设置为 waiting
	 * 
	 * @param appContext
	 * @param url
	 * @param fileName
	 */
	protected static void markWaiting(Context appContext, String url, String fileName) {
		saveTaskInfo(appContext, url, fileName, "waiting");

	}

	/**
	 * Compute the download path of a task.
	 * 
	 * @param cx
	 * @param url
	 *            the download url of the task
	 * @return
	 */
	public static String getDownloadPath(Context cx, String url) {
		// An empty or null url yields "" rather than a path.
		return !TextUtils.isEmpty(url) ? DownloadHelper.getDownloadDir(cx) + File.separator
				+ DownloadHelper.getApkFileName(url) : "";
	}

	/**
	 * 读取任务列表
	 * 
	 * @param cx
	 * @return
	 */
	protected static List<DownloadTaskInfo> loadTasks(Context cx) {
		List<DownloadTaskInfo> ta = new ArrayList<DownloadTaskInfo>();
		SharedPrefsHelper sph = SharedPrefsHelper.getInstance(cx, "download_share");
		Map<String, ?> all = sph.getAll();// 取得shareprefence里面储存的记录
		Logger.info("DownloadManager", "getTaskArray----tasksMap.size()=" + all.size());
		Set<?> entrySet = all.entrySet();
		for (Object object : entrySet) {
			Map.Entry entry = (Map.Entry) object;
			String taskKey = (String) entry.getKey();
			// Only "_key_url" entries start a task; the file name stays null when its key is
			// absent.
			if (taskKey.endsWith("_key_url")) { // 使用url为key
				taskKey = taskKey.replace("_key_url", "");
				String fileName = (String) all.get(taskKey + "_key_file_name");// 用key: url取得名字
				ta.add(new DownloadTaskInfo(taskKey, fileName));
			}
		}

		return ta;
	}

	/**
	 * 将保存在 SharePreference 中的该任务记录的状态设置为 pause
	 * 
	 * @param appContext
	 * @param url
	 * @param progress
	 */
	protected static void markPaused(Context appContext, String url, String progress) {

		SharedPrefsHelper sph = SharedPrefsHelper.getInstance(appContext, "download_share");
		// The file name is left as stored; only progress and state change.
		sph.putString(url + "_progress", progress);
		sph.putString(url + "_key_url", "pause");// KEY: url, VALUE: downloading,
																				// pause
		sph.commit();

	}

	/**
	 * 获取任务的下载进度
	 * 
	 * @param context
	 * @param url
	 *            the download url of the task
	 * @return the progress value stored in SharePreference
	 */
	public static String getTaskProgress(Context context, String url) {
		SharedPrefsHelper sph = SharedPrefsHelper.getInstance(context, "download_share");
		// Returns "" when no progress was saved.
		return sph.getString(url + "_progress", "");
	}
	
	/**
	 * 获取任务的状态
	 * 
	 * @param context
	 * @param url
	 *            the download url of the task
	 * @return the state value stored in SharePreference
	 */
	public static String getTaskState(Context context, String url) {
		SharedPrefsHelper sph = SharedPrefsHelper.getInstance(context, "download_share");
		return sph.getString(url + "_key_url", "");
	}

	/**
	 * 删除 SharePreference 中记录的对应任务的信息
	 * 
	 * @param appContext
	 * @param url
	 */
	protected static void clearTask(Context appContext, String url) {
		SharedPrefsHelper sph = SharedPrefsHelper.getInstance(appContext, "download_share");
		// All three keys go, so loadTasks no longer lists the task.
		sph.remove(url + "_key_url");// KEY: url, VALUE: downloading, pause
		sph.remove(url + "_key_file_name");
		sph.remove(url + "_progress");
		sph.commit();
	}

}
