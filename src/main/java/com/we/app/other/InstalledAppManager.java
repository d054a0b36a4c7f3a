package com.we.app.other;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询设备上已安装的应用。
 */
public class InstalledAppManager {

	private static InstalledAppManager instance;

	public static synchronized InstalledAppManager getInstance() {
		if (instance == null) {
			instance = new InstalledAppManager();
		}
		return instance;
	}

	/** 用户安装的应用列表（不含系统应用） */
	public List<AdInfo> getInstalledApps(Context context) {
		List<AdInfo> apps = new ArrayList<AdInfo>();
		PackageManager pm = context.getPackageManager();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.add(toAdInfo(pm, pi));
			}
		}
		return apps;
	}

	/** 已安装时返回应用信息，否则返回null */
	public AdInfo findApp(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return toAdInfo(pm, pm.getPackageInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private AdInfo toAdInfo(PackageManager pm, PackageInfo pi) {
		AdInfo ai = new AdInfo();
		ai.appPackageName = pi.packageName;
		ai.appVersion = pi.versionName;
		if (pi.applicationInfo != null) {
			ai.appName = String.valueOf(pi.applicationInfo.loadLabel(pm));
		}
		return ai;
	}
}
