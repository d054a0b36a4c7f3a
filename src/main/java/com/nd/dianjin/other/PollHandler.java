/*
 * Handler whose messages start another asynchronous registration load for its RegisterManager,
 * with a fresh callback each time.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Message;

class PollHandler extends Handler {
	final RegisterManager owner;
	PollHandler(RegisterManager rm) {
		this.owner = rm;
	}

	@Override
	public void handleMessage(Message msg) {
		// Skips the load while a load is busy or after ten failed attempts; RegisterCallback
		// resets the count on success.
		if (!RegisterManager.busy && owner.retryCount < 10) {
			ResultCallback cb = owner.createCallback();
			ResourceLoader.loadAsync(owner.context, owner.appId, cb);
		}
	}
}
