package com.nd.dianjin.other;

import android.content.Context;

/**
 * 积分墙发起的下载操作
 */
public class DownloadControl {

	/** 是否有任务正在下载 */
	public static boolean downloading = false;
	/** 删除安装包时不发送广播 */
	public static boolean suppressBroadcast = false;

	public static void startDownload(Context context, AppInfo appInfo) {
		InstallRecords.record(context, appInfo);
		DownloadHelper.addTask(context, appInfo.getDownloadUrl(), appInfo.getName());
	}

	public static void continueDownload(Context context, AppInfo appInfo) {
		DownloadHelper.startTask(context, appInfo.getDownloadUrl());
	}
}
