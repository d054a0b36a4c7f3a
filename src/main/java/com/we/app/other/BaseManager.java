package com.we.app.other;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * 接口管理器基类：发送请求、延迟重做、生成设备状态。
 */
abstract class BaseManager {

	static RequestDispatcher<?> dispatcher;

	/** 延迟重做的间隔 */
	static final int retryDelay = 30 * 1000;

	void send(Context context, Request req, ResponseCallback<?> callback) {
		dispatcher.send(context, req, callback);
	}

	void sendDelayed(Context context, Request req, int delay, ResponseCallback<?> callback) {
		dispatcher.sendDelayed(context, req, delay, callback);
	}

	/** 稍后（retryDelay）在主线程调用 execute */
	void scheduleExecute(final Object... params) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				execute(params);
			}
		}, retryDelay);
	}

	protected void execute(Object... params) {
	}

	DeviceStatus createStatus(Context context) {
		return fillStatus(context, new DeviceStatus());
	}

	<S extends DeviceStatus> S fillStatus(Context context, S status) {
		SdkManager sdk = SdkManager.getInstance();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		status.platformId = sdk.getPlatformId();
		status.packageName = context.getPackageName();
		status.configState = sdk.configState;
		status.osVersion = Build.VERSION.RELEASE;
		status.sdkInt = Build.VERSION.SDK_INT;
		status.model = Build.MODEL;
		status.screenWidth = dm.widthPixels;
		status.screenHeight = dm.heightPixels;
		return status;
	}
}
