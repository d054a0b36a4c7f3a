/*
 * Adds start and progress callbacks to the completion callbacks of CompletionListener.
 */
package app.cache.download;

public interface TransferListener extends CompletionListener {
    void onStart(CacheKey request);

    void onProgress(CacheKey request, long contentLength, long loadLength, int percent, long speed);

}
