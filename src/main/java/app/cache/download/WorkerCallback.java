package app.cache.download;

import app.cache.download.android.DownloadWebView;

public interface WorkerCallback {
    void onWorkerFinished(DownloadWebView webView);

    void onWorkerError(DownloadWebView webView, CacheKey request1);

    void onWorkerSuccess(DownloadWebView webView, CacheKey request, String contentType, String jsonUrl, String href);

}
