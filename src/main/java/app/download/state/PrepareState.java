/*
 * Download state that sends a task with a valid cache key and both file paths to validation when
 * the target file exists, else to the partial-file check, and otherwise to finish.
 */
package app.download.state;

import app.cache.download.CacheKey;
import app.cache.download.android.DownloadTask;

import android.content.Context;

import java.io.File;

public class PrepareState extends DownloadState {

	public PrepareState(DownloadTask task) {
		super(task);
	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {
			CacheKey info = task.getInfo();
			// A null or invalid key skips all file checks and goes straight to finish.
			if (info == null || !info.isValid()) {
				task.setState(task.getFinishState());
			} else {
				File targetFile = task.getTargetFile();
				File partialFile = task.getPartialFile();
				if (targetFile == null || partialFile == null) {
					task.setState(task.getFinishState());
				} else {
					// A target file already on disk is validated rather than checked for a partial
					// download.
					if (targetFile.exists()) {
						task.setState(task.getValidateState());
					} else {
						task.setState(task.getCheckState());
					}
				}
			}

		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStop(final Context appContext) {

	}
}
