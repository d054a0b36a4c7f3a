/*
 * Downloads one URL over HTTP into a local file, resuming from the size of any existing file, and
 * reports progress, errors and cancellation to a DownloadTaskListener. runDownload calls download,
 * which calls doDownload; doDownload sends a Range request from startOffset, sets totalSize,
 * checks free space, then streams the body through transferData into a ProgressRandomAccessFile.
 * That file publishes a running byte count, which onProgressUpdate turns into a percentage. The
 * aborted and cancelled flags are volatile so another thread can stop the copy loop, and
 * reportError sets aborted as well as errorCode.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadTask extends DownloadBaseTask {

	public static final int DOWNLOAD_SUCCESS = 0; // 下载成功
	public static final int DOWNLOAD_STORAGE_NOT_ENOUGH = 1; // 存储空间不足
	public static final int DOWNLOAD_NET_UNAVAIABLE = 2; // 网络不可用
	public static final int DOWNLOAD_NET_EXCEPTION = 3; // 网络缓慢、中断
	public static final int DOWNLOAD_FILE_EXIST = 4; // 当前下载需要的文件已存在
	public static final int DOWNLOAD_SERVER_WAN_EXCEPTION = 5; // 服务器异常
	public static final int DOWNLOAD_CONNECT_TIME_OUT = 6; // 连接超时
	public static final int DOWNLOAD_FAIL = 7; // 下载失败-接口

	/**
	 * Set by setAborted and also by every reportError call, so a true value can mean either a
	 * pause or a failure.
	 */
	private volatile boolean aborted = false; // 人为暂停下载
	private volatile boolean cancelled = false; // 人为取消下载

	private long lastUpdateTime; // 上次更新UI时间
	private float progress;  //进度，下载完成时为100
	private DownloadTaskListener listener;

	private String url;

	private String fileName;
	private File file;// 下载后应放的文件位置.
	private String filePath; // 下载后保存的完整文件路径

	private Context context;
	private int errorCode = 0; // 下载成功返回DOWNLOAD_SUCCESS，否则返回其它错误代码

	private long startOffset;
	private long totalSize;
	

	public DownloadTask(Context context, String url, String downLoadDir, String fileName, DownloadTaskListener listener)
			throws MalformedURLException {
		super();
		this.url = url;
		this.fileName = fileName;
		this.listener = listener;

		// The name on disk comes from the URL's hash through DownloadHelper, not from the fileName
		// argument, so the same URL always maps to the same file and a later run can resume it.
		String apkFileName = DownloadHelper.getApkFileName(url);
		this.file = new File(downLoadDir, apkFileName); // 获得文件名

		this.filePath = file.getAbsolutePath();
		this.context = context;
	}
	
	@Override
	public void onProgressUpdate(Object... values) {
		if (progress > 100 || progress < 0)
			progress = 0;

		// Updates downloading by status
		if (values.length > 1) {
			long total = (Long) values[1];
			if (total == -1 && listener != null)  //服务器返回ContentLength为-1
				listener.onTaskError(this, DOWNLOAD_NET_EXCEPTION);
			return;
		}
		int dlPos = (Integer) values[0];
		// dlPos counts only bytes written in this session, so startOffset is added back: with
		// startOffset 1000, dlPos 500 and totalSize 2000 the result is 75.
		float newProgress = (float) (100 * (startOffset + dlPos)) / totalSize;

		// Progress is stored and sent to the listener at most about once per second; values in
		// between are dropped.
		if ((System.currentTimeMillis() - lastUpdateTime) > 1000) {
			progress = newProgress;
			lastUpdateTime = System.currentTimeMillis();
			errorCode = DOWNLOAD_SUCCESS;
			if (listener != null) {
				listener.onTaskProgress(this);
			}
		}

	}

	private int transferData(BufferedInputStream inputBuffer, RandomAccessFile randomAccessFile) {
		int downloadedLength = 0;
		try {
			byte[] buffer = new byte[8192];
			// Seeking to the current length makes every write append after the bytes already on
			// disk, matching the Range start.
			randomAccessFile.seek(randomAccessFile.length());
			int bufferLength = 0;
			while (!aborted && !cancelled) {
				bufferLength = inputBuffer.read(buffer, 0, 8192);
				if (bufferLength == -1)
					break;

				randomAccessFile.write(buffer, 0, bufferLength);
				downloadedLength += bufferLength;

				 // Pauses the thread for one millisecond after each chunk of up to 8192 bytes.
				 Thread.sleep(1);
			}

		} catch (Exception e) {
			// Any failure in the loop marks the task aborted with DOWNLOAD_NET_UNAVAIABLE; the
			// bytes counted so far are still returned.
			handleError(e, DOWNLOAD_NET_UNAVAIABLE);
		}

		return downloadedLength;
	}

	private long doDownload() {
		RandomAccessFile randomAccessFile = null;
		BufferedInputStream inputBuffer = null;
		InputStream source = null;
		DefaultHttpClient httpClient = null;
		int downloadedLength = 0;
		try {
			startOffset = file.exists() ? file.length() : 0;

			httpClient = this.createHttpClient();
			HttpGet httpGet = new HttpGet(url);
			// Asks the server for everything from startOffset onward, so a partly downloaded file
			// is continued rather than restarted.
			httpGet.addHeader("Range", "bytes=" + startOffset + "-");

			HttpResponse response = httpClient.execute(httpGet);
			boolean isFileOverRange = false;
			try {
				Header[] headers = response.getHeaders("Content-Range");//断点续传
				if (headers != null && headers.length > 0) {
					String contentRange = headers[0].getValue();
					// Takes the text after the last slash as the full size, for example 2000 from
					// "bytes 1000-1999/2000".
					totalSize = Integer.parseInt(contentRange.substring(contentRange.lastIndexOf("/") + 1));

					Logger.debug("DownloadTask", "download,Content-Range:" + contentRange);
				} else {
					totalSize = response.getEntity().getContentLength();
				}

				int statusCode = response.getStatusLine().getStatusCode();
				Logger.debug("DownloadTask", "download,total size:" + totalSize + " ;statusCode=" + statusCode);
				// Status 416 with no known length is taken to mean the requested range starts past
				// the end of the file.
				isFileOverRange = statusCode == 416 && totalSize == -1;
			} catch (Exception e) {
				reportError(e, DOWNLOAD_NET_EXCEPTION, httpClient);
				return -1L;
			}

			// An existing file that is already as long as the full size, or past the range, is
			// reported as DOWNLOAD_FILE_EXIST and nothing is written.
			if (file.exists() && (totalSize <= startOffset || isFileOverRange)) {
				setErrorState(DOWNLOAD_FILE_EXIST, httpClient);
				if (isFileOverRange)
					Logger.debug("DownloadTask", "isFileOverRange");
				return -1L;
			}

			// If the free space cannot be read the external check yields 0, so any positive
			// totalSize fails with DOWNLOAD_STORAGE_NOT_ENOUGH.
			long availableSpace = getAvailableStorage();
			if (totalSize > availableSpace) {
				setErrorState(DOWNLOAD_STORAGE_NOT_ENOUGH, httpClient);
				return -1L;
			}

			/*
			 * RandomAccessFile constructor,Open mode:"rw" 对文件进行读和写的操作
			 */
			randomAccessFile = new ProgressRandomAccessFile(this, file);
			publishProgress(0, totalSize);

			source = response.getEntity().getContent();
			inputBuffer = new BufferedInputStream(source, 8192);
			downloadedLength = transferData(inputBuffer, randomAccessFile);
			// A short transfer counts as a network error only when the length is known and the
			// loop was not stopped by a pause or cancel.
			if ((startOffset + downloadedLength) != totalSize && totalSize != -1 && !aborted && !cancelled) {
				setErrorState(DOWNLOAD_NET_UNAVAIABLE, httpClient);
			}

		} catch (FileNotFoundException e) {
			reportError(e, DOWNLOAD_NET_EXCEPTION, httpClient);
		} catch (UnknownHostException e) {
			reportError(e, DOWNLOAD_SERVER_WAN_EXCEPTION, httpClient);
		} catch (ConnectTimeoutException ct) {
			reportError(ct, DOWNLOAD_CONNECT_TIME_OUT, httpClient);
			ct.printStackTrace();
		} catch (IOException e) {
			reportError(e, DOWNLOAD_NET_UNAVAIABLE, httpClient);
		} finally {
			// Runs on every exit, including the early returns, shutting down the connection
			// manager and closing the file, buffer and stream.
			if (httpClient != null && httpClient instanceof DefaultHttpClient) {
				httpClient.getConnectionManager().shutdown();
			}

			try {
				if (randomAccessFile != null) {
					randomAccessFile.close();
				}
				if (inputBuffer != null) {
					inputBuffer.close();
				}

				if (source != null) {
					source.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Returns the bytes written in this session, or -1 from the early exits above.
		return downloadedLength;
	}

	private long getAvailableStorage() {
		long availableSpace;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			availableSpace = getExternalAvailableSpace();
		else {
			File rootDir = Environment.getDataDirectory();
			StatFs sf = new StatFs(rootDir.getPath());
			// The cast makes the block size times block count product a long.
			availableSpace = (long) sf.getBlockSize() * sf.getAvailableBlocks();
		}
		return availableSpace;
	}

	private long getExternalAvailableSpace() {
		String path = Environment.getExternalStorageDirectory().toString();
		StatFs stats = null;
		long availableSpace = 0;
		try {
			stats = new StatFs(path);
			long availableBlocks = stats.getAvailableBlocks();
			availableSpace = availableBlocks * stats.getBlockSize();
		} catch (RuntimeException e) {
		}
		return availableSpace;
	}

	public static String getErrorMessage(Context cx, int code) {
		String[] DOWNLOAD_ERROR = { "成功", "手机内存不足", "网络不可用", "网络异常", "文件已存在", "服务网络异常", "连接超时", "下载失败", "未知错误", };

		// Any code outside the array, negative or too large, falls back to the last entry.
		return DOWNLOAD_ERROR[code >= 0 && code < DOWNLOAD_ERROR.length ? code : 8];
	}

	private void setErrorState(int error, HttpClient httpClient) {
		reportError(null, error, httpClient);
	}

	private void handleError(Exception e, int errCode) {
		reportError(e, errCode, null);
	}

	/**
	 * Every error path ends here: errorCode is recorded and aborted is set, which also stops
	 * transferData's loop.
	 */
	private void reportError(Exception e, int errCode, HttpClient httpClient) {
		Logger.error("DownloadTask", "ERROR:" + getErrorMessage(context, errCode));
		this.errorCode = errCode;
		this.aborted = true;

		if (e != null)
			e.printStackTrace();

		if (httpClient != null && httpClient instanceof DefaultHttpClient) {
			((DefaultHttpClient) httpClient).getConnectionManager().shutdown();
		}
	}

	/**
	 * Each call builds a new client with its own connection manager; connect and socket reads time
	 * out after 20 seconds, waiting for a pooled connection after 1 second, and redirects are
	 * followed.
	 */
	private synchronized DefaultHttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(params, "com.bodong.download");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpClientParams.setRedirecting(params, true);
		ConnManagerParams.setTimeout(params, 1000);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setConnectionTimeout(params, 20000);// 设置连接超时
		HttpConnectionParams.setSoTimeout(params, 20000);// 设置socket 阻塞超时

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}

	@Override
	public void onFinish(Object result, String errorMsg) {
		// A cancelled task reports nothing here; otherwise errorCode goes to onTaskError,
		// including DOWNLOAD_SUCCESS when nothing failed.
		if (cancelled)
			return;
		if (listener != null) {
			listener.onTaskError(this, errorCode);
		}

	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}
	
	public boolean isAborted(){
		return aborted;
	}

	public float getProgress() {
		// Out-of-range values are reset to 0 before being returned.
		if (progress < 0 || progress > 100)
			progress = 0;
		return progress;
	}

	@Override
	public void onCancelled() {
		if (listener != null) {
			listener.onTaskCancelled(this);
		}
	}
	
	public void cancelDownload(){
		this.cancelled = true;
	}

	@Override
	public Object runDownload(Object... params) {
		return download(params);
	}

	public Long download(Object... params) {
		// Catches anything doDownload does not handle itself, records DOWNLOAD_NET_EXCEPTION and
		// returns -1.
		try {
			return doDownload();
		} catch (Exception e) {
			e.printStackTrace();
			this.errorCode = DownloadTask.DOWNLOAD_NET_EXCEPTION;
			return -1L;
		}
	}
	
	public long getTotalSize(){
		return totalSize;
	}
	
	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}
}
