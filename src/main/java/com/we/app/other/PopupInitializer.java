package com.we.app.other;

import android.content.Context;

import com.we.app.PopupCallback;

/**
 * 插屏广告的初始化与展示入口（PopupManager 委托给它）
 */
public interface PopupInitializer {
	void init(Context context);

	void show(Context context, PopupCallback callback);
}
