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

	/** 第 page 页（从 1 起）type 类应用列表 */
	public static void getAppList(Context context, final int type, final int page, final WebServiceListener listener) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json = getJson("applist?type=" + type + "&page=" + page);
				try {
					if (json != null && json.optInt("code", -1) == 0) {
						deliver(listener, 0, AppListResponse.parse(json));
						return;
					}
				} catch (Exception e) {
					Logger.warn("WebService", "applist: " + e);
				}
				deliver(listener, -1, null);
			}
		});
	}

	/** 应用的更多奖励 */
	public static void getMoreReward(Context context, final AppInfo appInfo, final WebServiceListener listener) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json = getJson("reward?app_key=" + encode(appInfo.getPackageName()));
				try {
					if (json != null && json.optInt("code", -1) == 0) {
						deliver(listener, 0, OfferListResponse.parse(json));
						return;
					}
				} catch (Exception e) {
					Logger.warn("WebService", "reward: " + e);
				}
				deliver(listener, -1, null);
			}
		});
	}

	/** 向服务器报告应用已安装激活；在工作线程调用，成功返回 true */
	public static boolean activate(AppInfo appInfo) {
		JSONObject json = getJson("activate?app_key=" + encode(appInfo.getPackageName()) + "&app_id=" + appInfo.getId());
		return json != null && json.optInt("code", -1) == 0;
	}
}
