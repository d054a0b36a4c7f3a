/*
 * Checks a target file that already exists. With no validator it publishes updated. Otherwise,
 * when the validator asks for a refresh, it compares the local length with the server's content
 * length, and it also requires isFileTrusted. Success publishes updated; failure deletes the
 * target and moves to CheckState.
 */
package app.download.state;

import app.cache.download.CacheKey;
import app.cache.download.FileValidator;
import app.cache.download.android.DownloadTask;
import app.net.NetworkUtil;

import android.content.Context;

import java.io.File;

public class ValidateState extends DownloadState {

	public ValidateState(DownloadTask task) {
		super(task);
	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {

			File target = task.getTargetFile();

			CacheKey info = task.getInfo();
			FileValidator validator = task.getValidator();
			if (validator == null) {
				task.publishUpdated();
			} else {
				boolean ok = true;
				if (validator.needsRefresh(info)) {
					long currentSize = target.length();
					long requiredSize = NetworkUtil.fetchContentLength(
							appContext, info.getUrl());
					if (info.getSize() <= 0) {
						info.setSize(requiredSize);
					}
					// Example: a local length of 1000 against a server length of 1200 sets ok to
					// false, which skips the trust check and deletes the file.
					if (currentSize == requiredSize) {
						ok = true;
					} else {
						ok = false;
					}
				}
				if (ok) {
					ok = validator.isFileTrusted(info, target);
				}
				if (ok) {
					// valid
					// notify
					task.publishUpdated();
				} else {
					// invalid
					target.delete();
					task.setState(task.getCheckState());
				}
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStop(final Context appContext) {

	}

}
