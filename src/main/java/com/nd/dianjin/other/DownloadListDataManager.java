/*
 * Keeps one process-wide list of AppInfo download entries and persists it by serializing the whole
 * manager to DownloadConfig's object cache path. getInstance loads that file on first use or
 * starts empty, and later changes stay in memory until save writes them back. Entries are keyed by
 * download URL, so adding an entry replaces any entry with the same URL. The list is split into
 * downloaded and still-downloading views by install state, and updateDownloadData passes every
 * entry to DownloadQueueManager.refreshState.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.dianjin.DianJinPlatform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理下载列表
 */
public class DownloadListDataManager implements Serializable {

	private static final long serialVersionUID = -4202798650605491231L;

	/**
	 * Set only by initDownloadListDataManager; adding or removing entries does not update it, and
	 * it is serialized with the list.
	 */
	public int downloadNotFinishAppNum = 0;

	private static DownloadListDataManager mDownloadListDataManager;
	private List<AppInfo> mDownloadList;
	private static final String TAG = "DownloadListDataManager";

	private DownloadListDataManager() {
		mDownloadList = new ArrayList<AppInfo>();
	}

	/**
	 * Synchronized so two threads can't both load or create the instance. The empty-list check
	 * below runs on every call, and any exception from it, such as a missing
	 * DianJinPlatform.sContext, is printed and ignored.
	 */
	public synchronized static DownloadListDataManager getInstance() {
		if (mDownloadListDataManager == null) {
			Logger.log(TAG,"PlatformDataHub.getInstance().mObjectCachePath="+ DownloadConfig.getInstance().mObjectCachePath);
			mDownloadListDataManager = (DownloadListDataManager) ObjectFileStore.readObject(DownloadConfig.getInstance().mObjectCachePath);
		}

		if (mDownloadListDataManager == null) {
			mDownloadListDataManager = new DownloadListDataManager();
		}

		try {
			// A deserialized object can carry a null list, so null is treated like empty.
			if (mDownloadListDataManager.getDownloadList() == null
					|| mDownloadListDataManager.getDownloadList().size() == 0) {
				SharedPreferences sp = DianJinPlatform.sContext.getSharedPreferences(
						"flowview_share", 0);
				SharedPreferences.Editor edit = sp.edit();
				edit.clear();
				edit.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mDownloadListDataManager;
	}

	/**
	 * Re-adding a URL moves it to the end: with [A(u1), B(u2)], adding A'(u1) gives [B, A']. A
	 * null bean or a null URL throws NullPointerException.
	 */
	public void addDownloadBean(final AppInfo remoteData) {
		if (remoteData == null) {
			throw new NullPointerException("bean is " + remoteData);
		}

		AppInfo tempRemoteData = getDownloadBeanByUrl(remoteData.getDownloadUrl());
		if (remoteData != null && tempRemoteData != null) {
			removeDownloadBean(tempRemoteData);
		}
		mDownloadList.add(remoteData);
	}

	/**
	 *  get app info bean by the package name
	 */
	public AppInfo getDownloadBeanByPackageName(final String packageName) {
		for (AppInfo appData : mDownloadList) {
			// Returns the first match; a stored entry with a null package name makes this throw.
			if (appData.getPackageName().equals(packageName)) {
				return appData;
			}
		}
		return null;
	}

	/**
	 * 根据下载地址返回对应的AppInfo
	 * @param url
	 * @return
	 */
	public AppInfo getDownloadBeanByUrl(final String url) {
		if (url == null) {
			throw new NullPointerException("url is" + url);
		}
		for (AppInfo appData : mDownloadList) {
			if (url.equals(appData.getDownloadUrl())) {
				return appData;
			}
		}
		return null;
	}

	/**
	 * Returns the live list, so a caller's changes alter the stored data.
	 */
	public List<AppInfo> getDownloadList() {
		return mDownloadList;
	}

	/**
	 * 获取下载好的配置列表
	 * @return
	 */
	public List<AppInfo> getDownloadedList() {
		List<AppInfo> downloadedList = new ArrayList<AppInfo>();
		for (AppInfo remoteData : mDownloadList) {
			if(remoteData.getAppInstallState() == AppInstallState.APP_INSTALLED
					|| remoteData.getAppInstallState() == AppInstallState.APP_DOWNLOADED_NOT_INSTALL){
				downloadedList.add(remoteData);
			}
		}
		return downloadedList;
	}

	/**
	 * 获取正在下载中的配置列表
	 * @return
	 */
	public List<AppInfo> getDownloadingList() {
		List<AppInfo> downloadingList = new ArrayList<AppInfo>();
		for (AppInfo remoteData : mDownloadList) {
			// The exact complement of getDownloadedList, so each entry appears in exactly one of
			// the two lists.
			if(remoteData.getAppInstallState() != AppInstallState.APP_INSTALLED
					&& remoteData.getAppInstallState() != AppInstallState.APP_DOWNLOADED_NOT_INSTALL){
				downloadingList.add(remoteData);
			}
		}
		return downloadingList;
	}

	/**
	 * 记录未完成下载的任务数
	 */
	public void initDownloadListDataManager(){
		downloadNotFinishAppNum = getDownloadingList().size();
	}

	/**
	 *删除Bean
	 * @param remoteData
	 */
	public void removeDownloadBean(final AppInfo remoteData) {
		if (remoteData != null) {
			mDownloadList.remove(remoteData);
		}
	}

	/**
	 *删除Bean
	 * @param downloadUrl
	 */
	public void removeDownloadBean(final String downloadUrl) {
		if (!TextUtils.isEmpty(downloadUrl)) {
			for (AppInfo remoteData : mDownloadList) {
				if (downloadUrl.equals(remoteData.getDownloadUrl())) {
					mDownloadList.remove(remoteData);
					// Stopping after the first removal avoids a ConcurrentModificationException
					// from the for-each iterator; URLs stay unique when entries come through
					// addDownloadBean.
					break;
				}
			}
		}
	}

	/**
	 * 保存配置文件
	 */
	public void save() {
		ObjectFileStore.writeObject(DownloadConfig.getInstance().mObjectCachePath, this);
	}
	
	/**
	 * 更改标志位
	 * @param context
	 */
	public void updateDownloadData(Context context) {
		for (AppInfo remoteData : mDownloadList) {
			DownloadQueueManager.refreshState(context, remoteData);
		}
	}
}
