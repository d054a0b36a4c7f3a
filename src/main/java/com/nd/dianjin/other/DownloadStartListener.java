/*
 * Passes each download started in a BrowserDialog's web view to the DownloadManager for the
 * dialog's context, forwarding only the URL.
 */
package com.nd.dianjin.other;

import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {

	final BrowserDialog owner;

	DownloadStartListener(BrowserDialog browserDialog) {
		this.owner = browserDialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimeType, long contentLength) {
		DownloadManager dm = DownloadManager
				.getInstance(owner.context);
		dm.startDownload(url);
	}
}
