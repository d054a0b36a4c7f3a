package com.nd.dianjin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.other.DownloadConfig;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.FloatViewManager;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.RegisterManager;
import com.nd.dianjin.other.ResultCallback;
import com.nd.dianjin.service.PackageChangedService;

/**
 * 点金平台入口：初始化、积分墙、应用激活回调
 */
public class DianJinPlatform {

	public static Context sContext;

	private static AppActivatedListener sAppActivatedListener;

	private static FloatViewManager sFloatViewManager;

	/** 积分墙屏幕方向 */
	public enum Oriention {
		LANDSCAPE, PORTRAIT, SENSOR
	}

	/** 积分墙风格 */
	public enum OfferWallStyle {
		BLUE, BROWN, ORANGE, PINK
	}

	public static void initialize(Context context, int appId, String appKey) {
		setup(context);
		RegisterManager.getInstance().init(sContext, String.valueOf(appId));
		RegisterManager.getInstance().register(new ResultCallback() {
			@Override
			public void onResult(byte[] data) {
				Logger.info("DianJinPlatform", "registered");
			}
		});
	}

	public static void hideDianJinFloatView(Context context) {
		sFloatViewManager = FloatViewManager.getInstance(context);
		sFloatViewManager.setVisible(false);
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
		sAppActivatedListener = listener;
	}

	public static AppActivatedListener getAppActivatedListener() {
		return sAppActivatedListener;
	}

	/** 初始化下载配置并启动包变化服务 */
	static void setup(Context context) {
		sContext = context.getApplicationContext();
		DownloadConfig.getInstance().init(sContext);
		sContext.startService(new Intent(sContext, PackageChangedService.class));
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
		if (sContext == null) {
			setup(context);
		}
		Intent intent = new Intent(context, OfferAppActivity.class);
		intent.putExtra("style", style.ordinal());
		intent.putExtra("oriention", oriention == Oriention.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: oriention == Oriention.PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void destroy() {
		if (sContext == null) {
			return;
		}
		if (sFloatViewManager != null) {
			sFloatViewManager.stop();
			sFloatViewManager = null;
		}
		DownloadHelper.pauseAll(sContext);
	}
}
