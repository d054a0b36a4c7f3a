package com.we.app.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.we.app.receiver.AdcocoaStateReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理下载完成的通知提示
 * 
 */
public class DownloadNotifier {

	private static DownloadNotifier instance;

	private AdInfo pendingApp;
	private List<AdInfo> downloads = new ArrayList<AdInfo>();
	private List<AdInfo> history = new ArrayList<AdInfo>();
	private boolean historyLoaded;
	private LocalStore store = new LocalStore();

	private DownloadNotifier() {

	}

	public static synchronized DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier();
		}
		return instance;
	}

	private PendingIntent buildInstallIntent(Context context, String packageName) {
		Intent inst = new Intent("com.we.app.action.STATE_CHANGE");
		inst.setData(Uri.parse("package:" + packageName));
		inst.putExtra("com.adcocoa.extra.receive.action.type",
				"com.adcocoa.extra.install.app");
		inst.putExtra("com.adcocoa.extra.sender.packagename",
				context.getPackageName());
		inst.setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, inst, 1);
	}

	private PendingIntent buildClearIntent(Context context, String packageName) {
		Intent clear = new Intent(context, AdcocoaStateReceiver.class);
		clear.setAction("com.we.app.action.CLEAR_NOTICE");
		clear.setData(Uri.parse("package:" + packageName));
		return PendingIntent.getBroadcast(context, 0, clear, 1);
	}

	private void notifyReady(Context context, AdInfo ai) {
		try {
			String title = ai.appName;
			final String tickerText = "[" + title + "]" + "已经准备好了。";
			final Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.tickerText = tickerText;

			PendingIntent contentIntent = buildInstallIntent(context,
					ai.appPackageName);

			notification.setLatestEventInfo(context, title, "下载多辛苦，不装好可惜!",
					contentIntent);

			Bitmap bmp = ImageLoader.getInstance().load(ai.appIconUrl, false);
			if (bmp != null && notification.contentView != null) {
				notification.contentView.setImageViewBitmap(android.R.id.icon,
						bmp);
			}

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			nm.notify(ai.appPackageName.hashCode(), DeviceUtils.withChannel(context, notification));
		} catch (Exception e) {
			Log.w("notify:", "warn:", e);
		}
	}
	
	void showDownloadComplete(Context context, AdInfo ai) {
		try {
			if (ai != null && ai.appPackageName != null) {
				String title = ai.appName;
				final String tickerText = title + "下载完成！";
				final Notification notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download_done;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.tickerText = tickerText;

				PendingIntent contentIntent = buildInstallIntent(context,
						ai.appPackageName);

				notification.setLatestEventInfo(context, title, "下载完成，点击即可安装！",
						contentIntent);

				Bitmap bmp = ImageLoader.getInstance().load(ai.appIconUrl, false);
				if (bmp != null && notification.contentView != null) {
					notification.contentView.setImageViewBitmap(
							android.R.id.icon, bmp);
				}

				PendingIntent clear = buildClearIntent(context, ai.appPackageName);

				notification.deleteIntent = clear;

				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				nm.cancel(ai.appPackageName.hashCode());
				nm.notify(ai.appPackageName.hashCode(), DeviceUtils.withChannel(context, notification));
			}
		} catch (Exception e) {
			Log.w("notify:", "warn:", e);
		}
	}

	void onDownloadFinished(Context context, AdInfo ai) {
		if (ai != null) {
			reportDownloadDone(context, ai);
			if (ai.displayMode == 1) {
				installDownloaded(context, ai);
			} else {
				InstallManager.getInstance().addInstalled(context, ai);
			}
			showDownloadComplete(context, ai);
		}
	}

	public void onDownloadReady(Context context, String packageName) {
		AdInfo ai = InstallManager.getInstance().findByPackage(context,
				packageName);
		if (ai != null) {
			notifyReady(context, ai);
		}
	}

	private void installDownloaded(Context context, AdInfo ai) {
		if (isFileReady(ai)) {
			reportInstallOpen(context, ai);
			DeviceUtils.installApk(context, ai.cacheKey);
			InstallManager.getInstance().addInstalled(context, ai);
			final Intent intent = new Intent("com.we.app.action.STATE_CHANGE");
			intent.setData(Uri.parse("package:" + ai.appPackageName));
			intent.putExtra("com.adcocoa.extra.receive.action.type",
					"com.adcocoa.extra.remove.app");
			intent.putExtra("com.adcocoa.extra.sender.packagename",
					context.getPackageName());
			context.sendBroadcast(intent);
		} else {
			DeviceUtils.showToast(context, "找不到本地安装文件，请重新下载吧");
			removeHistory(context, ai);
			ai.dataVersion = 0;
		}
	}

	public void onInstallRequest(Context context, String packageName) {
		AdInfo ai = InstallManager.getInstance().findByPackage(context,
				packageName);
		if (ai != null) {
			installDownloaded(context, ai);
		} else {
			AdInfo installed = InstalledAppManager.getInstance().findApp(context,
					packageName);
			if (installed != null) {
				try {
					DeviceUtils.launchApp(context, packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DeviceUtils.showToast(context, "找不到已安装的应用程序。");
			}
		}
	}

	public void markFailed(Context context, String packageName) {
		loadHistory(context);
		AdInfo ai = findHistory(packageName);
		if (ai != null) {
			ai.dataVersion = 5;
			saveHistory(context);
		}
	}

	public void pausePending(Context context, String packageName) {
		if (pendingApp != null && TextUtils.equals(pendingApp.appPackageName, packageName)) {
			pendingApp.dataVersion = 5;
			addHistory(context, pendingApp);
			pendingApp = null;
		}
	}

	public void retryDownload(Context context, String packageName) {
		loadHistory(context);
		AdInfo ai = findHistory(packageName);
		if (ai != null) {
			ai.dataVersion = 0;
			pendingApp = ai;
			removeHistory(context, ai);
		}
	}
	
	private void removeHistory(Context context, AdInfo ai) {
		loadHistory(context);
		synchronized (history) {
			if (history.remove(ai)) {
				saveHistory(context);
			}
		}
	}

	private AdInfo findHistory(String packageName) {
		if (history != null) {
			for (AdInfo ai : history) {
				if (TextUtils.equals(ai.appPackageName, packageName)) {
					return ai;
				}
			}
		}
		return null;
	}

	/** 第一次用到时读入已保存的记录，之后的保存才不会覆盖它们 */
	private void loadHistory(Context context) {
		synchronized (history) {
			if (!historyLoaded) {
				historyLoaded = true;
				history.addAll(store.loadList(context, "com.adcocoa.popup.key.ads.history", AdInfo.class));
			}
		}
	}

	private void saveHistory(Context context) {
		store.submit(context, "com.adcocoa.popup.key.ads.history", history);
	}

	private boolean isFileReady(AdInfo ai) {
		boolean isEmpty = TextUtils.isEmpty(ai.cacheKey);
		boolean isExist = false;
		if (!isEmpty) {
			File file = new File(ai.cacheKey);
			isExist = file.exists();
		}
		return !isEmpty && isExist;
	}

	private void reportDownloadDone(Context context, AdInfo ai) {
		if (ai != null) {
			AdEvent ev = new AdEvent(
					EventType.APP_DOWNLOAD_COMPLETED.code, ai.adToken);
			StatsReporter.report(context, ev, ai.billingMode);
		}
	}

	private void reportInstallOpen(Context context, AdInfo ai) {
		if (ai != null) {
			AdEvent ev = new AdEvent(
					EventType.APP_INSTALL_OPEN.code, ai.adToken);
			StatsReporter.report(context, ev, ai.billingMode);
		}
	}

	private void addHistory(Context context, AdInfo ai) {
		loadHistory(context);
		synchronized (history) {
			history.add(ai);
			saveHistory(context);
		}
	}
}
