package com.nd.dianjin.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppListResponse;
import com.nd.dianjin.other.FileUtils;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.OfferListResponse;
import com.nd.dianjin.other.TaskExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 积分墙服务器请求：应用列表、更多奖励、激活、注册。应答为 JSON，code 0 为成功。
 */
public class WebService {

	/** 服务器地址（以 / 结尾）；可由系统属性 dianjin.server 设置，未设置时请求失败 */
	public static String serverUrl = System.getProperty("dianjin.server");

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** GET 服务器上的 path，失败返回 null；在工作线程调用 */
	public static byte[] get(String path) {
		if (TextUtils.isEmpty(serverUrl)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			return FileUtils.readStream(in);
		} catch (Exception e) {
			Logger.warn("WebService", path + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static JSONObject getJson(String path) {
		byte[] data = get(path);
		try {
			return data == null ? null : new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			Logger.warn("WebService", path + ": " + e);
			return null;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void deliver(final WebServiceListener listener, final int code, final Object response) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(code, response);
			}
		});
	}

	/** 在工作线程 GET path，应答 code 0 时把解析出的应答（appList: AppListResponse，否则 OfferListResponse）交给 listener，否则 code -1 */
	private static void request(final String path, final boolean appList, final WebServiceListener listener) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json = getJson(path);
				try {
					if (json != null && json.optInt("code", -1) == 0) {
						deliver(listener, 0, appList ? AppListResponse.parse(json) : OfferListResponse.parse(json));
						return;
					}
				} catch (Exception e) {
					Logger.warn("WebService", path + ": " + e);
				}
				deliver(listener, -1, null);
			}
		});
	}

	/** 第 page 页（从 1 起）type 类应用列表 */
	public static void getAppList(Context context, int type, int page, WebServiceListener listener) {
		request("applist?type=" + type + "&page=" + page, true, listener);
	}

	/** 应用的更多奖励 */
	public static void getMoreReward(Context context, AppInfo appInfo, WebServiceListener listener) {
		request("reward?app_key=" + encode(appInfo.getPackageName()), false, listener);
	}

	/** 向服务器报告应用已安装激活；在工作线程调用，成功返回 true */
	public static boolean activate(AppInfo appInfo) {
		JSONObject json = getJson("activate?app_key=" + encode(appInfo.getPackageName()) + "&app_id=" + appInfo.getId());
		return json != null && json.optInt("code", -1) == 0;
	}
}
