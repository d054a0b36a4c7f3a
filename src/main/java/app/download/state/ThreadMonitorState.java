/*
 * Polls the task's DownloadThread every 1500 ms and publishes its size, bytes read, percent and
 * speed. It moves to VerifyState when the thread has succeeded, and to CancelState when the thread
 * is missing or has stopped.
 */
package app.download.state;

import app.cache.download.android.DownloadTask;
import app.cache.download.android.DownloadThread;

import android.content.Context;

public class ThreadMonitorState extends DownloadState {

	private long lastDownloadedBytesCount = 0;
	private volatile boolean running = false;
	private final int TIME_SPAN = 1500;

	public ThreadMonitorState(DownloadTask task) {
		super(task);

	}

	@Override
	public void onStart(Context appContext) {
		super.onStart(appContext);
		try {
			running = true;
			DownloadState nextState = null;
			DownloadThread thread;
			while (running) {
				try {
					thread = task.getDownloadThread();
					if (thread == null) {
						onStop(appContext);
						nextState = task.getCancelState();
						break;
					} else if (thread.isSucceeded()) {
						running = false;
						nextState = task.getVerifyState();
						break;
					} else if (!thread.isRunning()) {
						running = false;
						nextState = task.getCancelState();
						break;
					} else {
						long fileSize = thread.getFileSize();
						long totalBytesRead = thread.getBytesRead();
						int percent = thread.getPercent();
						// Bytes per second over one poll: 450,000 new bytes in 1500 ms gives
						// 300,000. The first poll counts all bytes read so far, because the last
						// count starts at 0.
						long speed = ((totalBytesRead - lastDownloadedBytesCount) * 1000)
								/ TIME_SPAN;
						lastDownloadedBytesCount = totalBytesRead;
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
