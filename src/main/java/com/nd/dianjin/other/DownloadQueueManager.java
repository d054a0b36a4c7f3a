/*
 * Keeps three static lists of AppInfo entries, selected by an int type: 0 for featured, 1 for game
 * and 2 for utility. Each list has an optional size limit, where -1 means no limit. Lookup by
 * download URL searches all three lists. The refresh methods set each entry's install state and
 * progress from the DownloadListDataManager record for its URL and from whether the package is
 * installed and needs an update.
 */
package com.nd.dianjin.other;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理类
 */
public class DownloadQueueManager {

	//各队列的数量上限，-1 表示不限制
	private static int featuredLimit = -1;
	/**
	 * Read by getLimit and changed by setLimit, which use the same type codes as getQueue.
	 */
	private static int utilityLimit = -1;
	private static int gameLimit = -1;

	private static List<AppInfo> utilityApps = new ArrayList<AppInfo>();
	private static List<AppInfo> featuredApps = new ArrayList<AppInfo>();
	private static List<AppInfo> gameApps = new ArrayList<AppInfo>();

	/**
	 * 获取下载列表
	 * @param type
	 * @return
	 */
	public static List<AppInfo> getQueue(int type) {
		List<AppInfo> queue = null;
		// Any type other than 0, 1 or 2 returns null.
		switch (type) {
		case 0:
			queue = featuredApps;
			break;
		case 1:
			queue = gameApps;
			break;
		case 2:
			queue = utilityApps;
			break;
		}
		return queue;

	}
	/**
	 * 根据下载地址在各队列中查找应用
	 * @param downloadUrl
	 * @return
	 */
	public static AppInfo findByDownloadUrl(String downloadUrl) {
		// Searches the utility, game and featured lists in that order and returns the first match;
		// each stored entry needs a non-null download URL, because equals is called on it.
		for (AppInfo info : utilityApps) {
			if (info.getDownloadUrl().equals(downloadUrl)) {
				return info;
			}
		}

		for (AppInfo info : gameApps) {
			if (info.getDownloadUrl().equals(downloadUrl)) {
				return info;
			}
		}

		for (AppInfo info : featuredApps) {
			if (info.getDownloadUrl().equals(downloadUrl)) {
				return info;
			}
		}
		return null;
	}
	/**
	 * 设置队列的数量上限
	 * @param type
	 * @param limit
	 */
	public static void setLimit(int type, int limit) {
		// Unknown types leave every limit unchanged.
		switch (type) {
		case 0:
			featuredLimit = limit;
			break;
		case 1:
			gameLimit = limit;
			break;
		case 2:
			utilityLimit = limit;
			break;
		}
	}
	/**
	 * 刷新所有队列中应用的状态
	 * @param context
	 */
	public static void refreshAllStates(Context context) {
		// The entries are updated in place inside the stored lists.
		for (AppInfo remoteData : getQueue(0)) {
			refreshState(context, remoteData);
		}

		for (AppInfo remoteData : getQueue(2)) {
			refreshState(context, remoteData);
		}

		for (AppInfo remoteData : getQueue(1)) {
			refreshState(context, remoteData);
		}
	}

	public static void refreshState(Context context, AppInfo localData) {
		// A download record with the same URL takes precedence over the plain installed check
		// further down.
		AppInfo remoteData = DownloadListDataManager.getInstance().getDownloadBeanByUrl(
				localData.getDownloadUrl());
		if (remoteData != null) {
			// local installed?
			if (AppUtils
					.isPackageInstalled(context, localData.getPackageName())) {
				// An installed app that needs an update keeps its current state; the method
				// returns in both cases.
				if (!AppUtils.isUpdateNeeded(context, localData)) {
					localData
							.setAppInstallState(AppInstallState.APP_INSTALLED);
				}
				return;
			} else {
				// When the package is not installed but a download record exists, the record's
				// state and progress are copied over.
				localData
						.setAppInstallState(remoteData.getAppInstallState());
				localData.setProgress(remoteData.getProgress());
				return;
			}

		}

		// With no download record, the state comes only from the package check, and an app that is
		// not installed also has its progress reset.
		if (AppUtils.isPackageInstalled(context, localData.getPackageName())) {
			if (AppUtils.isUpdateNeeded(context, localData)) {
				localData.setAppInstallState(AppInstallState.APP_CAN_UPDATE);
			} else {
				localData.setAppInstallState(AppInstallState.APP_INSTALLED);
			}
		} else {
			localData.setProgress(0.0f);
			localData
					.setAppInstallState(AppInstallState.APP_NOT_INSTALLED);
		}
	}

	/**
	 * 安装包已不在，重新下载前重置状态
	 */
	public static void retryDownload(Context context, AppInfo appInfo) {
		appInfo.setProgress(0.0f);
		appInfo.setAppInstallState(AppInstallState.APP_NOT_INSTALLED);
	}

	public static boolean hasLimit(int type) {
		return (getLimit(type) != -1);
	}

	public static boolean hasRoom(int type) {
		// Short-circuits when there is no limit, so an unknown type (limit -1) returns true
		// without touching its null list. With a limit of 3 and 3 entries it returns false, and a
		// limit of 0 never has room.
		return !hasLimit(type) || getQueue(type).size() < getLimit(type);
	}

	public static int getLimit(int type) {
		int limit = -1;
		switch (type) {
		case 0:
			limit = featuredLimit;
			break;
		case 1:
			limit = gameLimit;
			break;
		case 2:
			limit = utilityLimit;
			break;
		}
		return limit;
	}
}
