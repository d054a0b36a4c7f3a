package com.we.app.other;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallManager {
	private static final String KEY_ADS_INSTALL = "com.adcocoa.popup.key.ads.install";

	private static InstallManager instance;

	private List<AdInfo> installedApps = new ArrayList<AdInfo>();
	private boolean loaded;

	private InstallManager() {
	}

	public static synchronized InstallManager getInstance() {
		if (instance == null) {
			instance = new InstallManager();
		}
		return instance;
	}

	void addInstalled(Context context, AdInfo ai) {
		loadStored(context);
		synchronized (installedApps) {
			installedApps.remove(ai);
			installedApps.add(ai);
		}
		saveInstalled(context);
	}

	private void removeInstalled(Context context, AdInfo ai) {
		synchronized (installedApps) {
			installedApps.remove(ai);
		}
		saveInstalled(context);
	}

	private synchronized void saveInstalled(Context context) {
		LocalStore store = new LocalStore();
		if (installedApps != null) {
			synchronized (installedApps) {
				store.submit(context, KEY_ADS_INSTALL, installedApps);
			}
		}
	}

	/** 新进程里（SDK未激活时）先读入已保存的列表，不做清理 */
	private synchronized void loadStored(Context context) {
		if (!loaded) {
			loaded = true;
			List<AdInfo> stored = new LocalStore().loadList(context, KEY_ADS_INSTALL, AdInfo.class);
			synchronized (installedApps) {
				for (AdInfo ai : stored) {
					if (!installedApps.contains(ai)) {
						installedApps.add(ai);
					}
				}
			}
		}
	}

	synchronized void refreshInstalled(Context context) {
		loaded = true;
		int len = installedApps.size();
		LocalStore store = new LocalStore();
		List<AdInfo> stored = store.loadList(context, KEY_ADS_INSTALL, AdInfo.class);
		synchronized (installedApps) {
			for (AdInfo ai : stored) {
				if (!installedApps.contains(ai)) {
					installedApps.add(ai);
				}
			}
			for (int i = installedApps.size() - 1; i >= 0; i--) {
				AdInfo ai = installedApps.get(i);
				PackageInfo pi = null;
				try {
					pi = context.getPackageManager().getPackageInfo(
							ai.appPackageName, PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					// 没有安装
				}
				if (pi != null && TextUtils.equals(ai.appVersion, pi.versionName)) {
					installedApps.remove(i);
				}
			}
		}

		// 重新更新了内部数据，覆盖文件
		if (len != installedApps.size()) {
			saveInstalled(context);
		}
	}

	public void onInstalled(Context context, String packageName) {
		AdInfo ai = findByPackage(context, packageName);
		if (ai != null) {
			removeInstalled(context, ai);
			AdEvent ev = new AdEvent(EventType.APP_INSTALLED.code,
					ai.adToken);
			ev.putExtra("app_id", ai.appId);
			StatsReporter.report(context, ev, ai.billingMode);
			// 自动激活
			AdConfig config = SdkManager.getInstance().getConfig();
			if (config.autoActivation == 1) {
				try {
					DeviceUtils.launchApp(context, packageName);
					ev = new AdEvent(EventType.APP_ACTIVATED.code, ai.adToken);
					StatsReporter.report(context, ev, ai.billingMode);
				} catch (Exception e) {

				}
			}
			// 删除安装文件
			try {
				File file = new File(ai.cacheKey);
				file.delete();
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(ai.appPackageName.hashCode());
			} catch (Exception e) {
			}
		}
	}

	public void onUninstalled(Context context, String packageName) {
		AdInfo ai = findByPackage(context, packageName);
		if (ai != null) {
			removeInstalled(context, ai);
		}
	}

	AdInfo findByPackage(Context context, String packageName) {
		AdInfo info = null;
		loadStored(context);
		synchronized (installedApps) {
			for (AdInfo ai : installedApps) {
				if (TextUtils.equals(packageName, ai.appPackageName)) {
					info = ai;
					break;
				}
			}
		}
		return info;
	}

}
