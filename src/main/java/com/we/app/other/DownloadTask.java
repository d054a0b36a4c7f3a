/*
 * Runs one resumable HTTP download and reports each state as a handler message. doInBackground
 * resumes a ".temp" file by sending a Range request from the file's current length and checks the
 * size, status and free space of the reply. transfer then copies the body in 8 KB chunks and polls
 * the task's iconRes for a stop request. onMessage passes the messages on to the manager's
 * listeners and saves the task list, and IO errors are retried by calling doInBackground again.
 */
package com.we.app.other;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

class DownloadTask extends TaskRunner {

	/**
	 * Message types passed first to sendToHandler and switched on in onMessage; transfer also
	 * sends its stop codes 5 and 6 as types, which onMessage handles as literal cases.
	 */
	private final int STATE_FAILED = -1;
	private final int STATE_INIT = 0;
	private final int STATE_RUNNING = 1;
	private final int STATE_COMPLETE = 2;
	private final int STATE_STARTED = 3;
	private final int STATE_WAITING = 4;

	final DownloadManager downloader;

	DownloadTask(DownloadManager downloader) {
		super();
		this.downloader = downloader;
	}
	
	/**
	 * Appends the body to the temp file starting at its current length, which doInBackground
	 * zeroed for a 200 reply. It returns the bytes now held and whether a stop request ended the
	 * copy, and resets the retry count because a connection has succeeded.
	 */
	private DownloadRecord transfer(InputStream is, PartialFile partialFile, long totalSize, 
			Context context, String fileUrl) throws IOException {
		
		NotificationInfo info = downloader.tasks.get(fileUrl);
		BufferedInputStream bis = new BufferedInputStream(is, 8 * 1024);
		long writedLength = partialFile.length();

		partialFile.seek(writedLength);
		resetRetries(fileUrl);
		super.sendToHandler(STATE_RUNNING, context, fileUrl, writedLength, totalSize, 0f, 0L);
		byte[] data = new byte[8 * 1024];
		boolean canceled = false;
		int status = 0;
		int readed = 0;
		long sessionLength = 0;
		long startTime = System.currentTimeMillis();
		long lastProgressTime = startTime;
		long updateTime = startTime;
		
		// The copy ends when the temp file disappears, when the stream ends, or on a stop request;
		// an IOException from read or write goes to doInBackground's retry handling.
		while (partialFile.fileExists()) {
			
			// a task that is no longer registered counts as stopped
			status = (info != null) ? info.iconRes : 5;
			// Only 5 and 6 stop the copy; the 101 and 102 markers set by the queue callbacks leave
			// it running.
			if (status == 5 || status == 6) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				canceled = true;
				break;
			}
			
			readed = bis.read(data, 0, data.length);
			if (readed <= 0) {
				break;
			}
			
			partialFile.write(data, 0, readed);
			writedLength += readed;
			sessionLength += readed;
			
			// lastProgressTime moves only when a report was sent, so reports come at most once per
			// updateInterval.
			if (notifyProgressIfDue(context, fileUrl, startTime, writedLength, sessionLength, totalSize, lastProgressTime)) {
				lastProgressTime = System.currentTimeMillis();
			}
			
			// start update
			if (downloader.updateNotification(context, fileUrl, updateTime, false)) {
				updateTime = System.currentTimeMillis();
			}
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// On a stop, a final progress message is sent, then the stop code as the message type with
		// the length and temp file. onMessage turns 5 into onFileSizeKnown, and 6 into deleting
		// the file and calling onFileDeleted. The task is removed here, so doInBackground reports
		// no failure for it.
		if (canceled) {
			super.sendToHandler(STATE_RUNNING, context, fileUrl, writedLength, totalSize, 0f, 0L);
			super.sendToHandler(status, context, fileUrl, writedLength, partialFile.getFile());
			removeTask(fileUrl);
		}
		
		return new DownloadRecord(downloader, writedLength, canceled);
	}
	
