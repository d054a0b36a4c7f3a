/*
 * Runs one download as a chain of state objects on an AsyncTask worker thread. doInBackground
 * starts the current state, which is PrepareState at first. Each state moves on by calling
 * setState, which stops the old state and starts the next one inside the same call, so the whole
 * chain runs nested on the worker thread. States report through the publish methods, and AsyncTask
 * hands those DownloadProgress objects to onProgressUpdate on the main thread. There
 * dispatchCommand turns each command code into a DownloadManager notification. Each state object
 * is created on first request and then reused for the life of the task.
 */
package app.cache.download.android;

import app.cache.download.CacheKey;
import app.cache.download.FileValidator;
import app.download.state.CancelState;
import app.download.state.CheckState;
import app.download.state.DownloadState;
import app.download.state.FinishState;
import app.download.state.PrepareState;
import app.download.state.SizeProbeState;
import app.download.state.StartState;
import app.download.state.ThreadMonitorState;
import app.download.state.ValidateState;
import app.download.state.VerifyState;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

public class DownloadTask extends AsyncTask<Void, DownloadProgress, Void> {

	private CacheKey info;
	private File targetFile;
	private File partialFile;
	private FileValidator validator;
	/**
	 * The state whose onStart is running or ran last; it is replaced only through setState.
	 */
	private DownloadState currentState;
	private PrepareState prepareState;
	private CheckState checkState;
	private ThreadMonitorState monitorState;
	private FinishState finishState;
	private VerifyState verifyState;
	private ValidateState validateState;
	private SizeProbeState probeState;
	private CancelState cancelState;
	private StartState startState;
	private DownloadThread downloadThread;
	private Context appContext;
	private DownloadProgress progress;
	private boolean startEnabled = true;
 
	public DownloadTask(Context context, CacheKey info, File targetFile,
			FileValidator validator) {
		this.targetFile = targetFile;
		// partial file contains target fileName
		this.createParentDirs(this.targetFile);
		// The partial file sits beside the target, under the target's full path plus a suffix, so
		// the parent directory created above serves both files.
		this.partialFile = new File(targetFile.getPath() + ".ymtf");
		this.validator = validator;
		this.appContext = context.getApplicationContext();
		this.info = info;
		this.progress = new DownloadProgress();
		this.currentState = getPrepareState();

	}

