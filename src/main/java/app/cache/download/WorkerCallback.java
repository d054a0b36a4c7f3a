/*
 * Callbacks a DownloadWebView worker uses to report that it ended, that it failed for a request,
 * or that it succeeded with response details.
 */
package app.cache.download;

import app.cache.download.android.DownloadWebView;

public interface WorkerCallback {
    void onWorkerFinished(DownloadWebView webView);

    void onWorkerError(DownloadWebView webView, CacheKey request);

    void onWorkerSuccess(DownloadWebView webView, CacheKey request, String userAgent, String contentDisposition, String mimeType);

}
