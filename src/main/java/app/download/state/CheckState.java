/*
 * Download state that picks the next state from the partial file: no file path leads to finish, a
 * fresh existing file to probe, otherwise start.
 */
package app.download.state;

import app.cache.download.android.DownloadTask;

import android.content.Context;

import java.io.File;

public class CheckState extends DownloadState {

	public CheckState(DownloadTask task) {
		super(task);

	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {
			File partial = task.getPartialFile();
			if (partial == null) {
				task.setState(task.getFinishState());
			} else if (partial.exists()) {
				// An existing but stale partial file is not probed; the task goes to the start
				// state as if no file existed.
				if (task.isPartialFileFresh()) {
					task.setState(task.getProbeState());
				} else {
					task.setState(task.getStartState());
				}
			} else {
				task.setState(task.getStartState());
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStop(final Context appContext) {

	}

}
