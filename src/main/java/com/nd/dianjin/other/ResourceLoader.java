package com.nd.dianjin.other;

import android.content.Context;

import com.nd.dianjin.webservice.WebService;

/**
 * 向服务器注册应用，取回注册数据
 */
public class ResourceLoader {

	/** 在工作线程中调用；失败返回 null */
	public static byte[] load(Context context, String appId) {
		return WebService.get("register?app_id=" + appId);
	}

	public static void loadAsync(Context context, String appId, ResultCallback callback) {
		new FetchThread(context, appId, callback).start();
	}
}
