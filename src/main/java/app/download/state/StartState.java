/*
 * Starts or reuses the task's download thread, publishes the started command and hands over to
 * ThreadMonitorState; if starting fails, it goes to CancelState instead. Stopping does nothing.
 */
package app.download.state;

import app.cache.download.android.DownloadTask;

import android.content.Context;

public class StartState extends DownloadState {

	public StartState(DownloadTask task) {
		super(task);

	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {
			boolean started = task.startDownloadThread();
			if (started) {
				task.publishStarted();
				task.setState(task.getMonitorState());
			} else {
				task.setState(task.getCancelState());
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStop(final Context appContext) {

	}

}
