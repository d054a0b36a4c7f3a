/*
 * Loads the bytes for one key on a background thread and passes them to the callback, or null if
 * loading throws.
 */
package com.nd.dianjin.other;

import android.content.Context;

class FetchThread extends Thread {
	private final Context context;
	private final String key;
	private final ResultCallback callback;

	FetchThread(Context context, String key, ResultCallback callback) {
		super();
		this.context = context;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			byte[] data = ResourceLoader.load(context, key);
			this.callback.onResult(data);
		} catch (Exception e) {
			e.printStackTrace();
			// Null is how the callback learns the load failed, and like a success it is delivered
			// on this worker thread.
			this.callback.onResult(null);
		}
	}
}
