/*
 * Keeps the download and package-watching machinery running in the background. Each start stores
 * the application context on DianJinPlatform and loads the public key from SharedPreferences into
 * DownloadConfig. Only the first start goes further. It queues a package-change task, registers a
 * receiver for app install and remove broadcasts, and registers the shared DownloadReceiver for
 * the action DownloadConfig supplies. It then starts the download thread. packageReceiver is the
 * guard that tells the first start from later ones, and onDestroy unregisters both receivers.
 */
package com.nd.dianjin.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.PackageChangeHandler;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.DownloadConfig;
import com.nd.dianjin.other.TaskExecutor;
import com.nd.dianjin.other.PackageChangeTask;

/**应用安装卸载情况监听service */
public class PackageChangedService extends Service {
	/*应用安装卸载情况监听receiver*/
	private BroadcastReceiver packageReceiver;

	/**
	 * Tag passed to every Logger call in this service.
	 */
	private final String tag = "PackageChangedService";
	
	/**
	 * Runs at most once per service instance, because onStartCommand returns before reaching it
	 * once packageReceiver is set; the handler is bound to this service as its context.
	 */
	private void registerPackageTask(){
		/***********************注册任务队列**************************/
		TaskExecutor.execute(new PackageChangeTask(new PackageChangeHandler(this)));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started, so clients get no interface.
		return null;
	}

	@Override
	public void onCreate() {
		Logger.debug(tag, "service onCreate>>");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.debug(tag, "service destroy>>");
		// Both receivers were registered by the first onStartCommand; each unregister call must
		// match one of those registrations.
		unregisterReceiver(packageReceiver);
		unregisterReceiver(DownloadReceiver.getInstance());
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug(tag, "service start>>");
		// Must be set before the next line, which reads preferences through this static context.
		DianJinPlatform.sContext =getApplicationContext();
		// 服务启动时便从本地读取参数值
		SharedPreferences sp = DianJinPlatform.sContext.getSharedPreferences("publickey", 0);
		// The key is re-read on every start, including the repeated starts that take the early
		// return below; the literal is used only when no "key" entry has been saved.
		DownloadConfig.getInstance().publicKey = sp.getString("key",
				"B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305");
		// A non-null receiver means setup already ran; returning here stops a second registration
		// of both receivers and a second download thread.
		if (packageReceiver != null) {
			return START_STICKY;
		}
		// 注册应用安装和卸载广播接受者
		registerPackageTask();
		// Assigned before registration so that a later start sees it and skips setup.
		packageReceiver = new PackageChangedBroadcastReceiver();
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		inFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI as data, so without this scheme the filter would
		// match none of them.
		inFilter.addDataScheme("package");
		registerReceiver(packageReceiver, inFilter);
		// 注册监听广播
		DownloadConfig.getInstance().init(getApplicationContext());
		// DownloadConfig.init has run just before, so the action read below comes from the
		// initialised config.
		IntentFilter filter = new IntentFilter();
		Logger.info(tag, "ACTION = "+DownloadConfig.getInstance().action);
		filter.addAction(DownloadConfig.getInstance().action);
		
		// From API 33 the flagged overload with RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
		// from reaching this receiver; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(DownloadReceiver.getInstance(), filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(DownloadReceiver.getInstance(), filter);
		}
		// 启动下载
		DownloadHelper.startDownloadThread(getApplicationContext());
		// START_STICKY asks the system to recreate the service after it is killed; the recreated
		// call may get a null intent, which this method never reads.
		return START_STICKY;
	}

}