	/**
	 * The null checks let this run from any exit, even before the stream or file is opened; close
	 * errors are only printed.
	 */
	private void release(DefaultHttpClient client, InputStream is, PartialFile partialFile) {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (partialFile != null) {
			try {
				partialFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends progress once more than updateInterval ms have passed since lastProgressTime and
	 * returns whether it did. Example: 500,000 bytes in 2,000 ms give a ratio of 250,000 bytes/s,
	 * and with 1,000,000 bytes left the duration is 4 seconds.
	 */
	private boolean notifyProgressIfDue(Context context, String fileUrl, long startTime,
			long writedLength, long sessionLength, long totalSize, long lastProgressTime) {
		
		boolean fire = false;
		boolean progressEnabled = downloader.progressEnabled;
		long now = System.currentTimeMillis();

		if (now - lastProgressTime > downloader.updateInterval) {

			float ratio = 0f;
			long duration = 0L;

			if (progressEnabled) {
				ratio = (float) sessionLength / (now - startTime) * 1000f;
				duration = (long)((totalSize - writedLength) / ratio);
			}

			super.sendToHandler(STATE_RUNNING, context, fileUrl, writedLength, totalSize, ratio, duration);

			fire = true;
		}
		
		return fire;
	}

	/**
	 * Free bytes on mounted external storage, otherwise on the data directory; the block size is
	 * widened to long first so the product does not overflow int.
	 */
	private long getAvailableSpace() {
		String state = Environment.getExternalStorageState();

		long available = 0L;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			available = getExternalAvailableSpace();
		} else {
			File file = Environment.getDataDirectory();
			StatFs stat = new StatFs(file.getPath());
			available = (long) stat.getBlockSize() * stat.getAvailableBlocks();
		}
		return available;
	}

	@SuppressWarnings("deprecation")
	private long getExternalAvailableSpace() {
		long available = 0L;
		String state = Environment.getExternalStorageDirectory().toString();
		try {
			StatFs stat = new StatFs(state);
			long availableBlocks = stat.getAvailableBlocks();
			available = stat.getBlockSize() * availableBlocks;
		} catch (RuntimeException ex) {
		}
		return available;
	}

	/**
	 * Builds a new client for each attempt: HTTP 1.1, redirects followed, 20 s connect and read
	 * timeouts, 1 s to get a pooled connection. release shuts down its connection manager.
	 */
	private synchronized DefaultHttpClient createHttpClient() {

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(params,
				"com.bodong.download");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpClientParams.setRedirecting(params, true);

		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		params.setParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
		ConnManagerParams.setTimeout(params, 1000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}
	
	private void removeTask(String fileUrl) {
		synchronized (downloader.tasks) {
			downloader.tasks.remove(fileUrl);
		}
	}
	
	/**
	 * level counts consecutive IO-error retries; clearing it once data flows makes retryLimit
	 * count the failures since the last successful connection.
	 */
	private void resetRetries(String fileUrl) {
		NotificationInfo info = downloader.tasks.get(fileUrl);
		if (info != null) {
			info.level = 0;
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		Context context = (Context) params[0];
		String fileUrl = (String) params[1];
		String localPath = (String) params[2];
		int retryNum = (Integer) params[3];

		/** 设置初始下载状态 */
		super.deliverToTask(fileUrl, false);
		super.sendToHandler(STATE_STARTED, context, fileUrl);
		
		// The temp file's length is the resume point: with 1,048,576 bytes present, the request
		// asks for bytes=1048576-.
		File tmp = new File(downloader.saveDir + "/" + localPath + ".temp");
		long localLength = 0L;
		
		if (tmp.exists()) {
			localLength = tmp.length();
		}

		if (retryNum != 0) {
			super.sendToHandler(STATE_WAITING, context, fileUrl, retryNum);
		} else {
			super.sendToHandler(STATE_INIT, context, fileUrl, tmp.getAbsolutePath());
		}

		DefaultHttpClient httpClient = createHttpClient();
		URI uri = null;
		try {
			uri = new URI(fileUrl);
		} catch (Exception e) {
			downloader.cancelNotification(context, fileUrl.hashCode());
			removeTask(fileUrl);
			super.sendToHandler(STATE_FAILED, context, fileUrl, 1, e.getMessage());
			release(httpClient, null, null);
			return null;
		}
		HttpGet get = new HttpGet(uri);
		get.addHeader("Range", "bytes=" + localLength + "-");
		PartialFile partialFile = null;
		InputStream is = null;
		
		try {
			
			HttpResponse response = httpClient.execute(get);
			
			String value = null;
			long totalSize = 0L;
			// Content-Range gives the full size after its last slash, so bytes
			// 1048576-2097151/2097152 yields 2097152. Without that header the entity length is
			// used. A non-numeric total such as * throws and fails with code 8.
			Header[] headers = response.getHeaders("Content-Range");
			if (headers != null && headers.length > 0) {
				value = headers[0].getValue();
				totalSize = Long.parseLong(value.substring(value.lastIndexOf("/") + 1));
			} else {
				totalSize = response.getEntity().getContentLength();
			}

			// Failure codes: 1 for a bad URL, a protocol error or an HTTP status of 400 or more; 2
			// for an unknown size; 3 for an unsatisfiable range; 4 for too little space; 5 for a
			// short stream; 6 for no connected network; 7 for any other IO error; 8 for any other
			// exception.
			if (totalSize == -1L) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				super.sendToHandler(STATE_FAILED, context, fileUrl, 2, "unknown totalSize=" + totalSize);
				
				release(httpClient, is, partialFile);
				return null;
			}
			
			int statusCode = response.getStatusLine().getStatusCode();
			boolean overRange = false;

			if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				overRange = true;
			}
			
			if (overRange) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				super.sendToHandler(STATE_FAILED, context, fileUrl, 3, "file position over range");
				
				release(httpClient, is, partialFile);
				return null;
			}

			if (statusCode >= HttpStatus.SC_BAD_REQUEST) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				super.sendToHandler(STATE_FAILED, context, fileUrl, 1, "http status " + statusCode);
				
				release(httpClient, is, partialFile);
				return null;
			}
			
			// The whole file size, not just the missing bytes, must fit in free space.
			if (totalSize > getAvailableSpace()) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				super.sendToHandler(STATE_FAILED, context, fileUrl, 4, "not enough space");
				
				release(httpClient, is, partialFile);
				return null;
			}
			
			partialFile = new PartialFile(downloader, tmp);
			if (statusCode == HttpStatus.SC_OK) {
				// 服务器忽略了Range，从头写
				partialFile.setLength(0);
			}
			
			is = response.getEntity().getContent();
			
			DownloadRecord rec = transfer(is, partialFile, totalSize, context, fileUrl);
			
			long writedLength = rec.writtenLength;
			boolean canceled = rec.canceled;
			
			// Only an exact match with the reported size completes: a final progress message and a
			// forced notification update go out, then ".temp" is dropped from the name.
			if (writedLength == totalSize || totalSize == -1L) {
				super.sendToHandler(STATE_RUNNING, context, fileUrl, writedLength, totalSize, 0f, 0L);
				downloader.updateNotification(context, fileUrl, 0L, true);
				
				String fileName = tmp.getAbsolutePath().substring(0,
						tmp.getAbsolutePath().length()
								- ".temp".length());
				File completedFile = new File(fileName);
				
				tmp.renameTo(completedFile);
				super.sendToHandler(STATE_COMPLETE, context, fileUrl, completedFile.getAbsolutePath());
				downloader.notifyComplete(context, fileUrl, completedFile.getAbsolutePath());
				removeTask(fileUrl);
			} else {
				// A canceled transfer has already reported and removed itself, so only a short
				// stream is reported here, as code 5.
				if (!canceled) {
					downloader.cancelNotification(context,
							fileUrl.hashCode());
					removeTask(fileUrl);
					super.sendToHandler(STATE_FAILED, context, fileUrl, 5, "unreadable file block");
				}
			}
		} catch (ClientProtocolException e1) {
			downloader.cancelNotification(context, fileUrl.hashCode());
			removeTask(fileUrl);
			super.sendToHandler(STATE_FAILED, context, fileUrl, 1, e1.getMessage());
		} catch (IOException e) {

			// Retries only while the task is registered and its level is below retryLimit;
			// otherwise it fails with 6 if no network is connected, or 7.
			NotificationInfo info = downloader.tasks.get(fileUrl);
			if (info == null) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				
				String errMsg = e.getMessage();
				int errCode = 7;
 				if (!(downloader.getActiveNetworkInfo(context) != null 
						&& downloader.getActiveNetworkInfo(context).isConnected())) {
					errCode = 6;
					errMsg = "Network disconnected!";
				}
				
				super.sendToHandler(STATE_FAILED, context, fileUrl, errCode, errMsg);
				
				release(httpClient, is, partialFile);
				return null;
			}

