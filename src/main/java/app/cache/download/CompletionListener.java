/*
 * Callbacks for a download's outcome: file saved, file updated, or failure.
 */
package app.cache.download;

import java.io.File;

public interface CompletionListener {
    void onFileSuccess(CacheKey request, File dest);//下载完成

    void onFileUpdated(CacheKey request, File file);

    void onFailed(CacheKey request);

}
