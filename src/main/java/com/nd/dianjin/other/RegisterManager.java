/*
 * Keeps one process-wide registration state. init stores the context and app id, and register
 * either answers a callback at once from cachedData or queues it. When the queue first holds an
 * entry, register starts a PollHandler, and notifyCallbacks later releases every queued callback
 * and clears the queue.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedList;

public class RegisterManager {
	Context context = null;
	String appId = null;
	public static boolean busy = false;
	byte[] cachedData = null;
	Handler handler = null;
	private static RegisterManager instance = null;
	int retryCount = 0;
	private LinkedList<ResultCallback> callbacks = new LinkedList<ResultCallback>();

	private RegisterManager() {

	}

	public static RegisterManager getInstance() {
		if (instance == null) {
			synchronized (RegisterManager.class) {
				if (instance == null) {
					instance = new RegisterManager();
				}
			}
		}
		return instance;
	}

	void notifyCallbacks(byte[] data) {
		for (ResultCallback cb : callbacks) {
			cb.onResult(data);
		}
		callbacks.clear();
	}

	final ResultCallback createCallback() {
		return new RegisterCallback(this);
	}

	public void init(Context context, String appId) {
		if ((context != null) && (appId != null)) {
			// After an app id is accepted, later calls are ignored; if ConfigCheck fails, nothing
			// is stored and init can be tried again.
			if (this.appId == null) {
				if (ConfigCheck.check(context)) {
					this.context = context;
					this.appId = appId;
					this.callbacks.clear();
				}
			}
		}
	}

	public void register(ResultCallback cb) {
		RegisterManager.busy = false;
		if (this.cachedData != null) {
			cb.onResult(this.cachedData);
		} else {
			this.callbacks.add(cb);
			// Only the callback that makes the queue non-empty starts polling; callbacks added
			// later wait for that same round.
			if (this.callbacks.size() == 1) {
				this.handler = new PollHandler(this);
				this.handler.sendEmptyMessage(0);
			}
		}
	}
}
