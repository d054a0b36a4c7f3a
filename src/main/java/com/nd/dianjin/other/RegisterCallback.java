/*
 * Handles a registration result: non-empty data resets the retry count, is cached and is passed to
 * callbacks; null or empty data counts as a failure.
 */
package com.nd.dianjin.other;

class RegisterCallback implements ResultCallback {
	final RegisterManager owner;
	RegisterCallback(RegisterManager rm) {
		this.owner = rm;
	}

	@Override
	public void onResult(byte[] data) {
		if (data != null && data.length > 0) {
			owner.retryCount = 0;
			owner.cachedData = data;
			owner.notifyCallbacks(data);
		} else {
			Logger.warn("test", "注册失败");
			owner.retryCount++;
			// Asks the handler to retry after 30000 ms, that is 30 seconds.
			owner.handler.sendEmptyMessageDelayed(0,
					30000);
		}
	}
}
