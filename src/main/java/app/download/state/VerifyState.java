/*
 * Runs after the download thread succeeds. A missing target goes to CancelState. Otherwise it
 * fills an unknown size from the thread and publishes success when there is no validator or the
 * file is trusted; an untrusted file is deleted and the task moves to CancelState.
 */
package app.download.state;

import app.cache.download.CacheKey;
import app.cache.download.FileValidator;
import app.cache.download.android.DownloadTask;

import android.content.Context;

import java.io.File;

public class VerifyState extends DownloadState {

	public VerifyState(DownloadTask task) {
		super(task);
	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {

			File target = task.getTargetFile();
			if (target == null || !target.exists()) {
				task.setState(task.getCancelState());
			} else {

				CacheKey info = task.getInfo();
				// This inner catch keeps a missing thread or a failed size read from stopping
				// verification, and the size stays as it was.
				try {
					if (info.getSize() <= 0) {
						info.setSize(task.getDownloadThread().getFileSize());
					}
				} catch (Throwable ex) {
				}
				FileValidator validator = task.getValidator();
				if (validator == null) {
					task.publishSuccess();
				} else {

					boolean ok = validator.isFileTrusted(info, target);
					if (ok) {
						// valid
						// notify
						task.publishSuccess();
					} else {
						// invalid
						target.delete();
						task.setState(task.getCancelState());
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
