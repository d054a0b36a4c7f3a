package com.nd.dianjin.other;

import android.os.Message;

/**
 * 分发 DispatchHandler 收到的消息：消息带的 Runnable 在该线程执行
 */
class MessageRouter {

	static void dispatch(Message msg) {
		if (msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
