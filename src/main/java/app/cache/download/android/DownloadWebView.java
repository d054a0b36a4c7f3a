/*
 * Loads a page in a WebView with JavaScript on and reports through WorkerCallback whether the page
 * triggered a download. onDownloadStart wraps the download URL, the stored md5 and the content
 * length in a CacheRequest and reports success. run waits 60 seconds on whatever thread calls it,
 * then reports finished if a download started, or otherwise an error keyed by the page URL.
 */
package app.cache.download.android;

import app.cache.download.CacheKey;
import app.cache.download.WorkerCallback;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DownloadWebView extends WebView implements DownloadListener, Runnable {

	private WorkerCallback listener;
	private String url;
	private String md5;
	private boolean downloadStarted = false;

	public DownloadWebView(Context context, WorkerCallback listener, String url,
			String md5) {
		super(context);

		this.setDownloadListener(this);
		this.listener = listener;
		configureSettings();
		this.setWebChromeClient(new AlertWebChromeClient());
		this.setWebViewClient(new QuietWebViewClient());

		this.url = url;
		this.md5 = md5;
	}

	public void configureSettings() {
		try {

			WebSettings ws = this.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setJavaScriptCanOpenWindowsAutomatically(false);
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} catch (Throwable ex) {
		}

	}

	public void loadPage() {

		this.loadUrl(url);

	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		try {
			if (listener != null) {
				CacheKey key = new CacheRequest(url, this.md5,
						contentLength);
				// The key's URL is the download link, and its name is the loaded page URL.
				key.setName(this.url);
				listener.onWorkerSuccess(this, key, userAgent,
						contentDisposition, mimetype);
			}
		} catch (Throwable e) {
		}
		// Set even when the callback throws, so run still reports finished.
		downloadStarted = true;
	}

	@Override
	public void run() {
		final long SLEEP_TIME = 60 * 1000L;
		try {
			Thread.sleep(SLEEP_TIME);
		} catch (Throwable ex) {
		}
		try {
			if (listener != null) {
				if (downloadStarted) {
					listener.onWorkerFinished(this);
				} else {

					CacheRequest key = new CacheRequest(url, this.md5);
					listener.onWorkerError(this, key);

				}
			}
		} catch (Throwable ex) {
		}

	}

}