			int level = info.level;
			if (level >= downloader.retryLimit) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				
				String errMsg = e.getMessage();
				int errCode = 7; 
				if (!(downloader.getActiveNetworkInfo(context) != null 
						&& downloader.getActiveNetworkInfo(context).isConnected())) {
					errCode = 6; 
					errMsg = "Network disconnected!";
				}
				
				super.sendToHandler(STATE_FAILED, context, fileUrl, errCode, errMsg);
				
				release(httpClient, is, partialFile);
				return null;
			}

			// With retryLimit 3, errors at levels 0, 1 and 2 each retry, and the next error, at
			// level 3, fails.
			info.level += 1;

			/** wait before retrying */
			try {
				Thread.sleep(downloader.retryDelay);
			} catch (InterruptedException interruptedexception) {
			}
			
			// The retry runs recursively on this thread after retryDelay ms unless the network is
			// down by then (code 6). This call's finally releases its resources only after the
			// retry returns.
			params[3] = info.level;
			boolean disconnected = false;
			if (!(downloader.getActiveNetworkInfo(context) != null 
					&& downloader.getActiveNetworkInfo(context).isConnected())) {
				downloader.cancelNotification(context,
						fileUrl.hashCode());
				removeTask(fileUrl);
				disconnected = true;
				
				super.sendToHandler(STATE_FAILED, context, fileUrl, 6, "Network disconnected!");
			}
			
			if (!disconnected) {
				doInBackground(params);
			}
		} catch (Exception e) {
			removeTask(fileUrl);
			super.sendToHandler(STATE_FAILED, context, fileUrl, 8, e.getMessage());
		} finally {
			release(httpClient, is, partialFile);
		}
		
		return null;
	}

	@Override
	public void onTaskDequeued(String fileUrl, Object... args) {
		Context context = (Context) args[0];
		super.onTaskDequeued(fileUrl);
		
		NotificationInfo info = downloader.tasks.get(fileUrl);
		if (info != null) {
			info.iconRes = 102;
		}
		
		if (downloader.saveEnabled) {
			downloader.saveTasks(context);
		}
		
		for (DownloadListener listener : downloader.listeners) {
			listener.onStop(fileUrl, hasQueuedTask(fileUrl));
		}
	}

	@Override
	public void onTaskQueued(String fileUrl, Object... args) {
		super.onTaskQueued(fileUrl);
		Context context = (Context) args[0];
		
		NotificationInfo info = downloader.tasks.get(fileUrl);
		if (info != null) {
			info.iconRes = 101;
		}
		
		if (downloader.saveEnabled) {
			downloader.saveTasks(context);
		}
		
		for (DownloadListener listener : downloader.listeners) {
			listener.onPaused(fileUrl);
		}
	}

	@Override
	public void onTaskCompleted(Object... args) {
		super.onTaskCompleted();
		for (DownloadListener listener : downloader.listeners) {
			listener.onAllCanceled();
		}
	}

	@Override
	public void onMessage(Object... data) {
		super.onMessage(data);
		
		int type = (Integer) data[0];
		Context context = (Context) data[1];
		String fileUrl = (String) data[2];
		
		boolean isSaveRequired = false;
		
		switch (type) {
		case STATE_RUNNING: 
			long writedLength = (Long) data[3];
			long totalSize = (Long) data[4];
			float ratio = (Float) data[5];
			long duration = (Long) data[6];
			// 512 of 2,048 bytes gives 25.0; a total of 0 gives NaN or infinity.
			float scale = (float)writedLength / (float)totalSize * 100f;
			
			String name = null;
			NotificationInfo info = downloader.getTask(fileUrl);
			if (info != null) {
				info.scale = scale;
				info.ratio = ratio;
				info.duration = duration;
				name = info.url;
			}
			
			for (DownloadListener listen : downloader.listeners) {
				listen.onProgress(context, fileUrl, name, scale, writedLength, totalSize, ratio, duration);
			}
			
			break;
		case STATE_FAILED: 
			isSaveRequired = true;
			int code = (Integer) data[3];
			String err = (String) data[4];
			
			for (DownloadListener listen : downloader.listeners) {
				listen.onFailed(context, fileUrl, code, err);
			}
			
			break;
		case STATE_INIT: 
			String localPath = (String) data[3];
			
			for (DownloadListener listen : downloader.listeners) {
				listen.onFilePathKnown(context, fileUrl, localPath);
			}
			
			break;
		case STATE_STARTED: 
			isSaveRequired = true;
			
			break;
		case STATE_WAITING: 
			isSaveRequired = true;
			int retryNum = (Integer) data[3];
			
			for (DownloadListener listen : downloader.listeners) {
				listen.onWaiting(context, fileUrl, retryNum);
			}
			
			break;
		case STATE_COMPLETE:
			isSaveRequired = true;
			localPath = (String) data[3];
			
			String fileName = null;
			info = downloader.getTask(fileUrl);
			if (info != null) {
				fileName = info.url;
			}
			for (DownloadListener listen : downloader.listeners) {
				listen.onFinishedWithPath(context, fileUrl, fileName, localPath);
			}
			
			break;
		case 5:
			isSaveRequired = true;
			long fileSize = (Long) data[3];
			File file = (File) data[4];
			localPath = null;
			
			if (file != null) {
				localPath = file.getAbsolutePath();
			}
			for (DownloadListener listen : downloader.listeners) {
				listen.onFileSizeKnown(context, fileUrl, fileSize, localPath);
			}
			
			break;
		case 6:
			isSaveRequired = true;
			// Deletes the temp file before the listeners hear of it.
			file = (File) data[4];
			file.delete();
			
			for (DownloadListener listen : downloader.listeners) {
				listen.onFileDeleted(context, fileUrl, file.getAbsolutePath());
			}
			
			break;		
		}
		
		if (downloader.saveEnabled && isSaveRequired) {
			downloader.saveTasks(context);
		}
	}

}
