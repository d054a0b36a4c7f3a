package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.service.PackageChangedService;

/**
 * 在主线程把激活奖励交给应用的 AppActivatedListener（code 7，金额为应用的奖励）
 */
public class PackageChangeHandler extends Handler {

	public PackageChangeHandler(PackageChangedService service) {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		AppActivatedListener listener = DianJinPlatform.getAppActivatedListener();
		if (msg.what == 7 && listener != null) {
			listener.onAppActivatedResponse(7, Float.valueOf(((AppInfo) msg.obj).getMoney()));
		}
	}
}
