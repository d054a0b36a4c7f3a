/*
 * Handler bound to the given looper that forwards every message it receives to
 * MessageRouter.dispatch.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatchHandler extends Handler {
	DispatchHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		MessageRouter.dispatch(msg);
	}
}
