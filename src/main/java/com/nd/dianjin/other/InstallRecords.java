package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.dianjin.DianJinPlatform;

/**
 * 从积分墙下载过的应用（按包名），以及已发放过奖励的应用
 */
public class InstallRecords {

	private static final int DOWNLOADED = 1;
	private static final int REWARDED = 2;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dianjin_install_records", Context.MODE_PRIVATE);
	}

	public static boolean isRecorded(AppInfo appInfo) {
		return prefs(DianJinPlatform.sContext).contains(appInfo.getPackageName());
	}

	public static void record(Context context, AppInfo appInfo) {
		if (!prefs(context).contains(appInfo.getPackageName())) {
			prefs(context).edit().putInt(appInfo.getPackageName(), DOWNLOADED).commit();
		}
	}

	public static boolean isRewarded(Context context, String packageName) {
		return prefs(context).getInt(packageName, 0) == REWARDED;
	}

	public static void markRewarded(Context context, String packageName) {
		prefs(context).edit().putInt(packageName, REWARDED).commit();
	}
}
