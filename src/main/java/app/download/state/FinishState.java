/*
 * On start, publishes the same failure command that CancelState sends; its stop hook does nothing.
 */
package app.download.state;

import app.cache.download.android.DownloadTask;

import android.content.Context;

public class FinishState extends DownloadState {

	public FinishState(DownloadTask task) {
		super(task);

	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {
			task.publishFailed();
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStop(final Context appContext) {

	}

}
