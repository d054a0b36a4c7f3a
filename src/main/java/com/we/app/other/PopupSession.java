package com.we.app.other;

import com.we.app.PopupCallback;

/**
 * 保存当前插屏展示的回调，弹窗关闭时通知调用方。
 */
public class PopupSession {

	private static PopupSession instance;
	private PopupCallback callback;

	public static synchronized PopupSession getInstance() {
		if (instance == null) {
			instance = new PopupSession();
		}
		return instance;
	}

	public PopupCallback getCallback() {
		return callback;
	}

	public void setCallback(PopupCallback callback) {
		this.callback = callback;
	}
}
