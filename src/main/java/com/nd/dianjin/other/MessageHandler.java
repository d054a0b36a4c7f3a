package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程执行 RunnablePoster 投递的 Runnable（消息 1000）
 */
class MessageHandler extends Handler {

	MessageHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
