/*
 * Watches a partial file that may still be growing, polling every 1500 ms until onStop is called
 * or a decision is made. An existing target goes to ValidateState. A missing partial file, or one
 * not modified within the last 16 seconds, goes to StartState. Otherwise progress is published
 * from the file's growth, and the size is fetched from the server while it is still unknown.
 */
package app.download.state;

import app.cache.download.CacheKey;
import app.cache.download.android.DownloadTask;
import app.net.NetworkUtil;

import android.content.Context;

import java.io.File;

public class SizeProbeState extends DownloadState {

	private long lastLength = 0;
	private volatile boolean running = false;
	private final int TIME_SPAN = 1500;
	private long deadline = 0;
	private int retries = 0;

	public SizeProbeState(DownloadTask task) {
		super(task);

	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {
			running = true;
			DownloadState nextState = null;
			File partialFile = task.getPartialFile();
			CacheKey info;
			File target = task.getTargetFile();
			// give the running download some time before asking the server for the size
			if (partialFile.exists()) {
				// Without a partial file the deadline stays 0, but the loop then leaves for
				// StartState before any size request.
				deadline = System.currentTimeMillis() + 16000;
			}
			while (running) {
				try {
					if (target.exists()) {
						nextState = task.getValidateState();
						break;
					} else if (!partialFile.exists()) {
						nextState = task.getStartState();
						break;
					} else if (!task.isPartialFileFresh()) {
						nextState = task.getStartState();
						break;
					} else {

						info = task.getInfo();

						long fileSize = info.getSize();
						long now = System.currentTimeMillis();
						final int MAX_RETRY_COUNT = 3;
						// Makes at most three size requests per state object, only while the size
						// is unknown and after the deadline; the result is saved in the key.
						if (fileSize <= 0 && retries < MAX_RETRY_COUNT
								&& now > deadline) {
							fileSize = NetworkUtil.fetchContentLength(
									appContext, task.getInfo().getUrl());
							task.getInfo().setSize(fileSize);
							retries++;
						}
						int percent = 0;

						long totalBytesRead = partialFile.length();
						if (fileSize > 0) {
							// Example: 3,000,000 of 12,000,000 bytes gives 25 percent, and 300,000
							// bytes of growth since the last poll gives 200,000 bytes per second.
							percent = (int) (totalBytesRead * 100 / fileSize);
						}
						long speed = ((totalBytesRead - lastLength) * 1000)
								/ TIME_SPAN;
						lastLength = totalBytesRead;
						task.publishDownloadProgress(percent, speed,
								fileSize, totalBytesRead);
					}
				} catch (Throwable ex) {
				}
				try {
					Thread.sleep(TIME_SPAN);
				} catch (Throwable ex) {
				}
			}
			if (nextState != null) {
				task.setState(nextState);
			}
		} catch (Throwable ex) {
		}
	}

	@Override
	public void onStop(final Context appContext) {
		running = false;
	}

}
