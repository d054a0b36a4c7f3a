/*
 * WebView client that keeps every link load inside the WebView and leaves load errors to the
 * default handling.
 */
package app.cache.download.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QuietWebViewClient extends WebViewClient {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the URL itself.
		return false;
	}
}
