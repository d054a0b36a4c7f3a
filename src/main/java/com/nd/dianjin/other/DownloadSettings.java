/*
 * Reads and writes two download preferences, Wi-Fi-only and delete-package-after-install, in the
 * private "app_cache" SharedPreferences file through one shared instance. The constructor loads
 * stored values into fields, and each setter updates its field and commits to the file in the same
 * call.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description ：下载设置 SharedPreferences 功能：
 * 读取、设置下载设置（WIFI网络下载、安装后删除安装包）项目的状态
 */

public final class DownloadSettings {

	private static DownloadSettings instance = null;
	private Context context;
	private boolean updateNotify;
	private boolean wifiOnly = false;
	private boolean deleteApkAfterInstall = false;
	private boolean pendingFlag = true;

	private DownloadSettings(Context context) {
		this.context = context;
		loadSettings();
	}

	/**
	 * Only the first caller's context is kept; later arguments are ignored.
	 */
	public static synchronized DownloadSettings getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadSettings(context);
		}
		return instance;
	}

	private void loadSettings() {
		// Missing keys default to Wi-Fi-only off, update notifications on and deletion on.
		wifiOnly = readWifiSetting();
		updateNotify = readUpdateSwitch();
		deleteApkAfterInstall = isDeleteApkAfterInstall();
	}

	/**
	 * 读取WIFI下载ID对应的设置(选中或者未选中)
	 * @return
	 */
	private boolean readWifiSetting() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_cache", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(
				"R.id.download_with_wifi", false);
	}

	private boolean readUpdateSwitch() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_cache", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(
				"R.id.notification_app_update_switch", true);
	}

	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_cache", Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk when the setter returns.
		sharedPreferences.edit().putBoolean("R.id.download_with_wifi", wifiOnly)
				.commit();
	}

	/**
	 * 读取删除安装包ID对应的设置(选中或者未选中)
	 * @return
	 */
	public boolean isDeleteApkAfterInstall() {
		// Reads the file on every call instead of the cached field, so it reflects the stored
		// value.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_cache", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(
				"R.id.delete_apkfile_after_installed", true);
	}

	/**
	 * 安装完毕后,是否删除安装包
	 * @param deleteApkAfterInstall
	 */
	public void setDeleteApkAfterInstall(boolean deleteApkAfterInstall) {
		this.deleteApkAfterInstall = deleteApkAfterInstall;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"app_cache", Context.MODE_PRIVATE);
		sharedPreferences.edit()
				.putBoolean("R.id.delete_apkfile_after_installed",
						deleteApkAfterInstall).commit();
	}

	public boolean isWifiOnly() {
		// Returns the cached field, which matches the file only while all writes go through
		// setWifiOnly.
		return wifiOnly;
	}	
}
