package com.we.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.we.app.other.DownloadNotifier;
import com.we.app.other.InstallManager;

/**
 * 应用安装/卸载、通知栏点击安装、完成通知被清除时的处理。
 */
public class AdcocoaStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri data = intent.getData();
		String packageName = data == null ? null : data.getSchemeSpecificPart();
		String action = intent.getAction();
		if (packageName == null || action == null) {
			return;
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			InstallManager.getInstance().onInstalled(context, packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// 覆盖安装时先收到REMOVED，此时不算卸载
			if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				InstallManager.getInstance().onUninstalled(context, packageName);
			}
		} else if ("com.we.app.action.STATE_CHANGE".equals(action)) {
			String type = intent.getStringExtra("com.adcocoa.extra.receive.action.type");
			if ("com.adcocoa.extra.install.app".equals(type)) {
				DownloadNotifier.getInstance().onInstallRequest(context, packageName);
			}
		} else if ("com.we.app.action.CLEAR_NOTICE".equals(action)) {
			DownloadNotifier.getInstance().onDownloadReady(context, packageName);
		}
	}
}
