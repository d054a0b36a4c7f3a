package com.we.app.other;

import android.content.Context;

import com.we.app.PopupCallback;

/**
 * 默认的插屏广告初始化实现
 */
public class DefaultPopupInitializer implements PopupInitializer {

	@Override
	public void init(Context context) {
	}

	@Override
	public void show(Context context, PopupCallback callback) {
		callback.onError(0, "no ad ready");
	}
}
