package com.we.app.other;

import android.content.Context;

/**
 * 同步管理器，负责与服务端的会话同步。
 *
 */
class SyncManager extends BaseManager {

	int retryCount;
	
	private static SyncManager instance;
	
	private SyncManager() {
	}
	
	static synchronized SyncManager getInstance() {
		if (null == instance) {
			instance = new SyncManager();
		}
		return instance;
	}

	synchronized void requestSync(Context context) {
		if (retryCount <= 3) {
			Request req = new Request((short) 101, (byte) 0);
			req.setBody(context, createStatus(context));
			send(context, req, new SyncResponseHandler(this, context));
		}
	}
	
	final void requestRegistration(Context context) {
		send(context, new Request((short) 104), new RegisterHandler(this));
	}
	
}
