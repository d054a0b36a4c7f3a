package com.nd.dianjin;

import android.content.Context;

import com.nd.dianjin.listener.AppActivatedListener;

/**
 * 点金平台入口：初始化、积分墙、应用激活回调
 */
public class DianJinPlatform {

	public static Context sContext;

	private static AppActivatedListener sAppActivatedListener;

	/** 积分墙屏幕方向 */
	public enum Oriention {
		LANDSCAPE, PORTRAIT, SENSOR
	}

	/** 积分墙风格 */
	public enum OfferWallStyle {
		BLUE, BROWN, ORANGE, PINK
	}

	public static void initialize(Context context, int appId, String appKey) {
		sContext = context.getApplicationContext();
	}

	public static void hideDianJinFloatView(Context context) {
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
		sAppActivatedListener = listener;
	}

	public static AppActivatedListener getAppActivatedListener() {
		return sAppActivatedListener;
	}

	public static void showOfferWall(Context context, Oriention oriention, OfferWallStyle style) {
	}

	public static void destroy() {
	}
}
