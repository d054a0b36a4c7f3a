/*
 * Base for download task states: each keeps its task and records the time onStart runs, and
 * subclasses must supply onStop.
 */
package app.download.state;

import app.cache.download.android.DownloadTask;

import android.content.Context;

public abstract class DownloadState {

	protected DownloadTask task;
	protected long startTime;

	public DownloadState(DownloadTask task) {
		this.task = task;
	}

	public void onStart(Context appContext) {
		try {
			startTime = System.currentTimeMillis();
		} catch (Throwable ex) {
		}
	}

	public abstract void onStop(Context appContext);

}