	/**
	 * Maps a command code to a DownloadManager call: 0 success, 1 started, 2 progress with sizes,
	 * percent and speed, 3 updated, 4 failed. Other codes and a null object are ignored, and a
	 * throw from the manager is swallowed so the rest of the batch is still dispatched.
	 */
	private void dispatchCommand(DownloadProgress progress) {
		if (progress != null) {
			try {
				switch (progress.command) {
				case 0:// success
					DownloadManager.getInstance()
							.notifySuccess(info, targetFile);
					break;
				case 1:// start
					DownloadManager.getInstance().notifyStarted(info);
					break;
				case 2:// progress
					DownloadManager.getInstance()
							.notifyProgress(info, progress.totalBytes,
									progress.downloadedBytes, progress.percent,
									progress.speed);
					break;
				case 3:
					DownloadManager.getInstance().notifyUpdated(info,
							targetFile);
					break;
				case 4:// error
					DownloadManager.getInstance().notifyFailed(info);
					break;

				}
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * Creates the missing parent directories only while the target does not exist yet; any
	 * failure, including a false result from mkdirs, is ignored.
	 */
	private void createParentDirs(File target) {
		try {
			if (!target.exists()) {
				File parent = target.getParentFile();
				if (parent != null) {
					if (!parent.exists()) {
						parent.mkdirs();
					}
				}
			}
		} catch (Throwable ex) {
		}
	}

	private synchronized DownloadState getPrepareState() {
		if (prepareState == null) {
			prepareState = new PrepareState(this);
		}
		return prepareState;
	}

	public File getPartialFile() {
		return partialFile;
	}

	/**
	 * Runs on the worker thread. Because setState starts each next state inline, this returns only
	 * after the chain stops at a state that does not call setState; any throwable ends it
	 * silently.
	 */
	protected Void runCurrentState(Void... params) {
		try {
			if (currentState != null) {
				currentState.onStart(appContext);
			}
		} catch (Throwable ex) {
		}
		return null;
	}

	/**
	 * Refills the single shared progress object with command 2 and posts it, whereas the other
	 * publish methods each post a new object.
	 */
	public void publishDownloadProgress(int percent, long speed,
			long fileSize, long totalBytesRead) {
		try {
			if (progress == null) {
				progress = new DownloadProgress();
			}
			progress.command = 2;
			progress.percent = percent;
			progress.speed = speed;
			progress.totalBytes = fileSize;
			progress.downloadedBytes = totalBytesRead;
			this.publishProgress(progress);
		} catch (Throwable ex) {
		}
	}

	/**
	 * Stops the outgoing state first, which ends the polling loops of SizeProbeState and
	 * ThreadMonitorState by clearing their running flag, then starts the new state on the calling
	 * thread. Passing null leaves no current state.
	 */
	public void setState(DownloadState state) {
		try {
			if (currentState != null) {
				currentState.onStop(appContext);
			}
			currentState = state;
			if (currentState != null) {

				if (startEnabled) {
					currentState.onStart(appContext);
				}
			}
		} catch (Throwable ex) {
		}
	}

	/**
	 * Receives the objects from one publishProgress call, which here is always a single object,
	 * and dispatches them in array order.
	 */
	protected void handleUpdates(DownloadProgress... progresses) {
		super.onProgressUpdate(progresses);
		if (progresses != null) {
			try {
				for (int j = 0; j < progresses.length; j++) {
					this.dispatchCommand(progresses[j]);
				}
			} catch (Throwable ex) {
			}
		}
	}

	public File getTargetFile() {
		return targetFile;
	}

	public CacheKey getInfo() {
		return info;
	}

	public DownloadThread getDownloadThread() {
		return downloadThread;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return this.runCurrentState(params);
	}

	public FileValidator getValidator() {
		return validator;
	}

	/**
	 * Returns true when a thread is already running, without starting another, or after starting a
	 * new one; it returns false only when something throws, such as a null info.
	 */
	public boolean startDownloadThread() {
		boolean result = false;
		try {
			if (downloadThread != null && downloadThread.isRunning()) {
				result = true;
			} else {
				File partialFile = getPartialFile();
				long currentSize = 0;
				// File.length() is 0 for a missing file, so currentSize is 0 when there is no
				// partial file and its byte count otherwise.
				if (partialFile.length() > 0) {
					currentSize = partialFile.length();
				}
				downloadThread = new DownloadThread(appContext,
						getInfo().getUrl(), currentSize, partialFile,
						targetFile, 5);
				downloadThread.start();
				result = true;
			}

		} catch (Throwable ex) {
		}
		return result;
	}

	public synchronized DownloadState getFinishState() {
		if (finishState == null) {
			finishState = new FinishState(this);
		}
		return finishState;
	}

	public synchronized DownloadState getCheckState() {
		if (checkState == null) {
			checkState = new CheckState(this);
		}
		return checkState;
	}

	@Override
	public int hashCode() {
		// Tasks for the same key hash alike; a task with no key uses the identity hash.
		return info != null ? info.hashCode() : super.hashCode();
	}

	public synchronized DownloadState getValidateState() {
		if (validateState == null) {
			validateState = new ValidateState(this);
		}
		return validateState;
	}

	public synchronized DownloadState getMonitorState() {
		if (monitorState == null) {
			monitorState = new ThreadMonitorState(this);
		}
		return monitorState;
	}

	public synchronized DownloadState getProbeState() {
		if (probeState == null) {
			probeState = new SizeProbeState(this);
		}
		return probeState;
	}

	public synchronized DownloadState getCancelState() {
		if (cancelState == null) {
			cancelState = new CancelState(this);
		}
		return cancelState;
	}

	public synchronized DownloadState getVerifyState() {
		if (verifyState == null) {
			verifyState = new VerifyState(this);
		}
		return verifyState;
	}

	public synchronized DownloadState getStartState() {
		if (startState == null) {
			startState = new StartState(this);
		}
		return startState;
	}

	/**
	 * True only for an existing partial file modified less than 16000 ms ago: a change 10 s ago
	 * gives a diff of 10000 and true, while one 20 s ago gives 20000 and false.
	 */
	public boolean isPartialFileFresh() {
		boolean result = false;
		try {
			if (partialFile != null && partialFile.exists()) {
				long diff = (System.currentTimeMillis() - partialFile
						.lastModified());
				result = diff < 16000;
			}
		} catch (Throwable ex) {
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(DownloadProgress... progresses) {
		this.handleUpdates(progresses);
	}

	public void publishSuccess() {
		try {
			DownloadProgress progress = new DownloadProgress();
			progress.command = 0;
			this.publishProgress(progress);
		} catch (Throwable ex) {
		}
	}

	public void publishStarted() {
		try {
			DownloadProgress progress = new DownloadProgress();
			progress.command = 1;
			this.publishProgress(progress);

		} catch (Throwable ex) {
		}
	}

	public void publishFailed() {
		try {
			DownloadProgress progress = new DownloadProgress();
			progress.command = 4;
			this.publishProgress(progress);

		} catch (Throwable ex) {
		}

	}

	public void publishUpdated() {
		try {
			DownloadProgress progress = new DownloadProgress();
			progress.command = 3;
			this.publishProgress(progress);

		} catch (Throwable ex) {
		}

	}

}
