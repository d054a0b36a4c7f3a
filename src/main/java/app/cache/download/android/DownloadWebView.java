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
	private String userAgent;
	private boolean downloadStarted = false;

	public DownloadWebView(Context context, WorkerCallback listener, String url,
			String userAgent) {
		super(context);

		this.setDownloadListener(this);
		this.listener = listener;
		configureSettings();
		this.setWebChromeClient(new AlertWebChromeClient());
		this.setWebViewClient(new QuietWebViewClient());

		this.url = url;
		this.userAgent = userAgent;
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

	public void reloadPage() {

		this.loadUrl(url);

	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		try {
			if (listener != null) {
				CacheKey key = new CacheRequest(url, this.userAgent,
						contentLength);
				key.setName(this.url);
				listener.onWorkerSuccess(this, key, userAgent,
						contentDisposition, mimetype);
			}
		} catch (Throwable e) {
		}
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

					CacheRequest key = new CacheRequest(url, this.userAgent);
					listener.onWorkerError(this, key);

				}
			}
		} catch (Throwable ex) {
		}

	}

}
