package com.we.app.other;

import android.content.Context;

/**
 * 保存SDK使用的Application Context。
 */
public class ContextManager {

	private static ContextManager instance;
	private Context context;

	public static synchronized ContextManager getInstance() {
		if (instance == null) {
			instance = new ContextManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
