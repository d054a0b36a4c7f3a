package com.nd.dianjin.other;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebService;

/**
 * 激活任务队列：已安装的积分墙应用向服务器激活，成功且未奖励过的交给 PackageChangeHandler 发放奖励
 */
public class PackageChangeTask implements Runnable {

	private static final BlockingQueue<AppInfo> queue = new LinkedBlockingQueue<AppInfo>();

	private final PackageChangeHandler handler;

	public PackageChangeTask(PackageChangeHandler handler) {
		this.handler = handler;
	}

	public static void add(AppInfo appInfo) {
		queue.offer(appInfo);
	}

	@Override
	public void run() {
		while (true) {
			AppInfo appInfo;
			try {
				appInfo = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			String packageName = appInfo.getPackageName();
			if (InstallRecords.isRewarded(DianJinPlatform.sContext, packageName)) {
				Logger.info("PackageChangeTask", packageName + " already rewarded");
			} else if (WebService.activate(appInfo)) {
				InstallRecords.markRewarded(DianJinPlatform.sContext, packageName);
				handler.obtainMessage(7, appInfo).sendToTarget();
			} else {
				Logger.warn("PackageChangeTask", "activation failed: " + packageName);
			}
		}
	}
}
