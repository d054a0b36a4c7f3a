package com.we.app.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.security.SecureRandom;

/**
 * 设备相关的工具方法。
 */
public final class DeviceUtils {

	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final String SYMBOLS = "!#$%&*+-=?@^_";
	private static final SecureRandom random = new SecureRandom();

	/** 宿主应用是否为可调试版本 */
	public static boolean isDebuggable() {
		Context context = ContextManager.getInstance().getContext();
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * 生成ASCII随机串。alphanumeric为true时只含字母和数字，否则还含符号。
	 */
	public static String randomString(int length, boolean alphanumeric) {
		String chars = alphanumeric ? LETTERS : LETTERS + SYMBOLS;
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** 当前配置状态：屏幕方向 */
	public static int getConfigState(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static String getPreference(Context context, String prefs, String key) {
		Object value = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().get(key);
		return value == null ? null : String.valueOf(value);
	}

	public static String getMetaValue(Context context, String packageName, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void launchApp(Context context, String packageName) throws Exception {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			throw new Exception("no launch activity: " + packageName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开系统安装界面 */
	public static void installApk(Context context, String path) {
		File file = new File(path);
		Uri uri = Build.VERSION.SDK_INT >= 24 ? ApkFileProvider.getUri(context, file) : Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, ApkFileProvider.APK_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			DownloadLog.logErrorWithException(context, e, "installApk");
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
