/*
 * Suppresses JavaScript dialogs in a WebView: alert, confirm and prompt each cancel their result
 * and return true, so the WebView shows no dialog of its own.
 */
package app.cache.download.android;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AlertWebChromeClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		result.cancel();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		// Cancelling here makes the page's confirm() call see false.
		result.cancel();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		result.cancel();
		return true;
	}

}
