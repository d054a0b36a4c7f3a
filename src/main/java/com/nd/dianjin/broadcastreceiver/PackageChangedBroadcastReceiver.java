package com.nd.dianjin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppInstallState;
import com.nd.dianjin.other.AppUtils;
import com.nd.dianjin.other.DownloadListDataManager;
import com.nd.dianjin.other.DownloadQueueManager;
import com.nd.dianjin.other.DownloadSettings;
import com.nd.dianjin.other.FileUtils;
import com.nd.dianjin.other.PackageChangeTask;

/**
 * 应用安装、卸载广播：从积分墙下载的应用安装后交给激活任务
 */
public class PackageChangedBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			AppInfo appInfo = DownloadListDataManager.getInstance().getDownloadBeanByPackageName(packageName);
			if (appInfo != null) {
				appInfo.setAppInstallState(AppInstallState.APP_INSTALLED);
				DownloadListDataManager.getInstance().save();
				AppUtils.addInstalledPackage(context, packageName);
				if (DownloadSettings.getInstance(context).isDeleteApkAfterInstall()) {
					FileUtils.deleteFile(context, appInfo.getDownloadUrl());
				}
				PackageChangeTask.add(appInfo);
				// 打开的积分墙与详情页显示已安装
				DownloadQueueManager.refreshAllStates(context);
				DownloadReceiver.getInstance().refreshViews();
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			AppUtils.removeInstalledPackage(context, packageName);
		}
	}
}
