package com.we.app.other;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载类广告(actionType 2)的点击处理：下载APK，完成后交给 DownloadNotifier 安装或提示。
 */
class AdActionHandler implements DownloadListener {

	private static AdActionHandler instance;

	/** 下载地址 → 广告 */
	private final Map<String, AdInfo> downloads = new HashMap<String, AdInfo>();

	static synchronized AdActionHandler getInstance() {
		if (instance == null) {
			instance = new AdActionHandler();
		}
		return instance;
	}

	void handle(Context context, AdInfo ai) {
		if (ai == null || TextUtils.isEmpty(ai.appDownloadUrl)) {
			return;
		}
		Context appContext = context.getApplicationContext();
		StatsReporter.report(appContext, new AdEvent(EventType.APP_DOWNLOAD_START.code, ai.adToken), ai.billingMode);
		synchronized (downloads) {
			downloads.put(ai.appDownloadUrl, ai);
		}
		DownloadManager dm = DownloadManager.getInstance();
		dm.addListener(this);
		dm.startDownload(appContext, ai.appDownloadUrl, ai.getApkFileName(), false, true, false);
	}

	private void finish(Context context, String fileUrl, String localPath) {
		AdInfo ai;
		synchronized (downloads) {
			ai = downloads.remove(fileUrl);
		}
		if (ai != null) {
			ai.cacheKey = localPath;
			DownloadNotifier.getInstance().onDownloadFinished(context, ai);
		}
	}

	@Override
	public void onFinishedWithPath(Context context, String fileUrl, String fileName, String localPath) {
		finish(context, fileUrl, localPath);
	}

	@Override
	public void onFinished(Context context, String fileUrl, String localPath) {
		finish(context, fileUrl, localPath);
	}

	@Override
	public void onFailed(Context context, String fileUrl, int errCode, String errMsg) {
		synchronized (downloads) {
			downloads.remove(fileUrl);
		}
		DownloadLog.logError(this, "download failed: ", fileUrl, " code=", errCode, " ", errMsg);
	}

	@Override
	public void onStart(Context context, String fileUrl) {
	}

	@Override
	public void onProgress(Context context, String fileUrl, String fileName, float scale, long writedLength,
			long totalSize, float ratio, long duration) {
	}

	@Override
	public void onWaiting(Context context, String fileUrl, int times) {
	}

	@Override
	public void onFilePathKnown(Context context, String fileUrl, String localPath) {
	}

	@Override
	public void onFileSizeKnown(Context context, String fileUrl, long sizeInByte, String localPath) {
	}

	@Override
	public void onAllCanceled() {
	}

	@Override
	public void onPaused(String fileUrl) {
	}

	@Override
	public void onStop(String fileUrl, boolean queued) {
	}

	@Override
	public void onResumed(Context context, String fileUrl, String localPath) {
	}

	@Override
	public void onFileDeleted(Context context, String fileUrl, String localPath) {
	}

	@Override
	public void onNotificationShown(Context context, String fileUrl, Notification notification) {
	}

	@Override
	public void onNotificationUpdated(Context context, String fileUrl, String localPath, Notification notification) {
	}
}
